/*
 * Encrypts data with an RSA public key given as a Base64 X.509 string, using PKCS#1 v1.5 padding,
 * and can return the result as Base64 text.
 */
package com.symerio.app.login.change_phone.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    private static String ALGORITHM = "RSA";


    public static byte[] encryptBytes(byte[] src, String publicKey) throws Exception {

        byte[] keyBytes = Base64Utils.decode(publicKey);


        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);


        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        PublicKey key = keyFactory.generatePublic(x509KeySpec);


        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // A single doFinal call limits input to the key size in bytes minus 11; for example, a
        // 2048-bit key allows 245 bytes, and longer input throws.
        return cipher.doFinal(src);
    }

    public static String encryptString(String srcStr, String publicKey) {

        String outStr = "";

        byte[] srcData = srcStr.getBytes();

        try {
            byte[] resultBytes = RsaUtils.encryptBytes(srcData, publicKey);
            if (null != resultBytes) {
                outStr = Base64Utils.encode(resultBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outStr;
    }

}
