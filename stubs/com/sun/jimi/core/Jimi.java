package com.sun.jimi.core;

/**
 * STAND-IN for the old Jimi image library, which is not served: creates a writer whose format is
 * the extension of the given file name (jpg, png, gif, bmp, tif); javax.imageio does the encoding.
 */
public class Jimi {

	public static JimiWriter createJimiWriter(String file) throws JimiException {
		return new JimiWriter(file.substring(file.lastIndexOf('.') + 1).toLowerCase());
	}
}
