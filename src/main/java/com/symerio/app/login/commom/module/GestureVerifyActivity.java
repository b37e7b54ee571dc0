/*
 * Checks a drawn gesture against the one saved by GestureSetActivity, with a limited number of
 * attempts. A match either clears the saved gesture (type "close") or opens GestureSetActivity to
 * draw a new one, and then restores the counter to 4. Each mismatch shows the remaining count and
 * decrements the stored counter. When the counter reaches 0, a non-cancelable dialog offers only a
 * path that clears the gesture and login values, asks the host app to log out, and closes.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qihoo360.replugin.RePlugin;
import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.bean.NetWorkChange;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.utils.DeviceType;
import com.symerio.app.login.commom.utils.NetErrorPopupWindow;
import com.symerio.app.login.commom.view.GestureView;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.widget.RelativeLayout.CENTER_IN_PARENT;

/**
 * Description :  手势密码验证
 */

public class GestureVerifyActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_gesture_set)
    RelativeLayout rlGesture;
    @BindView(R.id.view_gesture)
    GestureView viewGesture;
    @BindView(R.id.tv_des)
    TextView tv_des;

    private TranslateAnimation shakeAnimation;
    private TXXCommonSPUtils spUtils;
    private CenterDialog dialog;
    /**
     * Intent extra; "close" makes a successful check clear the gesture instead of opening setup.
     */
    String type;
    /**
     * Read once in onCreate. If it is empty, no draw can match.
     */
    private String savedGesture;
    private int remainingTimes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestureverify);
        dialog = new CenterDialog(this);
        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        // Read before binding, since the unlock listener needs it on the first draw.
        savedGesture = spUtils.getString(App.staffKey + "gesture");
        ButterKnife.bind(this);
        initLayout();
        initGestureView();
        type = getIntent().getStringExtra("type");

        shakeAnimation = new TranslateAnimation(0, 8, 0, 0);
        shakeAnimation.setDuration(400);
        shakeAnimation.setInterpolator(new CycleInterpolator(4));
    }

    private void initGestureView() {

        //验证模式
        viewGesture.setMode(33);

        viewGesture.setOnUnlockListener(new GestureView.UnlockListener() {
            @Override
            public boolean isGestureMatched(String gesture) {
                // Guards against an unset gesture so that an empty string never counts as a match.
                return !TextUtils.isEmpty(savedGesture) && gesture.equals(savedGesture);
            }

            @Override
            public void onUnlockSuccess() {
                handler.sendEmptyMessageDelayed(FINISH, 500);
            }

            @Override
            public void onUnlockFailed() {
                handler.sendEmptyMessageDelayed(MISMATCH, 500);
            }
        });
    }

    /**
     * Same square sizing as in setup: 80% of the width on phones and 65% on tablets, centered.
     */
    private void initLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        LayoutParams bigLayoutParams = null;
        if (DeviceType.isPad(this)) {
            bigLayoutParams = new LayoutParams((int) (width * 0.65), (int) (width * 0.65));
        } else {
            bigLayoutParams = new LayoutParams((int) (width * 0.8), (int) (width * 0.8));
        }
        bigLayoutParams.addRule(CENTER_IN_PARENT);
        viewGesture.setLayoutParams(bigLayoutParams);

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FINISH:
                    tv_des.clearAnimation();
                    // The counter is reset on both paths, so a later check starts with full
                    // attempts.
                    if (!TextUtils.isEmpty(type) && "close".equals(type)) {
                        spUtils.put(App.staffKey + "gesture", "");
                    } else {
                        startActivity(new Intent(GestureVerifyActivity.this, GestureSetActivity.class));
                    }
                    spUtils.put(App.staffKey + "gesturetimes", 4);
                    GestureVerifyActivity.this.finish();
                    break;
                case MISMATCH:
                    // The count is shown, then decremented. Starting from 4, failures show 4, 3, 2
                    // and 1 and store 0, so the fifth failure reads 0 and opens the dialog.
                    remainingTimes = spUtils.getInt(App.staffKey + "gesturetimes", 4);
                    if (remainingTimes > 0) {
                        tv_des.startAnimation(shakeAnimation);
                        tv_des.setText("密码错误，还可以再输入" + remainingTimes + "次");
                        tv_des.setTextColor(getResources().getColor(R.color.textff5722));

                        spUtils.put(App.staffKey + "gesturetimes", remainingTimes - 1);

                    } else {

                        // Back and outside taps are disabled, so the button below is the only way
                        // out.
                        dialog.showLayout(R.layout.dialog_verify_fail, 0.0, 0.66);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears the gesture and counter before logging out, so the next
                                // verify starts fresh.
                                spUtils.put(App.staffKey + "gesturetimes", 4);
                                spUtils.put(App.staffKey + "gesture", "");
                                dialog.dismiss();

                                Class appUtilClass = null;
                                try {
                                    // Loads a host-app class by name through the RePlugin host
                                    // class loader and calls logout on its getInstance() object.
                                    // Any reflection error is only printed, and the local cleanup
                                    // still runs.
                                    appUtilClass = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem.user.AppUtil");
                                    Method getInstanceMethod = appUtilClass.getMethod("getInstance");
                                    Object appUtil = getInstanceMethod.invoke(null);
                                    Method logoutMethod = appUtilClass.getMethod("logout");
                                    logoutMethod.invoke(appUtil);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }



                                // Clears the stored login values and the in-memory token whether
                                // or not the reflective logout succeeded.
                                spUtils.put("unionId", "");
                                spUtils.put("md5", "");
                                App.token = "";

                                finish();
                            }
                        });
                    }
                    break;
            }
        }
    };
    /**
     * Message codes for handler; FINISH and MISMATCH must differ.
     */
    private static final int FINISH = 0;//绘制完成
    private static final int MISMATCH = 1;//不匹配

    NetErrorPopupWindow netErrorPopup;

    /**
     * Same network popup logic as in setup: replace any open popup and show one only while
     * disconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange bean) {
        if (netErrorPopup != null && netErrorPopup.isShowing()) {
            netErrorPopup.dismiss();
            netErrorPopup = null;
        }
        if (!bean.isConnected()) {
            netErrorPopup = new NetErrorPopupWindow(GestureVerifyActivity.this);
            netErrorPopup.showAtDropDownRight(rlGesture);
        }
    }
}
