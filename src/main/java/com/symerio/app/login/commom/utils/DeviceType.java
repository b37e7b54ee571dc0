package com.symerio.app.login.commom.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceType {

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
