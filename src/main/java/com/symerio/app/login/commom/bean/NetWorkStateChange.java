package com.symerio.app.login.commom.bean;

/**
 * 手机网络状态变化
 */
public class NetWorkStateChange{
    /**
     * Set once in the constructor and never changed; the value is stored as given, with no range
     * check.
     */
    private int mConnectType;

    public NetWorkStateChange(int i) {
        mConnectType = i;
    }

    public int getConnectType() {
        return mConnectType;
    }
}
