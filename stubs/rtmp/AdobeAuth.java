// Stand-in for the RTMP library's AuthUtil (Adobe "authmod=adobe" user/password answer), with the check the ingest
// stand-in makes. The library is not served by any registry.
package rtmp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Random;

/**
 * Adobe RTMP authentication: the server's _error description carries salt, challenge and opaque; the client
 * reconnects with a connect app that ends in ?authmod=adobe&user=..&challenge=..&response=..&opaque=..
 */
public final class AdobeAuth {

    private AdobeAuth() {
    }

    /** The value of key=... in a description or query, up to the next '&amp;'; "" when absent. */
    public static String valueOf(String text, String key) {
        int start = text.indexOf(key + "=");
        if (start < 0) {
            return "";
        }
        start += key.length() + 1;
        int end = text.indexOf('&', start);
        return end < 0 ? text.substring(start).trim() : text.substring(start, end);
    }

    /** The query to append to app and tcUrl, answering a salt and challenge. */
    public static String answer(String user, String password, String salt, String challenge, String opaque) {
        String clientChallenge = String.format("%08x", new Random().nextInt());
        String result = "?authmod=adobe&user=" + user + "&challenge=" + clientChallenge + "&response="
                + response(user, password, salt, challenge, opaque, clientChallenge);
        if (!opaque.isEmpty()) {
            result += "&opaque=" + opaque;
        }
        return result;
    }

    /** md5base64(md5base64(user + salt + password) + (opaque, or else challenge) + clientChallenge). */
    public static String response(String user, String password, String salt, String challenge, String opaque,
                                  String clientChallenge) {
        String hash = md5Base64(user + salt + password);
        hash += !opaque.isEmpty() ? opaque : challenge;
        return md5Base64(hash + clientChallenge);
    }

    private static String md5Base64(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return Base64.getEncoder().encodeToString(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
