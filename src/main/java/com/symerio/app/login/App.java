package com.symerio.app.login;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldavia.function.txxpluginsdk.user.bean.TXXUser;
import com.symerio.app.login.commom.bean.NetWorkChange;

import org.greenrobot.eventbus.EventBus;

/**
 * The plug-in's application: the context for code without one, the signed-in staff, and a
 * NetWorkChange on EventBus whenever connectivity changes.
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
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                EventBus.getDefault().post(new NetWorkChange(info != null && info.isConnected()
                        ? info.getType() : ConnectivityManager.TYPE_NONE));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return context;
    }
}
