package com.symerio.app.login.commom.utils;

import com.seldavia.function.txxpluginsdk.user.TXXUserDBHelper;
import com.seldavia.function.txxpluginsdk.user.TXXUserSPManager;
import com.symerio.app.login.App;

public class UserUtils {

    /** Restores the signed-in staff, its key and token from what the login cached. */
    public static void initUserInfo() {
        TXXUserSPManager session = TXXUserSPManager.getInstance(App.getContext());
        App.staffKey = session.getStaffBuidler();
        App.token = session.getToken();
        App.userInfo = TXXUserDBHelper.getInstance(App.getContext()).getUserInfo(App.staffKey);
    }
}
