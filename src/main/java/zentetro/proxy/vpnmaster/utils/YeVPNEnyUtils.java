package zentetro.proxy.vpnmaster.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The backend's encoding: server URLs come XOR-ed with the device id and Base64 encoded, and
 * requests are signed with the MD5 of the device id followed by the signed value.
 */
public class YeVPNEnyUtils {

    /**
     * Base64-decodes text, then XORs each byte with the key's UTF-8 bytes, cycling the key.
     */
    public static String xorPass(String key, String text) {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        byte[] keys = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= keys[i % keys.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String getSecretStr(String cuid, int value) {
        return getSecretStr(cuid, String.valueOf(value));
    }

    /**
     * Lowercase MD5 hex of cuid + value.
     */
    public static String getSecretStr(String cuid, String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((cuid + value).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
