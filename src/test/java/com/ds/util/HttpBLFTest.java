/*
 * Starts a JDK HttpServer on a free loopback port whose /echo context replies with the method, the
 * raw query, the request body and a trailing Chinese character, all in UTF-8. The test checks how
 * HttpBLF encodes parameters for GET and POST and decodes the reply. It then checks what each call
 * returns when nothing is listening.
 */
package com.ds.util;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HttpBLFTest {

	@Test
	public void getAndPostWithParametersAgainstALocalServer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			String query = exchange.getRequestURI().getRawQuery();
			// The reply is method, query and body joined by spaces. A POST has no query, so "null"
			// appears; a GET has an empty body, so two spaces appear.
			byte[] reply = (exchange.getRequestMethod() + " " + query + " " + body.toString("UTF-8") + " 好").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
		try {
			// LinkedHashMap keeps the parameters in insertion order.
			HashMap params = new LinkedHashMap();
			params.put("name", "张三");
			HttpBLF http = new HttpBLF();
			// 张三 is sent percent-encoded as its UTF-8 bytes.
			assertEquals("GET name=%E5%BC%A0%E4%B8%89  好", http.sendGet(url, params));
			// When the URL already has ?x=1, the test expects the map's parameters first and x=1
			// after them.
			assertEquals("GET name=%E5%BC%A0%E4%B8%89&x=1  好", http.sendGet(url + "?x=1", params));
			assertEquals("POST null name=%E5%BC%A0%E4%B8%89 好", http.sendPost(url, params));
		} finally {
			server.stop(0);
		}

		int closed;
		// Opening and closing a ServerSocket yields a port that nothing listens on, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		HttpBLF http = new HttpBLF();
		// On failure sendGet returns "error" but sendPost returns an empty string.
		assertEquals("error", http.sendGet("http://127.0.0.1:" + closed + "/x", new HashMap()));
		assertEquals("", http.sendPost("http://127.0.0.1:" + closed + "/x", new HashMap()));
	}
}
