/*
 * Builds a request signature from the phone, the verification code and the staff token, plus a
 * fixed secret. signParams sorts the parameters by key with CompareUtils and joins them as
 * key=value pairs separated by &. It hashes the joined text with SHA-256 to lowercase hex, then
 * hashes that hex string with MD5 and returns 32 lowercase hex characters.
 */
package com.symerio.app.login.change_phone.util;

import android.text.TextUtils;

import com.symerio.app.login.change_phone.bean.CompareUtils;
import com.symerio.app.login.change_phone.bean.Paramaters;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public class SignUtils {

    /**
     * 组装SIGN所需的参数
     * @param phone
     * @param code
     * @param staffToken
     * @return
     */
    public static String buildSign(String phone,String code,String staffToken) {
        String sign = "";

        // If any of the three inputs is null or empty, no signing is done and the empty string is
        // returned.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(staffToken)) {

            ArrayList<Paramaters> paramaterses = new ArrayList<>();

            Paramaters mobileParam = new Paramaters("mobile", phone);

            Paramaters codeParam = new Paramaters("verifiCode", code);

            Paramaters tokenParam = new Paramaters("staff_token", staffToken);

            Paramaters secretParam = new Paramaters("secret", "YOUR_SIGN_SECRET");

            paramaterses.add(mobileParam);
            paramaterses.add(codeParam);
            paramaterses.add(tokenParam);
            paramaterses.add(secretParam);


            // Once sorted by key, the text reads mobile=…&secret=…&staff_token=…&verifiCode=…,
            // because 'secret' sorts before 'staff_token' ('e' < 't') and 'verifiCode' sorts last.
            sign = SignUtils.signParams(paramaterses);

        }

        return sign;
    }

    public static String signParams(ArrayList<Paramaters> paramaterses) {

        // The list is sorted in place, so the order of the caller's list changes as well.
        paramaterses = sortParams(paramaterses);

        String joined = "";
        for (int i = 0; i < paramaterses.size(); i++) {
            if (i == 0) {
                joined = paramaterses.get(i).getKey() + "=" + paramaterses.get(i).getValue();
            } else {
                joined = joined + "&" + paramaterses.get(i).getKey() + "=" + paramaterses.get(i).getValue();
            }
        }

        String sha256 = sha256(joined);

        return md5(sha256);
    }

    public static ArrayList<Paramaters> sortParams(ArrayList<Paramaters> paramaterses) {
        // A null or empty list returns null instead of a sorted list.
        if (paramaterses != null && paramaterses.size() != 0) {
            Collections.sort(paramaterses, new CompareUtils());
            return paramaterses;
        }
        return null;
    }

    public static String sha256(String str) {
        // Both hash helpers encode the string with the platform default charset, so the result for
        // non-ASCII values depends on that charset.
        byte[] data = str.getBytes();
        String result = null;
        try {
            // 实例化messageDigest,指定为SHA-256
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // 添加要进行计算摘要的信息
            messageDigest.update(data);
            // 得到摘要结果
            byte[] bytes = messageDigest.digest();
            result = toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
        }

        // Returns 64 hex characters, or null if SHA-256 is unavailable.
        return result;
    }

    public static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255; for example,
            // byte -1 becomes ff, and byte 10 becomes 0a after padding.
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                // 只有一位时补0
                result += "0";
            }
            result += hexString;
        }
        return result;
    }

    public static final String md5(String originString) {
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String resultString = null;
        try {
            byte[] strBytes = originString.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strBytes);
            // messageDigest.digest() 获得 16 位长度
            byte[] resultBytes = messageDigest.digest();
            int resultLen = resultBytes.length;
            // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
            char resultChars[] = new char[resultLen * 2];

            // k 表示转换结果中对应的字符位置
            int k = 0;
            // Each byte is sign-extended to int, so masking after the shift keeps only the high
            // nibble; for example, 0xAB (-85) gives 'a' and then 'b'.
            for (byte resultByte : resultBytes) {
                // 取字节中高 4 位的数字转换
                resultChars[k++] = hexDigits[resultByte >>> 4 & 0x0f];
                // 取字节中低 4 位的数字转换
                resultChars[k++] = hexDigits[resultByte & 0x0f];
            }
            // 换后的结果转换为字符串
            resultString = new String(resultChars);

        } catch (Exception e) {
        }
        // Any exception leaves the result null.
        return resultString;
    }

}
