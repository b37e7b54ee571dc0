/*
 * Declares the single callback through which AgentListPresenter hands the profile-menu entries to
 * its view.
 */
package com.symerio.app.login.change_phone.contract;

import com.symerio.app.login.change_phone.base.BaseContract;
import com.symerio.app.login.change_phone.bean.AgentBean;

import java.util.List;

public interface AgentListContract {

    interface AgentListView extends BaseContract.View {
        void showAgentList(List<AgentBean> agents);
    }
}
