package tv.lemon5.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KString {

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String md5(String s) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xFF turns the signed byte into 0 to 255, so -1 prints as ff, not ffffffff;
				// %02x pads every byte to two digits.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so these are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Strips from the end of s every character that chars holds. */
	public static String rtrim(String s, String chars) {
		int end = s.length();
		// An empty s, or one made only of chars, gives ""; an empty chars leaves s unchanged.
		while (end > 0 && chars.indexOf(s.charAt(end - 1)) >= 0) {
			end--;
		}
		return s.substring(0, end);
	}
}
