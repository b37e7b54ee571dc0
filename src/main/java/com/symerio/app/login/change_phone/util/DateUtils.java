/*
 * Reformats a date string from yyyyMMdd form into yyyy.MM.dd form.
 */
package com.symerio.app.login.change_phone.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * 格式化时间
     */
    public static String formatDate(String date) {

        String formattedDate = null;

        // Null or empty input returns null.
        if (TextUtils.isEmpty(date)) {
            return formattedDate;
        }


        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        try {
            formattedDate = formatter.format(fmt.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();

            // When parsing fails, the input is returned unchanged only if it contains the text 长期;
            // any other unparsable input yields null.
            if (date.contains("长期")) {
                formattedDate = date;
            }

        }

        return formattedDate;
    }

}
