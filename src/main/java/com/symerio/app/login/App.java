package com.symerio.app.login;

import android.app.Application;
import android.content.Context;

import com.seldavia.function.txxpluginsdk.user.bean.TXXUser;

/**
 * The plug-in's application: the context for code without one, and the signed-in staff.
 */
public class App extends Application {

    private static Context context;

    /** The signed-in staff, cached at login or restored by UserUtils.initUserInfo. */
    public static TXXUser userInfo;
    public static String token;
    /** channel_orgCode_staffNumber: the prefix of the "autoLogin" preference keys. */
    public static String staffKey;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
