/*
 * Encrypts and decrypts strings with AES, exchanging Base64 text. Any key string works because it
 * is hashed down to a fixed-size key. The IV is random on each call, so the same text encrypts
 * differently every time, and decrypt2Str reads the IV back from the front of its input.
 */
package cn.bc.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC 加解密：密钥为密钥文本 SHA-256 摘要的前 16 字节，
 * 密文为 Base64 文本（随机 IV 在前，密文在后）
 */
public class AES {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt2Str(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        // A fresh 16-byte IV, the AES block size, is drawn for each encryption.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(text.getBytes(UTF8));
        // The copy holds the IV followed by empty room that the next line fills. For example, 5
        // bytes of text pad to 16 bytes of ciphertext, giving 32 bytes, or 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + data.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt2Str(String text, String key) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Input that decodes to fewer than 16 bytes makes IvParameterSpec throw here.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        // Decrypts only the bytes after the IV; a wrong key usually fails the padding check and
        // throws.
        return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        // Keeping the first 16 bytes of the 32-byte digest yields an AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
