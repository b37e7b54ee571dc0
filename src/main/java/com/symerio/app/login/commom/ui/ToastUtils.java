/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.symerio.app.login.commom.ui;

import android.widget.Toast;

import com.symerio.app.login.App;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
