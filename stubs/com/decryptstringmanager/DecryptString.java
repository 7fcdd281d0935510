package com.decryptstringmanager;

/**
 * Stand-in for the string-obfuscation runtime that the app calls. The real runtime's secret is not
 * part of this source, so this one hands back its argument unchanged: no key, no table, no decoding.
 */
public final class DecryptString {

	private DecryptString() {
	}

	public static String decryptString(String encrypted) {
		return encrypted;
	}
}
