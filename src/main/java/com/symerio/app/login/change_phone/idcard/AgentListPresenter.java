/*
 * Presenter for the profile menu: showAgents pulls the list from the AgentProvider singleton and
 * passes it straight to the view, with no request or loading state.
 */
package com.symerio.app.login.change_phone.idcard;

import com.symerio.app.login.change_phone.base.BaseContract;
import com.symerio.app.login.change_phone.base.BasePresenter;
import com.symerio.app.login.change_phone.contract.AgentListContract;
import com.symerio.app.login.change_phone.util.AgentProvider;

/**
 * Gives the profile menu its entries.
 */
public class AgentListPresenter extends BasePresenter<BaseContract.Model, AgentListContract.AgentListView> {

    @Override
    public void onViewAttached() {
    }

    /**
     * Call only while a view is attached, because view is used here without a null check.
     */
    public void showAgents() {
        view.showAgentList(AgentProvider.getInstance().getAgentList());
    }
}
