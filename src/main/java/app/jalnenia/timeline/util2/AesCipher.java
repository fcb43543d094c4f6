/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using a key built from
 * the UTF-8 bytes of a fixed string literal. encrypt turns UTF-8 text into Base64 ciphertext
 * without line breaks, and decrypt reverses that exact path. Only output of encrypt made with the
 * same key decrypts back to text. Each call builds a new key and Cipher, so calls share no state.
 */
package app.jalnenia.timeline.util2;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * AES工具类 - 使用固定Key
 */
public final class AesCipher {
    public static final AesCipher instance = new AesCipher();

    private AesCipher() {
    }

    public final String encrypt(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "src");
            Charset charset = Charsets.UTF_8;
            // AES accepts only 16, 24 or 32 byte keys, so the literal's UTF-8 length must be one
            // of these or cipher.init throws InvalidKeyException.
            byte[] bytes = "REPLACE_WITH_KEY".getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            //生成key
            SecretKeySpec key = new SecretKeySpec(bytes, "AES");
            //根据指定的算法来生成Cipher(密码器)对象
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            Intrinsics.checkNotNullExpressionValue(cipher, "Cipher.getInstance(\"AES/ECB/PKCS5Padding\")");
            //初始化Cipher加密模式，并传入生成的Key
            cipher.init(Cipher.ENCRYPT_MODE, key);

            //调用doFinal进行真正的加密，得到密文,并返回Base64
            byte[] bytes2 = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes2, "(this as java.lang.String).getBytes(charset)");
            byte[] encrypt = cipher.doFinal(bytes2);

            // NO_WRAP keeps the Base64 on one line, and decrypt decodes with the same flag.
            return Base64.encodeToString(encrypt, Base64.NO_WRAP);
        } catch (Throwable throwable) {
            // Any checked crypto exception escapes undeclared and unwrapped, so callers see the
            // original exception type.
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike encrypt, this declares its failures. A wrong key or corrupted input surfaces as
     * BadPaddingException or IllegalBlockSizeException, and input that isn't Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    public final String decrypt(String str) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(str, "src");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = "REPLACE_WITH_KEY".getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        //生成key
        SecretKeySpec key = new SecretKeySpec(bytes, "AES");
        //根据指定的算法来生成Cipher(密码器)对象
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        Intrinsics.checkNotNullExpressionValue(cipher, "Cipher.getInstance(\"AES/ECB/PKCS5Padding\")");
        //初始化Cipher解密模式，并传入生成的Key
        cipher.init(Cipher.DECRYPT_MODE, key);

        //调用doFinal解密Base64形式的密文
        byte[] bytes2 = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));
        Intrinsics.checkNotNullExpressionValue(bytes2, "cipher.doFinal(Base64.decode(src, Base64.NO_WRAP))");
        return new String(bytes2, charset);
    }

    // 不声明受检异常，原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, which lets a checked Throwable leave a method that
        // declares none. The RuntimeException return type only exists so callers can write throw.
        throw (T) thrown;
    }
}
