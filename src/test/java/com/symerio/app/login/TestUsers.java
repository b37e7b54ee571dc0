/*
 * Builds a TXXUser keyed channel_orgCode_staffNumber, so ("1", "1", "8800001") gives
 * "1_1_8800001", the key the security tests use, with the given mobile and the name 张三 and fixed
 * values in every other field.
 */
package com.symerio.app.login;

import com.seldavia.function.txxpluginsdk.user.bean.TXXUser;

import java.util.Collections;

/** Builds the cached staff record that the screens read from App.userInfo. */
public class TestUsers {

    public static TXXUser user(String channel, String orgCode, String staffNumber, String mobile) {
        return new TXXUser(null, channel + "_" + orgCode + "_" + staffNumber, "1", true, false, "1",
                channel, staffNumber, orgCode, "", "1", "", "", "", "", "", "", mobile, "", "",
                "张三", "", "", "", "", "", "", "", "", "", "", "", "", "",
                Collections.<String>emptyList(), Collections.<String>emptyList());
    }
}
