/*
 * Builds HTML and JavaScript snippets for the ThickBox dialog script: the stylesheet and script
 * include tags, an anchor that opens a page in an iframe dialog, and script blocks that declare a
 * JavaScript tbArray of [url, title, id] entries for image, Flash or media previews. Every snippet
 * is assembled from the context path and line-break string set by a constructor, so one of the two
 * constructors runs before any builder. The first image builder maps each URL to a disk path
 * through InitPropLoader and keeps only files that exist; the other builders emit one entry per
 * list element.
 */
package com.ds.taglib.thickbox;

import com.ds.common.util.InitPropLoader;
import com.ds.taglib.baseclass.HTMLParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * ThickBox 服务例子
 * 进行Java解析内容构建
 * 
 */
public class Thickbox {

    private HTMLParser htmlParser = null;
    private String filePath = null;
    /**
     * Stored and returned only by setListArray and getListArray.
     */
    private String tbArray[][] = null;
    private String nl2br = null;
    
    /**
     * Prefixes emitted URLs with the request's context path, for example "/app", and takes the
     * line break from HTMLParser.
     */
    public Thickbox(HttpServletRequest request) {
        filePath = request.getContextPath();
        htmlParser = new HTMLParser();
        nl2br = htmlParser.nl2br();
    }
    
    /**
     * Lets callers supply both values without a request; the parser field stays null here.
     */
    public Thickbox(String contextPath,String lineBreak) {
        this.filePath = contextPath;
        this.nl2br = lineBreak;
    }
    
    /**
     * 取得需要被引用的JS和CSS
     * @return
     */
    public String getCssJs() {
    		// Three tags, each followed by nl2br: with context path "/app" they point at
    		// /app/css/thickbox.css, /app/js/tbox/jquery.js and /app/js/tbox/thickbox.js.
    		StringBuffer sb = new StringBuffer(128);
        sb.append(new StringBuffer("<link href=\"")
        			.append(filePath).append("/css/thickbox.css\" type=text/css rel=stylesheet>")
        			.append(nl2br).toString());
        sb.append(new StringBuffer("<script language=\"javascript\" src=\"")
    				  .append(filePath).append("/js/tbox/jquery.js\"></script>")
    				  .append(nl2br).toString());
        sb.append(new StringBuffer("<script language=\"javascript\" src=\"")
				      .append(filePath).append("/js/tbox/thickbox.js\"></script>")
				      .append(nl2br).toString());
        return sb.toString();
    }
    
    /**
	 * @desc	构建Thickbox的网页页面 对话框调用
	 * @param	name  调用时显示的名称
	 * @param	file  打开的网页URL地址
	 * @param	width  网页对话框打开的宽度 400px <不用带px字样>
	 * @param	height 网页对话框打开的高度 600px <不用带px字样>
	 * @param	title  网页对话框标题
	 * @return  String 构建的JS内容
     */
    public String getIframe(String name, String file, String width, String height, String title) {
    		StringBuffer sb = new StringBuffer(128);
    		String separator = "?";
    		// 进行判断 如果包含'?'问号 则表示是参数URL 故而 采用'&'符号
    		separator = (file.indexOf('?') >= 0) ? "&" : "?";
    		// Null or empty sizes and title fall back to 400, 600 and a default title, so file
    		// "view.jsp?id=3" with no sizes gives href
    		// "view.jsp?id=3&TB_iframe=true&height=600&width=400"; file itself must be non-null
    		// because indexOf is called on it.
    		width = (width != null && width.length() != 0 ) ? width : "400";
    		height = (height != null && height.length() != 0) ? height : "600";
    		title = (title != null && title.length() != 0 ) ? title : "系统网页对话框";
    		// The thickbox class marks the anchor for the ThickBox script, while TB_iframe, height
    		// and width travel as query parameters on the dialog URL.
    		sb.append(new StringBuffer("<a href=\"").append(file).append(separator)
			    .append("TB_iframe=true&height=").append(height)
		    	.append("&width=").append(width)
		    	.append("\" title=\"").append(title)
		    	.append("\" class=\"thickbox\">")
		    	.append(name)
		    	.append("</a>").toString());
    		return sb.toString();
    }

    /**
	 * @desc: 构建多参Thickbox中的图片预览对话框 (ThickBox中的位置)建立数据数组
	 * 只输出实际存在的文件
	 * @param	fileal 图片文件名数组
	 * @param	nameal 调用时显示的标题文件名
	 * @param   ids	   系统使用信息
	 * @return  String  建立完成后的对话框内容
     */
    public String getImgArray(String path, ArrayList fileal, ArrayList nameal, ArrayList ids) {
    		// Output shape shared by the four array builders: <script>, <!--, var tbArray = new
    		// Array(, the entries, then );, //--> and </script>, each line ended by nl2br; if any
    		// list is null the array stays empty.
    		StringBuffer sb = new StringBuffer(128);
	    	sb.append(new StringBuffer("<script>")
			    .append(nl2br).toString());
		    sb.append(new StringBuffer("<!--")
			    .append(nl2br).toString());
		    sb.append(new StringBuffer("var tbArray = new Array(")
			    .append(nl2br).toString());
		    // Entries are collected here with a leading comma each and joined without line breaks,
		    // unlike the other builders.
		    String tmp = "";
		    // The three lists are read at the same index, so nameal and ids need at least as many
		    // elements as fileal.
		    if (fileal != null && nameal != null && ids != null) {
			    for (int i = 0; i < fileal.size(); i++) {
					try {
						// The existence check uses the file name as it is on disk; only the emitted
						// URL is encoded.
						boolean flag = isFile(new StringBuffer(String.valueOf(path)).append((String)fileal.get(i)).toString());
						if(flag){
							// URLEncoder turns spaces into "+", which is rewritten to "%20", so "a
							// b.jpg" is emitted as "a%20b.jpg" while path is written unencoded.
							tmp += new StringBuffer(",new Array(\"")
									.append(path)
									.append(URLEncoder.encode((String)fileal.get(i),"utf-8").replace("+", "%20"))
									.append("\",\"")
									.append(nameal.get(i))
									.append(" - 图片预览\",\"")
									.append(ids.get(i))
									.append("\")").toString();
						}
						
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this branch is
						// not reached in practice.
						e.printStackTrace();
					} 		   
			    }
			    // Drops the first leading comma: ",new Array(a),new Array(b)" becomes "new
			    // Array(a),new Array(b)"; when no file exists tmp stays empty and so does the
			    // array.
			    if(!"".equals(tmp))
	        		tmp = tmp.substring(1);
	        	sb.append(tmp);
		    }
	        sb.append(new StringBuffer(");")
	        		.append(nl2br).toString());
	        sb.append(new StringBuffer("//-->")
		        	.append(nl2br).toString());
	        sb.append("</script>");
	        return sb.toString();
    }
    
    /**
	 * @desc: 构建多参Thickbox中的图片预览对话框 (ThickBox中的位置)建立数据数组
	 * @param	fileal 图片文件名数组
	 * @param	nameal 调用时显示的标题文件名
	 * @param   ids	   系统使用信息
	 * @return  String  建立完成后的对话框内容
     */
    public String getImgArray(String path, String strFileHearder,ArrayList abspath, ArrayList fileal, ArrayList nameal, ArrayList ids) {
    	// A null header becomes empty so the trim below cannot fail; the trimmed header goes
    	// directly in front of the encoded file name.
    	if(strFileHearder == null)strFileHearder = "";
    			StringBuffer sb = new StringBuffer(128);
	        sb.append(new StringBuffer("<script>")
		    		.append(nl2br).toString());
		    sb.append(new StringBuffer("<!--")
		    		.append(nl2br).toString());
		    sb.append(new StringBuffer("var tbArray = new Array(")
		    		.append(nl2br).toString());
		    if (fileal != null && nameal != null && ids != null) {
			    for (int i = 0; i < fileal.size(); i++) {
					try {
						// The URL is path + abspath[i] + "/" + header + encoded name, with nothing
						// inserted between path and abspath: "/app/", "upload", "s_" and "a b.jpg"
						// give "/app/upload/s_a%20b.jpg". No existence check is made here.
						sb.append(new StringBuffer("new Array(\"")
						.append(path)
						.append(abspath.get(i))
						.append("/")
						.append(strFileHearder.trim())
						.append(URLEncoder.encode((String)fileal.get(i),"utf-8").replace("+", "%20"))
						.append("\",\"")
						.append(nameal.get(i))
						.append(" - 图片预览\",\"")
						.append(ids.get(i))
						.append("\")")
						.append(nl2br).toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 
					// A comma follows every entry except the last, so the JavaScript array literal
					// ends without a trailing comma.
					if(i<(fileal.size()-1)) 
						sb.append(",");
		        	sb.append(nl2br);
			    }
		    }
	        sb.append(new StringBuffer(");")
	        	.append(nl2br).toString());
	        sb.append(new StringBuffer("//-->")
	        	.append(nl2br).toString());
	        sb.append("</script>");
	        return sb.toString();
    }

    /**
	 * @desc:	构建多参Thickbox中的 Flash 预览对话框 (ThickBox中的位置)
	 * @param	fileal Flash文件名数组
	 * @param	nameal 调用时显示的标题文件名
	 * @param   ids	   系统使用信息
	 * @param   args   相应Flash需要传递的参数明明
	 * @return  String  建立完成后的对话框内容
     */
    public String getSwfArray(String path, ArrayList fileal, ArrayList nameal, ArrayList ids, String args) {
        	StringBuffer sb = new StringBuffer(128);
        	sb.append(new StringBuffer("<script>")
		    		.append(nl2br).toString());
	    		sb.append(new StringBuffer("<!--")
	    				.append(nl2br).toString());
	    		sb.append(new StringBuffer("var tbArray = new Array(")
	    				.append(nl2br).toString());
	    		if (fileal != null && nameal != null && ids != null) {
		        for (int i = 0; i < fileal.size(); i++) {
					try {
						// The file name is appended unencoded; only args passes through
						// encodeArgs, and TB_flash=true flags the entry. args must be non-null
						// once any entry is written.
						sb.append(new StringBuffer("new Array(\"")
							    .append(path)
							    .append(fileal.get(i))
							    .append("?TB_flash=true&")
							    .append(encodeArgs(args)).append("\",\"")
							    .append(nameal.get(i))
							    .append(" - Flash预览\",\"")
							    .append(ids.get(i))
							    .append("\")")
							    .append(nl2br).toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 
		            if(i<(fileal.size()-1)) sb.append(",");
		            sb.append(nl2br);
		        }
		    }
		    sb.append(new StringBuffer(");")
		    		.append(nl2br).toString());
		    sb.append(new StringBuffer("//-->")
		    		.append(nl2br).toString());
	        sb.append("</script>");
	        return sb.toString();
    }
    
    /**
	 * @desc:	构建多参Thickbox中的 视频/声音等多媒体 预览对话框 (ThickBox中的位置) 以类似于Flash方式调用
	 * @param	fileal avi,mp3/ram/wav等多媒体中的任一个
	 * @param	nameal 调用时显示的标题文件名
	 * @param   ids	   系统使用信息
	 * @param   args   相应多媒体需要传递的参数
	 * @return  String  建立完成后的对话框内容
     */
    public String getMediaArray(String path, ArrayList fileal, ArrayList nameal, ArrayList ids, String args) {
    	StringBuffer sb = new StringBuffer(128);
    	sb.append(new StringBuffer("<script>")
			.append(nl2br).toString());
		sb.append(new StringBuffer("<!--")
		  .append(nl2br).toString());
		sb.append(new StringBuffer("var tbArray = new Array(")
		  .append(nl2br).toString());
		if (fileal != null && nameal != null && ids != null) {
	    	for (int i = 0; i < fileal.size(); i++) {
				try {
					// Same layout as the Flash builder, with TB_media=true and a video-preview
					// label.
					sb.append(new StringBuffer("new Array(\"")
								.append(path)
							    .append(fileal.get(i))
							    .append("?TB_media=true&")
							    .append(encodeArgs(args))
							    .append("\",\"")
							    .append(nameal.get(i))
							    .append(" - 视频预览\",\"")
							    .append(ids.get(i))
							    .append("\")").append(nl2br).toString());				    
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
		  		if(i<(fileal.size()-1)) 
		  			sb.append(",");
		  		sb.append(nl2br);
	    	}
		}
		sb.append(new StringBuffer(");")
			.append(nl2br).toString());
		sb.append(new StringBuffer("//-->")
			.append(nl2br).toString());
		sb.append("</script>");
    	return sb.toString();
    }
    
    /**
     * 取得TB List 数组
     * @return
     */
    public String[][] getListArray() {
        return this.tbArray;
    }
    
    /**
     * 传入数组对象
     * @param array
     */
    public void setListArray(String[][] array) {
        this.tbArray = array;
    }  

    /** 判断文件是否存在
	 * @param path
	 * @return false:不存在 true:存在
	 */
	private boolean isFile(String path) {
		// A null or blank path counts as missing without touching the disk.
		if (path == null || path.trim().equals(""))
			return false;
		// Drops everything before the first "/" found after position 0 and prefixes the loader's
		// home directory, so "/app/upload/a.jpg" becomes home + "/upload/a.jpg".
		InitPropLoader propLoader = new InitPropLoader();
		// 得到文件的完整路径
		path = new StringBuffer(String.valueOf(propLoader.getJiveHome())).append(
				path.substring(path.indexOf("/", 1), path.length()))
				.toString();
		File f = new File(path);// 创建文件对象
		if (f != null && f.exists())// 判断文件是否存在
			return true;
		return false;
	}
    
    /**
     * 参数串中的名称与值各自编码，保留分隔参数的&和=
     */
    private static String encodeArgs(String args) throws UnsupportedEncodingException {
    	// Encodes the whole string, then restores the separators: "w=400&t=a b" becomes
    	// "w=400&t=a+b", so spaces stay "+" here, and a literal & or = inside a name or value
    	// cannot be expressed.
    	return URLEncoder.encode(args, "utf-8").replace("%26", "&").replace("%3D", "=");
    }

    public static void main(String args[]) {
    }
}
