/*
 * Stand-in for the TXX plug-in SDK's session store (the maker's SDK, not served): the token,
 * the main-login flag and the staff key, kept in SharedPreferences.
 */
package com.seldavia.function.txxpluginsdk.user;

import android.content.Context;

public class TXXUserSPManager {

    private static TXXUserSPManager instance;
    private final TXXCommonSPUtils sp;

    private TXXUserSPManager(Context context) {
        sp = new TXXCommonSPUtils(context.getApplicationContext(), "txx_user");
    }

    public static synchronized TXXUserSPManager getInstance(Context context) {
        if (instance == null) {
            instance = new TXXUserSPManager(context);
        }
        return instance;
    }

    public void putToken(String token) {
        sp.put("token", token);
    }

    public String getToken() {
        return sp.getString("token");
    }

    public void putIsMain(boolean isMain) {
        sp.put("isMain", isMain);
    }

    public void putStaffBuidler(String staffKey) {
        sp.put("staffBuilder", staffKey);
    }

    public String getStaffBuidler() {
        return sp.getString("staffBuilder");
    }
}
