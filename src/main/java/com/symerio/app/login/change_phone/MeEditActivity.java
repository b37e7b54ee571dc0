/*
 * Screen that lists entries supplied by the presenter in a RecyclerView, and opens the phone
 * change flow when the entry keyed "phone" is tapped. initData binds the back button and asks the
 * presenter for the list, and the presenter answers through showAgentList. Item taps are detected
 * by RecyclerViewClickListener, which maps a touch point to the item under it and reports that
 * item's layout position.
 */
package com.symerio.app.login.change_phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.adpter.DividerItemDecoration;
import com.symerio.app.login.change_phone.adpter.EditDetailRecyAdpter;
import com.symerio.app.login.change_phone.base.CoreBaseActivity;
import com.symerio.app.login.change_phone.bean.AgentBean;
import com.symerio.app.login.change_phone.contract.AgentListContract;
import com.symerio.app.login.change_phone.idcard.AgentListPresenter;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;

import java.util.List;

public class MeEditActivity extends CoreBaseActivity<AgentListPresenter> implements View.OnClickListener, AgentListContract.AgentListView {
    private RecyclerView recyclerView;
    private EditDetailRecyAdpter agentAdapter;
    private ImageView backButton;


    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycl_agent);
        backButton = findViewById(R.id.iv_agent_back);
        backButton.setOnClickListener(this);
        // This runs after the RecyclerView is bound, because the presenter's answer in
        // showAgentList uses recyclerView.
        presenter.showAgents();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changephone_edit;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * A null list is ignored. The first non-null list sets up the layout manager, adapter, divider
     * and touch listener exactly once, and later calls only call notifyDataSetChanged. The adapter
     * and click handler keep the first list object, so later data must arrive in that same list.
     */
    @Override
    public void showAgentList(final List<AgentBean> agents) {

        if (agents != null) {
            if (agentAdapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(MeEditActivity.this));
                agentAdapter = new EditDetailRecyAdpter(getActivityContext(), agents);
                recyclerView.setAdapter(agentAdapter);
                recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_agent, LinearLayoutManager.VERTICAL));
                recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView, new RecyclerViewClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // getChildLayoutPosition can return NO_POSITION for a view that is not
                        // laid out, and indexing the list with it would fail.
                        if (agents != null && position != RecyclerView.NO_POSITION) {
                            String agentKey = agents.get(position).getKey();
                            // Only the "phone" key does anything: it logs an analytics event, then
                            // starts the change-phone flow. Any other key is ignored.
                            switch (agentKey) {
                                case "phone":
                                    Analytics.trackEvent(MeEditActivity.this, EventKeys.eventKey02, EventKeys.eventKey04, null);
                                    ChangePhoneActivity.start(MeEditActivity.this, 1, 2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Long presses are reported but have no action here.
                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
            } else {
                agentAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agent_back:
                finish();
                break;
        }
    }

}
