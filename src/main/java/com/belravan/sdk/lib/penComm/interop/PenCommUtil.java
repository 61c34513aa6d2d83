package com.belravan.sdk.lib.penComm.interop;

/**
 * PenCommUtil is a set of conversion utilities that allow simple and safe
 * conversion of strings and arrays of bytes from C to Java.
 * 
 */
public class PenCommUtil {
	// C Datastructure Definitions
	/**
	 * Maximum number of pens attachable
	 */
	public static final int MAX_PENS = 20;

	/**
	 * Timeout value for remove functionality - Milliseconds to wait before
	 * reporting an error if some action does not complete
	 */
	public static final int REMOVE_TIMEOUT = 10000;
	/**
	 * In milliseconds, like REMOVE_TIMEOUT.
	 */
	public static final int DEBUG_TIMEOUT = 10000;

	/**
	 * This method allows a <code>null</code> terminated C-style string to be
	 * safely merged into the contents of a fixed length array of bytes that
	 * represents a C-style string. The string is copied starting at offset zero
	 * in the C-style string and terminated when the end of the source string is
	 * found or when the full length of the destination array is reached. If the
	 * end of the source String is reached then the rest of the destination
	 * array is filled with zeros.
	 * 
	 * @param cString
	 *            the byte array the string should be merged into. This
	 *            represents a native byte array, varsion of the null terminated
	 *            C-style string.
	 * @param s
	 *            the java String to merge into the array.
	 */
	public static void updateCString(byte[] cString, String s) {
		// Remove Whitespace on both ends of string
		s = s.trim();
		// Get the contents of the java string; len counts its bytes in the default charset
		byte[] sb = s.getBytes();
		int len = sb.length;
		// Make sure that the rest of the array is zeroed out
		int lenC = cString.length;
		// Zero-fills from len to the end first, so a shorter string leaves no bytes of an earlier,
		// longer value. If len is at least cString.length, no terminator is written at all.
		for (int i = len; i < lenC; i++) {
			cString[i] = 0;
		}
		// Copy the java string contents into the array
		for (int i = 0; i < len && i < lenC; i++) {
			// Copies at most lenC bytes, silently truncating longer text. A null s throws at trim,
			// unlike toCString.
			cString[i] = sb[i];
		}
	}

	/**
	 * This method converts a java string into a null terminated C-style string.
	 * 
	 * @param s
	 *            the String to convert.
	 * @return the byte array that now represents a native byte array version of
	 *         the contents of the string parameter.
	 */
	public static byte[] toCString(String s) {
		// Handle null in
		if (s == null) {
			// A null string becomes the empty C string, a single terminator byte.
			return new byte[] { 0, };
		}
		// Remove Whitespace on both ends of string
		s = s.trim();
		// Get the contents of the java string; len counts its bytes in the default charset
		byte[] sb = s.getBytes();
		int len = sb.length;
		// Make a buffer for the null terminated C-style string
		byte[] v = new byte[len + 1];
		// Copy the java string contents into the buffer
		for (int i = 0; i < len; i++) {
			v[i] = sb[i];
		}
		// Add the null to make it C-Style
		v[len] = 0;
		return v;
	}

	/**
	 * This method converts a C-style string in an array of bytes to a Java
	 * string.
	 * 
	 * @param bytes
	 *            the byte array to convert
	 * @return the java String representation of this array.
	 */
	public static String toJavaString(byte[] bytes) {
		// Handle null in
		if (bytes == null) {
			return "";
		}

		// Decodes with the platform default charset, which must match what the native side wrote.
		String temp = new String(bytes);

		// Determine where the null-terminator is, if any
		int index = temp.indexOf(0);

		// If there is a null-terminator, return only the characters up to that
		// point
		if (index >= 0) {
			// Text after the first zero byte is ignored, so a fully zeroed buffer yields an empty
			// string. The result is trimmed in both branches.
			return temp.substring(0, index).trim();
		}
		// If there is no null-terminator, return the entire array
		else {
			return temp.trim();
		}
	}
}
