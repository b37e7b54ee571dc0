/*
 * Login screen that unlocks a saved session with a drawn gesture or, when enabled, a fingerprint.
 * onCreate reads per-staff values from the "autoLogin" preferences (keys prefixed with
 * App.staffKey), builds the shake animation and dialogs, binds views, then wires the gesture view,
 * whose callbacks post messages to gestureHandler. Both unlock paths reset the shared
 * "gesturetimes" counter to 4. When autoLogin is set, they then open either the main plugin
 * activity or the advertisement screen, depending on whether an ad image URL is stored. Running
 * out of gesture attempts and the change-login links both end in logout, which clears stored
 * credentials and finishes.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qihoo360.replugin.RePlugin;
import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.seldavia.function.txxpluginsdk.user.TXXUserSPManager;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.LogUtils;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.DeviceType;
import com.symerio.app.login.commom.utils.GlideCircleTransform;
import com.symerio.app.login.commom.utils.GlideImgManager;
import com.symerio.app.login.commom.utils.UserUtils;
import com.symerio.app.login.commom.view.GestureView;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class LoginGestureActivity extends BaseActivity {

    private CenterDialog fingerDialog;
    private CenterDialog gestureFailDialog;
    /**
     * Holds the last value read from the persisted gesturetimes counter in case 1 of
     * gestureHandler. The persisted counter, not this field, carries the count across attempts and
     * launches.
     */
    private int remainingTimes;
    /**
     * These views are found inside fingerDialog's layout in initFingerprintDialog, so they stay
     * null when fingerprint login is off; onNotMatch checks tvSet for that reason.
     */
    TextView tvSet;
    TextView tvCancelOne;
    LinearLayout llDouble;

    private TranslateAnimation shakeAnimation;
    private boolean fingerEnabled;
    private FingerprintIdentify fingerIdentify;
    private String adImageUrl;
    private TXXCommonSPUtils autoLoginSp;
    private TXXCommonSPUtils advertisementSp;
    /**
     * Comes from the launching intent and defaults to true. When false, an unlock just finishes
     * and returns to the caller instead of opening the next screen.
     */
    private boolean autoLogin;
    private String gesturePassword;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_change_login)
    TextView tvChangeLogin;
    @BindView(R.id.tv_change_method)
    TextView tvChangeMethod;
    @BindView(R.id.view_gesture)
    GestureView viewGesture;
    @BindView(R.id.tv_des)
    TextView tv_des;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logingesture);
        // Called before App.userInfo is read for the avatar below.
        UserUtils.initUserInfo();
        fingerDialog = new CenterDialog(this);
        gestureFailDialog = new CenterDialog(this);
        autoLoginSp = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        advertisementSp = new TXXCommonSPUtils(App.getContext(), "advertisement");
        adImageUrl = advertisementSp.getString("adverImageUrl");
        // The gesture and finger settings are stored per staff member by prefixing the key with
        // App.staffKey.
        gesturePassword = autoLoginSp.getString(App.staffKey + "gesture");
        fingerEnabled = autoLoginSp.getBoolean(App.staffKey + "finger", false);
        autoLogin = getIntent().getBooleanExtra("autologin", true);
        // Moves the view from 0 to 5 px horizontally; CycleInterpolator(8) repeats that 8 times
        // over 800 ms, which is one wobble per 100 ms.
        shakeAnimation = new TranslateAnimation(0, 5, 0, 0);
        shakeAnimation.setDuration(800);
        shakeAnimation.setInterpolator(new CycleInterpolator(8));
        // Binding must come before the uses of ivHead, viewGesture and tv_des below, which stay
        // null until then.
        ButterKnife.bind(this);
        // A non-empty head URL is loaded through GlideImgManager; otherwise the default user icon
        // is drawn with a circular transform.
        if (!TextUtils.isEmpty(App.userInfo.getHeadUrl())) {
            GlideImgManager.glideLoader(this,
                    App.userInfo.getHeadUrl(), R.mipmap.iv_user, R.mipmap.iv_user, ivHead, 0);
        } else {
            Glide.with(this).load(R.mipmap.iv_user)
                    .placeholder(R.mipmap.iv_user).error(R.mipmap.iv_user).transform(new GlideCircleTransform(this)).into(ivHead);
        }
        // The fingerprint dialog and scan start only when fingerprint login is enabled; otherwise
        // fingerIdentify stays null, which onDestroy checks.
        if (fingerEnabled) {
            initFingerprintDialog();
        }
        adjustGestureLayout();
        initGestureView();
    }

    /**
     * Shows the fingerprint dialog, non-cancelable and at 0.66 scale, wires its buttons, then
     * starts scanning. Both cancel buttons only close the dialog and leave the gesture pad usable,
     * while the login button logs out.
     */
    private void initFingerprintDialog() {
        fingerDialog.showLayout(R.layout.dialog_finger_login, 0, 0.66);
        fingerDialog.setCancelable(false);
        tvSet = fingerDialog.findViewById(R.id.tv_set);
        tvCancelOne = fingerDialog.findViewById(R.id.tv_cancel_one);
        llDouble = fingerDialog.findViewById(R.id.ll_double);
        TextView cancel = fingerDialog.findViewById(R.id.tv_cancel);
        TextView login = fingerDialog.findViewById(R.id.tv_login);

        tvCancelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerDialog.dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerDialog.dismiss();
                logout();
            }
        });
        initFingerprint();
    }

    /**
     * Results are acted on only while fingerDialog is showing, so a match after the user closed
     * the dialog does nothing.
     */
    private void initFingerprint() {
        fingerIdentify = new FingerprintIdentify(this);
        fingerIdentify.startIdentify(6, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onFailed(boolean isDeviceLocked) {
            }
            @Override
            public void onSucceed() {
                if (fingerDialog != null && fingerDialog.isShowing()) {
                    fingerDialog.dismiss();
                    // Resets the failed-gesture counter shared with gestureHandler, so a
                    // fingerprint success restores all 4 gesture attempts.
                    autoLoginSp.put(App.staffKey + "gesturetimes", 4);
                    if (autoLogin) {
                        // An empty stored ad URL goes straight to the main plugin activity;
                        // otherwise the advertisement screen is shown first.
                        if (TextUtils.isEmpty(adImageUrl)) {
                            Intent startPlugin = RePlugin.createIntent("app.main",
                                    "com.symerio.app.main.MainActivity");
                            RePlugin.startActivity(LoginGestureActivity.this, startPlugin);
                        } else {
                            Intent intent = new Intent(LoginGestureActivity.this, AdvertisementActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // With more than 1 try left, the dialog text is shaken and the dialog switches to
                // its two-button row; on the last count the dialog is simply closed, leaving the
                // gesture pad.
                if (availableTimes > 1) {
                    if (tvSet != null) {
                        tvSet.setText("");
                        tvSet.startAnimation(shakeAnimation);
                        tvCancelOne.setVisibility(View.GONE);
                        llDouble.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fingerDialog != null && fingerDialog.isShowing()) {
                        fingerDialog.dismiss();
                    }
                }
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                if (fingerDialog != null && fingerDialog.isShowing()) {
                    fingerDialog.dismiss();
                }
                ToastUtils.show("");
            }
        });
    }

    /**
     * Calls the host app's AppUtil.getInstance().logout() by reflection through the RePlugin host
     * class loader. Any failure there is only printed, and the local clear-out still runs: unionId
     * and md5 are emptied, the token is cleared in App and TXXUserSPManager, isMain is set false,
     * and the activity finishes.
     */
    private void logout() {
        // Log out in the host app through its AppUtil singleton
        try {
            Class appUtilClass = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem.user.AppUtil");
            Method getInstanceMethod = appUtilClass.getMethod("getInstance");
            Object appUtil = getInstanceMethod.invoke(null);
            Method logoutMethod = appUtilClass.getMethod("logout");
            logoutMethod.invoke(appUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        autoLoginSp.put("unionId", "");
        autoLoginSp.put("md5", "");
        App.token = "";
        TXXUserSPManager.getInstance(App.getContext()).putToken("");
        TXXUserSPManager.getInstance(App.getContext()).putIsMain(false);
        finish();
    }

    private void initGestureView() {
        viewGesture.setMode(33);
        viewGesture.setOnUnlockListener(new GestureView.UnlockListener() {
            @Override
            public boolean isGestureMatched(String psw) {
                // An empty or missing stored gesture never matches, so every attempt then counts
                // as a failure and uses up the retries.
                return !TextUtils.isEmpty(gesturePassword) && psw.equals(gesturePassword);
            }

            @Override
            public void onUnlockSuccess() {
                // Handling is deferred 500 ms to gestureHandler, with 0 for a match and 1 for a
                // miss.
                gestureHandler.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onUnlockFailed() {
                gestureHandler.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    /**
     * Sizes the gesture view as a centered square: 80% of the screen width on phones, 65% on pads.
     * For example, a width of 1080 gives 864x864 on a phone or 702x702 on a pad.
     */
    private void adjustGestureLayout() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams;
        if (DeviceType.isPad(this)) {
            layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.65), (int) (width * 0.65));
        } else {
            layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.8), (int) (width * 0.8));
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGesture.setLayoutParams(layoutParams);
    }

    // what == 0: gesture matched, what == 1: gesture did not match
    Handler gestureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_des.clearAnimation();
                    // Uses the same routing as a fingerprint success, but here the counter reset
                    // and finish also happen when autoLogin is false.
                    if (autoLogin) {
                        if (TextUtils.isEmpty(adImageUrl)) {
                            Intent startPlugin = RePlugin.createIntent("app.main",
                                    "com.symerio.app.main.MainActivity");
                            RePlugin.startActivity(LoginGestureActivity.this, startPlugin);
                        } else {
                            Intent intent = new Intent(LoginGestureActivity.this, AdvertisementActivity.class);
                            startActivity(intent);
                        }
                    }
                    autoLoginSp.put(App.staffKey + "gesturetimes", 4);
                    finish();
                    break;
                case 1:
                    // The counter defaults to 4 and is stored already decremented. Failures show
                    // 4, 3, 2, 1 and store 3, 2, 1, 0, so the fifth consecutive failure reads 0
                    // and opens the failure dialog.
                    remainingTimes = autoLoginSp.getInt(App.staffKey + "gesturetimes", 4);
                    if (remainingTimes > 0) {
                        tv_des.startAnimation(shakeAnimation);
                        tv_des.setText("密码错误，还可以再输入" + remainingTimes + "");
                        tv_des.setTextColor(getResources().getColor(R.color.textff5722));
                        autoLoginSp.put(App.staffKey + "gesturetimes", remainingTimes - 1);
                    } else {
                        LogUtils.log("", autoLoginSp.getInt(App.staffKey + "gesturetimes") + "");
                        // The failure dialog can't be closed by back or by touching outside it.
                        // Its only exit is the login button, which resets the counter to 4, erases
                        // the stored gesture and logs out.
                        gestureFailDialog.showLayout(R.layout.dialog_verify_fail, 0, 0.66);
                        gestureFailDialog.setCancelable(false);
                        gestureFailDialog.setCanceledOnTouchOutside(false);
                        TextView tvLogin = gestureFailDialog.findViewById(R.id.tv_login);
                        tvLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                autoLoginSp.put(App.staffKey + "gesturetimes", 4);
                                autoLoginSp.put(App.staffKey + "gesture", "");
                                gestureFailDialog.dismiss();
                                logout();
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the fingerprint scan before the activity goes away; fingerIdentify is null when
        // fingerprint login was disabled.
        if (fingerIdentify != null) {
            fingerIdentify.cancelIdentify();
        }
        super.onDestroy();
    }

    /**
     * Both links leave gesture login the same way, by logging out.
     */
    @OnClick({R.id.tv_change_login, R.id.tv_change_method})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_login:
            case R.id.tv_change_method:
                logout();
                break;
            default:
                break;
        }
    }
}
