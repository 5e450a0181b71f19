package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * STAND-IN for the JPEG codec that was removed from the JDK: hands out encoders backed by the
 * javax.imageio JPEG writer.
 */
public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
