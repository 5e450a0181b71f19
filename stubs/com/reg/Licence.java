package com.reg;

/**
 * STAND-IN for the licence module, which cannot be had. It is not the real module: it reads no
 * licence file and always refuses - no valid machine, no valid date, no users.
 */
public class Licence {

	public Licence(String strRegFile, String strAppName) {
	}

	public boolean isValidMac() {
		return false;
	}

	public boolean isValidDate() {
		return false;
	}

	public int getUserCount() {
		return 0;
	}
}
