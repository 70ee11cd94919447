/*
 * Base64-decodes a string and reads the bytes as UTF-8, returning null on any failure, including
 * bad Base64 or null input.
 */
package net.kit.util;

import android.util.Base64;

public class StringCodec {
	public String decode(String s) {
		try {
			return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
