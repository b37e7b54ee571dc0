/*
 * Sends an analytics event through TCAgent and adds the current user's org code, staff number and
 * channel to the parameters of every event. Any caller-supplied parameters are added after those
 * three.
 */
package com.symerio.app.login.commom.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.tendcloud.tenddata.TCAgent;
import com.symerio.app.login.App;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    private static String TAG = Analytics.class.getSimpleName();

    public static void trackEvent(Context context, String eventId, String label, Map<String, Object> params) {
        try {
            String orgCode = "";
            String staffNumber = "";
            String channel = "";

            // With no user info loaded, the three values stay empty strings rather than null, so
            // all three keys are still sent.
            if (App.userInfo != null) {
                orgCode = TextUtils.isEmpty(App.userInfo.getOrgCode()) ? "" : App.userInfo.getOrgCode();
                staffNumber = TextUtils.isEmpty(App.userInfo.getStaffNumber()) ? "" : App.userInfo.getStaffNumber();
                channel = TextUtils.isEmpty(App.userInfo.getChannel()) ? "" : App.userInfo.getChannel();
            }

            Map<String, Object> param = new HashMap<>();
            param.put("orgCode", orgCode);
            param.put("staffNumber", staffNumber);
            param.put("channel", channel);
            // Caller entries are copied after the user fields, so a caller key named orgCode,
            // staffNumber or channel replaces the user value.
            if (params != null) {
                param.putAll(params);
            }

            // The event is reported against the RePlugin host context rather than the context
            // passed in.
            TCAgent.onEvent(RePlugin.getHostContext(), eventId, label, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
