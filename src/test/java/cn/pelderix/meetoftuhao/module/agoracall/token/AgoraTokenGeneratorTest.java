package cn.pelderix.meetoftuhao.module.agoracall.token;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The token a call joins its channel with: the signed fields, and the fields in clear. */
public class AgoraTokenGeneratorTest {

	private static String hmacHex(String key, String message) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	public void tokenIsTheCertificatesHmacOfTheFieldsThenTheFieldsButTheChannel() throws Exception {
		assertEquals(hmacHex("cert", "app:1600000000:-7:room:42:1600003600") + ":app:1600000000:-7:42:1600003600",
				AgoraTokenGenerator.generateToken("app", "cert", "room", 1600000000, -7, 42L, 1600003600));
		// a certificate longer than the hash's block is hashed first
		char[] longCertificate = new char[100];
		Arrays.fill(longCertificate, 'c');
		assertEquals(hmacHex(new String(longCertificate), "app:1:2:room:3:4") + ":app:1:2:3:4",
				AgoraTokenGenerator.generateToken("app", new String(longCertificate), "room", 1, 2, 3L, 4));
	}
}
