/*
 * Supplies one shared instance whose getAgentList builds a new list holding a single phone entry
 * on each call.
 */
package com.symerio.app.login.change_phone.util;

import android.text.TextUtils;

import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.bean.AgentBean;

import java.util.ArrayList;
import java.util.List;

public class AgentProvider {

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the instance is
     * created exactly once, on first use.
     */
    private static class SingletonHolder {
        private static final AgentProvider INSTANCE = new AgentProvider();

    }

    private AgentProvider() {

    }

    public static AgentProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public List<AgentBean> getAgentList() {
        List<AgentBean> agentBeanList = new ArrayList<>();

        AgentBean phone = new AgentBean();
        phone.setDetails("手机号码");
        phone.setKey("phone");
        phone.setImg(R.mipmap.me_shouji);
        // The value is filled in only when user info exists and has a non-empty mobile; otherwise
        // the entry gets no value here.
        if (App.userInfo != null && !TextUtils.isEmpty(App.userInfo.getMobile())) {
            phone.setValue(App.userInfo.getMobile());
        }

        agentBeanList.add(phone);



        return agentBeanList;
    }

}
