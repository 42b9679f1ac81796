/*
 * Computes the MD5 of a string's UTF-8 bytes as 32 hex digits, lowercase unless upperCase is set.
 */
package frame.storage;

import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class CryptoUtils {

	/**
	 * @return 字符串的MD5值, 小写十六进制
	 */
	public static String hash(String text) {
		return encode(text, false);
	}

	/**
	 * @param upperCase 是否输出大写十六进制
	 * @return 字符串的MD5值
	 */
	public static String encode(String text, boolean upperCase) {
		byte[] bytes;
		try {
			// String.valueOf turns a null text into "null", so null hashes the same as that word.
			bytes = MessageDigest.getInstance(KeyProperties.DIGEST_MD5).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Writes the high nibble, then the low nibble, keeping leading zeros: byte 0x0A
			// becomes "0a".
			sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
		}
		return upperCase ? sb.toString().toUpperCase() : sb.toString();
	}
}
