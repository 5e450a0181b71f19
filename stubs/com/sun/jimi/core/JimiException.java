package com.sun.jimi.core;

/**
 * STAND-IN for the old Jimi image library, which is not served: the error its writer reports.
 */
public class JimiException extends Exception {

	public JimiException(String message) {
		super(message);
	}
}
