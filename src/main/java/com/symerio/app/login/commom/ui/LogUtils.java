/*
 * Writes debug logs, turning a null tag into empty text and a null message into "null".
 */
package com.symerio.app.login.commom.ui;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag == null ? "" : tag, String.valueOf(msg));
    }
}
