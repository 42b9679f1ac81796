/*
 * generateToken joins the fields with colons, passes the certificate bytes and that message to
 * hmac, then hex-encodes the 32-byte digest and appends the public fields. The channel name is
 * signed but not copied into the token, so the verifier must know the channel separately. E.g.
 * appId a, ts 1, salt 2, channel c, uid 3, expiry 4 signs "a:1:2:c:3:4" and yields "<64 hex
 * digits>:a:1:2:3:4".
 */
package cn.pelderix.meetoftuhao.module.agoracall.token;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.spec.MGF1ParameterSpec;

/**
 * 加入语音频道的令牌：以应用证书为密钥，对 (appId, 时间戳, 随机数, 频道, uid, 过期时间) 做 HMAC-SHA256 签名，
 * 令牌 = 签名(hex):appId:时间戳:随机数:uid:过期时间
 */
public class AgoraTokenGenerator {

    /**
     * SHA-256 block size in bytes, which HMAC pads the key to.
     */
    private static final int BLOCK_SIZE = 64;

    public static String generateToken(String appId, String appCertificate, String channelName,
                                       int unixTs, int salt, long uid, int expiredTs) throws Exception {
        String message = new StringBuilder().append(appId).append(':').append(unixTs).append(':').append(salt)
                .append(':').append(channelName).append(':').append(uid).append(':').append(expiredTs).toString();
        byte[] sign = hmac(appCertificate.getBytes(StandardCharsets.UTF_8), message.getBytes(StandardCharsets.UTF_8));

        StringBuilder token = new StringBuilder();
        for (byte b : sign) {
            // Each byte becomes two lowercase hex digits; masking with 0xF drops sign extension,
            // e.g. byte -1 (0xFF) gives "ff".
            token.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return token.append(':').append(appId).append(':').append(unixTs).append(':').append(salt)
                .append(':').append(uid).append(':').append(expiredTs).toString();
    }

    // HMAC(K, m) = H((K ^ opad) | H((K ^ ipad) | m))
    private static byte[] hmac(byte[] key, byte[] message) throws Exception {
        // MGF1ParameterSpec.SHA256 names the SHA-256 digest, so the result is always 32 bytes.
        MessageDigest digest = MessageDigest.getInstance(MGF1ParameterSpec.SHA256.getDigestAlgorithm());
        // Keys longer than one block are replaced by their 32-byte hash, as HMAC requires.
        if (key.length > BLOCK_SIZE) {
            key = digest.digest(key);
        }
        byte[] ipad = new byte[BLOCK_SIZE];
        byte[] opad = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            // Shorter keys are padded with zero bytes up to the block size before the XOR.
            byte k = i < key.length ? key[i] : 0;
            ipad[i] = (byte) (k ^ 0x36);
            opad[i] = (byte) (k ^ 0x5c);
        }
        digest.update(ipad);
        byte[] inner = digest.digest(message);
        // digest() resets the instance, so the same MessageDigest can be reused for the outer
        // hash.
        digest.update(opad);
        return digest.digest(inner);
    }
}
