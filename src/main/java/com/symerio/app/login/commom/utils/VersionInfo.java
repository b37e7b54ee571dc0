package com.symerio.app.login.commom.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfo {

    /** The app's versionCode as text, or "" when it cannot be read. */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
