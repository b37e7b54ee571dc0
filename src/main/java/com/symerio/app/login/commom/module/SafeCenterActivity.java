/*
 * Shows the per-user security settings for fingerprint login, gesture login and password reset,
 * and reports the combined login mode through the changeLogin call. onCreate builds the shared
 * dialog, the preferences and the shake animation. Each onResume reads the stored fingerprint flag
 * and gesture string, redraws the switches and sends "open" or "close". Turning the fingerprint
 * switch starts verifyFingerprint and opens a CenterDialog at the same time. The identify
 * callbacks then save the flag and show a small tip dialog that dismissHandler closes after one
 * second, or they undo the toggle. Gesture changes are handled by separate activities, and the
 * screen picks them up on the next resume.
 */
package com.symerio.app.login.commom.module;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.seldavia.function.txxpluginsdk.user.TXXUserSPManager;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.net.ApiClient;
import com.symerio.app.login.commom.bean.ChangeLogin;
import com.symerio.app.login.commom.bean.NetWorkChange;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.LogUtils;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.NetErrorPopupWindow;
import com.symerio.app.login.commom.utils.UserUtils;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Security settings screen. Fingerprint state is stored under App.staffKey + "finger" and gesture
 * state under App.staffKey + "gesture" in the "autoLogin" preferences, so each user keeps separate
 * settings.
 */
public class SafeCenterActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_safe_title)
    RelativeLayout rlSafeTitle;
    @BindView(R.id.sth_safe_finger)
    SwitchCompat sthSafeFinger;
    @BindView(R.id.rl_safe_finger)
    RelativeLayout rlSafeFinger;
    @BindView(R.id.sth_safe_gesture)
    SwitchCompat sthSafeGesture;
    @BindView(R.id.rl_safe_gestureset)
    RelativeLayout rlSafeGestureset;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rl_safe_resetPwd)
    RelativeLayout rlSafeResetPwd;
    /**
     * One dialog is reused for every fingerprint prompt, and showLayout swaps its layout on each
     * use. The dismiss listener that cancels identification is attached only on the setup path.
     */
    private CenterDialog fingerDialog;
    private FingerprintIdentify fingerprintIdentify;
    /**
     * Replaced on each showTipDialog call, so dismissHandler and onDestroy only ever close the
     * most recent tip.
     */
    private Dialog tipDialog;
    private TranslateAnimation shakeAnimation;
    private TXXCommonSPUtils spUtils;
    /**
     * Snapshot taken at the last onResume, not live state. onSucceed reads gestureEnabled to
     * decide whether turning fingerprint off should also send "close".
     */
    private boolean fingerEnabled;
    private boolean gestureEnabled;
    /**
     * Points at the setup dialog's text view so onNotMatch can change and shake it. It stays null
     * until the first setup dialog has opened.
     */
    TextView tvSet;
    NetErrorPopupWindow netErrorPopup;
    private boolean active = false;

    /**
     * The handler is created while the activity is constructed on the main thread, so it posts to
     * the main looper. Message 0 is the only case handled.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //延时1秒，自动dismiss掉dialog
                    if (tipDialog != null) {
                        if (tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safecenter);
        ButterKnife.bind(this);
        UserUtils.initUserInfo();
        fingerDialog = new CenterDialog(this);
        // This "autoLogin" file is opened on the application context. It is the same store that
        // onResume reads and that verifyFingerprint and updateLoginState write.
        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        //抖动动画
        shakeAnimation = new TranslateAnimation(0, 8, 0, 0);
        // CycleInterpolator(4) plays the 0 to 8 px shift as four sine cycles within 400 ms. The
        // text swings about ±8 px roughly every 100 ms and ends where it started.
        shakeAnimation.setDuration(400);
        shakeAnimation.setInterpolator(new CycleInterpolator(4));
    }

    @Override
    protected void onResume() {
        // This object is built on the first resume and kept, so that the dialog's dismiss listener
        // cancels the identification that is running. When isHardwareEnable() is false the fingerprint row is
        // hidden and fingerEnabled is forced to false, whatever the stored flag says.
        if (fingerprintIdentify == null) {
            fingerprintIdentify = new FingerprintIdentify(this);
        }
        if (!fingerprintIdentify.isHardwareEnable()) {
            rlSafeFinger.setVisibility(View.GONE);
            fingerEnabled = false;
        } else {
            //指纹
            if (spUtils.getBoolean(App.staffKey + "finger")) {
                sthSafeFinger.setChecked(true);
                fingerEnabled = true;
            } else {
                fingerEnabled = false;
            }
        }
        //手势
        if (!TextUtils.isEmpty(spUtils.getString(App.staffKey + "gesture"))) {
            sthSafeGesture.setChecked(true);
            rlSafeGestureset.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            gestureEnabled = true;
        } else {
            sthSafeGesture.setChecked(false);
            rlSafeGestureset.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            gestureEnabled = false;
        }

        // This runs on every resume, so returning from the gesture screens or system settings
        // sends the state again. For example, with no fingerprint hardware and no stored gesture,
        // "close" is sent.
        if (!gestureEnabled && !fingerEnabled) {
            updateLoginState("close");
        } else {
            updateLoginState("open");
        }
        super.onResume();
    }

    /**
     * Sends state together with the current App.token. On rspCode "0" with a non-empty token, the
     * new token replaces App.token and is written to the user store and to "autoLogin" under
     * "token", so later calls use it. Errors are only logged, and no path here rolls the switches
     * back.
     */
    private void updateLoginState(final String state) {
        ApiClient.subscribe(ApiClient.getApi().changeLogin(state, App.token), new Subscriber<ChangeLogin>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("devuser", "error" + state);
            }

            @Override
            public void onNext(ChangeLogin changeLogin) {
                handleChangeLogin(changeLogin);
            }

            public void handleChangeLogin(final ChangeLogin changeLogin) {
                if ("0".equals(changeLogin.getRspCode())) {
                    if (!TextUtils.isEmpty(changeLogin.getInfo().getToken())) {
                        App.token = changeLogin.getInfo().getToken();
                        TXXUserSPManager.getInstance(App.getContext()).putToken(changeLogin.getInfo().getToken());
                        spUtils.put("token", changeLogin.getInfo().getToken());
                        LogUtils.log("devuser", "changeSucc" + state);
                    }
                }
            }
        });
    }

    /**
     * The dialog is shown before its content is set. The content is a square 30% of the window
     * width, so a 1080 px wide window gives 324×324. Callers must schedule message 0 themselves to
     * close it.
     */
    private void showTipDialog(int layoutId) {
        tipDialog = new Dialog(this, R.style.dialog);
        tipDialog.show();
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams((int) (windowWidth * 0.3), (int) (windowWidth * 0.3));
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        tipDialog.setContentView(view, lps);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange change) {
        if (netErrorPopup != null && netErrorPopup.isShowing()) {
            netErrorPopup.dismiss();
            netErrorPopup = null;
        }
        if (!change.isConnected()) {
            netErrorPopup = new NetErrorPopupWindow(this);
            netErrorPopup.showAtDropDownRight(rlSafeTitle);
        }
    }


    @OnClick({R.id.iv_back, R.id.sth_safe_finger, R.id.sth_safe_gesture, R.id.rl_safe_gestureset, R.id.rl_safe_resetPwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sth_safe_finger:
                // Identification starts before the dialog is shown. The dialog's views, including
                // tvSet, are looked up afterwards.
                if (fingerprintIdentify.isFingerprintEnable()) {
                    verifyFingerprint();
                    fingerDialog.showLayout(R.layout.dialog_finger_set,0,0.66);
                    // The dialog cannot be cancelled with back, so only the cancel button or an
                    // identify callback closes it. Cancel also undoes the toggle, and any
                    // dismissal stops identification.
                    fingerDialog.setCancelable(false);
                    TextView tvCancel = fingerDialog.findViewById(R.id.tv_cancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fingerDialog.dismiss();
                            if (sthSafeFinger.isChecked()) {
                                sthSafeFinger.setChecked(false);
                            } else {
                                sthSafeFinger.setChecked(true);
                            }
                        }
                    });
                    fingerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (fingerprintIdentify != null) {
                                fingerprintIdentify.cancelIdentify();
                            }
                        }
                    });

                    tvSet = fingerDialog.findViewById(R.id.tv_set);
                } else {
                    // Setup cannot go ahead when isFingerprintEnable() is false, so the toggle is undone right away
                    // and the dialog only offers the system settings.
                    if (sthSafeFinger.isChecked()) {
                        sthSafeFinger.setChecked(false);
                    } else {
                        sthSafeFinger.setChecked(true);
                    }
                    fingerDialog.showLayout(R.layout.dialog_finger_toset,0,0.66);
                    TextView tvCancel = fingerDialog.findViewById(R.id.tv_cancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fingerDialog.dismiss();
                        }
                    });

                    // This local shadows the field, so the field keeps pointing at the setup
                    // dialog's text.
                    TextView tvSet = fingerDialog.findViewById(R.id.tv_set);
                    tvSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            fingerDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.sth_safe_gesture:
                // The switch has already flipped: checked opens gesture setup, and unchecked asks
                // for verification with type "close". The switch is not reset here; onResume
                // redraws it from the stored gesture string on return.
                if (sthSafeGesture.isChecked()) {
                    Intent gestureSetIntent = new Intent(this, GestureSetActivity.class);
                    startActivity(gestureSetIntent);

                } else {
                    Intent verifyGesture = new Intent(this, GestureVerifyActivity.class);
                    verifyGesture.putExtra("type", "close");
                    startActivity(verifyGesture);

                }
                break;
            case R.id.rl_safe_gestureset:
                startActivity(new Intent(this, GestureModifyActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_safe_resetPwd:
                Intent resetPwdIntent = new Intent(this, ResetPwdActivity.class);
                //传递此信息
                resetPwdIntent.putExtra("staffNumber", App.userInfo.getStaffNumber());//工号
                resetPwdIntent.putExtra("channel", App.userInfo.getChannel());//渠道
                resetPwdIntent.putExtra("branchOffice", App.userInfo.getOrgCode());//分支机构
                startActivity(resetPwdIntent);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending dismiss message so the handler does not run against a dialog after the
        // activity is gone.
        dismissHandler.removeCallbacksAndMessages(null);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Starts identification with 6 as the attempt limit. Each callback except
     * onStartFailedByDeviceLocked acts only while fingerDialog is still showing, so results that
     * arrive after cancel are ignored.
     */
    private void verifyFingerprint() {
        fingerprintIdentify.startIdentify(6, new BaseFingerprint.IdentifyListener() {

            @Override
            public void onSucceed() {
                if (fingerDialog != null && fingerDialog.isShowing()) {
                    fingerDialog.dismiss();
                    //指纹验证成功，保存动作
                    if (sthSafeFinger.isChecked()) {
                        spUtils.put(App.staffKey + "finger", true);
                        updateLoginState("open");

                        sthSafeFinger.setChecked(true);
                        //弹出成功
                        showTipDialog(R.layout.dialog_finger_setsuc);
                        dismissHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        spUtils.put(App.staffKey + "finger", false);
                        if (!gestureEnabled) {
                            updateLoginState("close");
                        }
                        sthSafeFinger.setChecked(false);
                        showTipDialog(R.layout.dialog_finger_setfail);
                        dismissHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }

            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Only device-locked failures are handled. Other failures leave the dialog open
                // for another try.
                if (isDeviceLocked) {
                    if (fingerDialog != null && fingerDialog.isShowing()) {
                        fingerDialog.dismiss();
                        if (sthSafeFinger.isChecked()) {
                            sthSafeFinger.setChecked(false);
                        } else {
                            sthSafeFinger.setChecked(true);
                        }
                        ToastUtils.show("您的指纹验证失败，请稍候再试");
                    }
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // More than 1 try left keeps the dialog open and shakes "try again" text. Fewer
                // close it and undo the toggle.
                if (availableTimes > 1) {
                    //弹出红字抖动
                    if (tvSet != null) {
                        tvSet.setText("再试一次");
                        tvSet.startAnimation(shakeAnimation);
                    }
                } else {
                    //dialog取消掉
                    if (fingerDialog != null && fingerDialog.isShowing()) {
                        fingerDialog.dismiss();
                        //弹出指纹不匹配
                        ToastUtils.show("指纹不匹配");
                        if (sthSafeFinger.isChecked()) {
                            sthSafeFinger.setChecked(false);
                        } else {
                            sthSafeFinger.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                // Identification never started on this path, so the toggle is undone whether or
                // not the dialog was showing.
                if (fingerDialog != null && fingerDialog.isShowing()) {
                    fingerDialog.dismiss();
                }
                if (sthSafeFinger.isChecked()) {
                    sthSafeFinger.setChecked(false);
                } else {
                    sthSafeFinger.setChecked(true);
                }
                ToastUtils.show("您的指纹验证失败，请稍候再试");
            }
        });
    }
}
