/*
 * Screen with a back button and a gesture row that opens GestureVerifyActivity. A subscriber shows
 * a network-error popup anchored to that row when a NetWorkChange event reports no connection.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symerio.app.login.R;
import com.symerio.app.login.commom.bean.NetWorkChange;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.utils.NetErrorPopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GestureModifyActivity extends BaseActivity {
    // 网络异常弹出窗
    NetErrorPopupWindow netErrorPopup;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_gesture)
    TextView tvGesture;
    @BindView(R.id.rl_gesture)
    RelativeLayout rlGesture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturemodify);
        ButterKnife.bind(this);
    }

    /**
     * Delivered on the main thread because it creates, shows and dismisses views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange netWorkChange) {
        // Any popup already showing is closed first. A reconnect therefore removes it, and
        // repeated disconnects leave only one popup on screen.
        if (netErrorPopup != null && netErrorPopup.isShowing()) {
            netErrorPopup.dismiss();
            netErrorPopup = null;
        }

        // Only TYPE_NONE counts as disconnected; any other connection type leaves the popup
        // closed.
        if (!netWorkChange.isConnected()) {
            netErrorPopup = new NetErrorPopupWindow(this);
            netErrorPopup.showAtDropDownRight(rlGesture);
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_gesture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_gesture:
                startActivity(new Intent(this, GestureVerifyActivity.class));
                break;
        }
    }
}
