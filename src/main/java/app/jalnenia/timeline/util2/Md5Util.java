/*
 * Turns text into its MD5 digest written as lowercase hex, encoding the text as UTF-8 first.
 */
package app.jalnenia.timeline.util2;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Md5Util {
    public static final Md5Util INSTANCE = new Md5Util();

    private Md5Util() {
    }

    public static String md5(String text) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            Charset charset = Charset.forName("UTF-8");
            byte[] bytes = text.getBytes(charset);
            byte[] digest = messageDigest.digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b2 : digest) {
                // Pads bytes below 16 with a leading zero so each byte takes two digits and a
                // successful result is 32 characters, e.g. 0x0A gives "0a" and -1 masks to 255,
                // giving "ff".
                if ((b2 & 255) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString((b2 & 255)));
            }
            result = sb.toString();
        } catch (Exception e) {
            // on failure the result stays null
        }
        return result;
    }
}
