/*
 * Static string encryption helpers. RSA encrypts UTF-8 text with a Base64 X.509 public key. AES
 * encrypts and decrypts with a key derived from a string. Both return Base64 without line breaks,
 * and both return null instead of throwing when any step fails.
 */
package com.zennomex.baselibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class EncryptionUtils {

    /**
     * RSA公钥加密
     */
    public static class RSA {

        /**
         * With PKCS#1 v1.5 padding, the plaintext may be at most the key size in bytes minus 11.
         * For a 2048-bit key that is 256 - 11 = 245 UTF-8 bytes; longer input makes doFinal throw,
         * so the method returns null.
         */
        private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

        /**
         * @param plain     明文
         * @param publicKey Base64编码的X.509公钥
         * @return Base64编码的密文，失败时为null
         */
        public static String encrypt(String plain, String publicKey) {
            try {
                byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * AES 本地可逆加密（密钥按 UTF-8 字节补零或截取到 16 字节）
     */
    public static class AES {

        private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

        private static SecretKeySpec key(String key) {
            // Arrays.copyOf pads with zero bytes or truncates. For example, a 5-byte key gets 11
            // zero bytes added, and a 20-byte key keeps its first 16. Truncation can split a
            // multi-byte UTF-8 character.
            return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
        }

        /**
         * @return Base64编码的密文，失败时为null
         */
        public static String encrypt(String plain, String key) {
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key(key));
                // PKCS5 padding rounds up to whole 16-byte blocks. For example, 5 bytes of
                // plaintext become 16 bytes of ciphertext, which is 24 Base64 characters.
                return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * @return 明文，失败时为null
         */
        public static String decrypt(String encrypted, String key) {
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key(key));
                // Bad Base64 or a failed padding check ends in the catch block, so the method
                // returns null.
                return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
