package cn.pelderix.meetoftuhao;

/**
 * The app's string unhider: every literal of the code passes through it.
 */
public class StringDecryptor {

	public static String decrypt(String s) {
		return s;
	}
}
