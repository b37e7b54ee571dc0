/*
 * Reads a whole file into memory and returns its bytes as one Base64 string; any failure, such as
 * a missing path, returns null.
 */
package com.symerio.app.login.change_phone.util;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class FileUtils {

    public static String readFile(String path) {
        String content = null;
        try {
            FileInputStream fis = new FileInputStream(path);

            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] readBytes = new byte[8192];
            int readlen;

            // read returns -1 at end of file, which ends the loop; each chunk of up to 8192 bytes
            // is appended in order.
            while ((readlen = fis.read(readBytes)) >= 0) {
                arrayOutputStream.write(readBytes, 0, readlen);
            }

            content = new String(Base64.encodeBase64(arrayOutputStream.toByteArray()));

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

}
