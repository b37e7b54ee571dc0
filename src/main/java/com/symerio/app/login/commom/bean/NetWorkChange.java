/*
 * Carries a ConnectivityManager connection type. GestureModifyActivity receives it as an event to
 * open or close its network-error popup.
 */
package com.symerio.app.login.commom.bean;

import android.net.ConnectivityManager;

/**
 * 手机网络状态变化
 */
public class NetWorkChange {
    private int mConnectType;

    public NetWorkChange(int connectType) {
        mConnectType = connectType;
    }

    public int getConnectType() {
        return mConnectType;
    }

    public boolean isConnected() {
        return mConnectType != ConnectivityManager.TYPE_NONE;
    }
}
