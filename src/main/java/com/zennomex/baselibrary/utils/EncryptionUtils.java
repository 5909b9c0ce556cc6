package com.zennomex.baselibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密工具
 */
public class EncryptionUtils {

    /**
     * RSA公钥加密
     */
    public static class RSA {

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
}
