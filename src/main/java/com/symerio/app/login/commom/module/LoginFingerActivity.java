/*
 * Fingerprint unlock screen. onCreate loads the stored user info, two preference stores and the
 * avatar, then shows a non-cancelable dialog and starts fingerprint identification. A match while
 * that dialog is open finishes the screen, and when auto-login is on it first opens either the
 * main plugin activity or an advertisement screen. Repeated mismatches replace the dialog with a
 * failure dialog whose button, like the screen's two switch links, calls logout. logout logs out
 * in the host app through reflection, clears the stored unionId, md5 and token, and finishes.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qihoo360.replugin.RePlugin;
import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.GlideCircleTransform;
import com.symerio.app.login.commom.utils.GlideImgManager;
import com.symerio.app.login.commom.utils.UserUtils;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class LoginFingerActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_finger)
    TextView tvFinger;
    @BindView(R.id.tv_change_login)
    TextView tvChangeLogin;
    @BindView(R.id.tv_change_method)
    TextView tvChangeMethod;
    /**
     * fingerDialog is shown on every initFingerDialog call. verifyFailDialog is shown only when
     * the not-match callback gets 1 or fewer tries left while fingerDialog is showing.
     */
    private CenterDialog fingerDialog, verifyFailDialog;
    /**
     * Set from the fingerprint dialog's layout by initFingerDialog. onNotMatch uses them to switch
     * the dialog into its retry layout.
     */
    TextView tvSet, tvCancelOne;
    LinearLayout llDouble;
    private TXXCommonSPUtils autoLoginSp;
    private FingerprintIdentify fingerprintIdentify;

    /**
     * 是否自动登录
     */
    private boolean autoLoginEnabled;
    private TXXCommonSPUtils advertisementSp;
    private String adverImageUrl;
    /**
     * Moves a view 5 pixels right and back under CycleInterpolator(8), so the 800 ms duration
     * gives eight shakes of about 100 ms each.
     */
    private TranslateAnimation shakeAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginfinger);
        ButterKnife.bind(this);
        UserUtils.initUserInfo();
        fingerDialog = new CenterDialog(this);
        verifyFailDialog = new CenterDialog(this);
        autoLoginSp = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        advertisementSp = new TXXCommonSPUtils(App.getContext(), "advertisement");
        adverImageUrl = advertisementSp.getString("adverImageUrl");
        // A missing extra counts as true, so a plain launch goes on into the app after a match,
        // while passing false makes a match only close this screen.
        autoLoginEnabled = getIntent().getBooleanExtra("autologin", true);
        shakeAnimation = new TranslateAnimation(0, 5, 0, 0);
        shakeAnimation.setDuration(800);
        shakeAnimation.setInterpolator(new CycleInterpolator(8));
        // An empty or null head URL falls back to the bundled user icon, drawn through
        // GlideCircleTransform.
        if (!TextUtils.isEmpty(App.userInfo.getHeadUrl())) {
            GlideImgManager.glideLoader(this, App.userInfo.getHeadUrl(), R.mipmap
                    .iv_user, R.mipmap.iv_user, ivHead, 0);
        } else {
            Glide.with(this).load(R.mipmap.iv_user).placeholder(R.mipmap.iv_user)
                    .error(R.mipmap.iv_user).transform(new GlideCircleTransform(this)).into(ivHead);
        }
        initFingerDialog();
    }

    private void initFingerDialog() {
        // The lookups below search this dialog, so they come after showLayout.
        fingerDialog.showLayout(R.layout.dialog_finger_login, 0, 0.66);
        fingerDialog.setCancelable(false);
        tvSet = fingerDialog.findViewById(R.id.tv_set);
        tvCancelOne = fingerDialog.findViewById(R.id.tv_cancel_one);
        llDouble = fingerDialog.findViewById(R.id.ll_double);
        TextView tvCancel = fingerDialog.findViewById(R.id.tv_cancel);
        TextView tvLogin = fingerDialog.findViewById(R.id.tv_login);
        tvCancelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerDialog.dismiss();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerDialog.dismiss();
                logout();
            }
        });
        // Every showing of the dialog starts a new identification session, so tapping tv_finger
        // after misses starts again with a fresh session.
        startFingerIdentify();
    }

    @OnClick({R.id.tv_finger, R.id.tv_change_login, R.id.tv_change_method})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_finger:
                initFingerDialog();
                break;
            case R.id.tv_change_login:
            case R.id.tv_change_method:
                logout();
                break;
        }
    }

    //开始指纹识别
    private void startFingerIdentify() {
        // Only one identification session is kept. The old one is cancelled before a new object
        // replaces it, so repeated calls do not leave an earlier session running.
        if (fingerprintIdentify != null) {
            fingerprintIdentify.cancelIdentify();
        }
        fingerprintIdentify = new FingerprintIdentify(LoginFingerActivity.this);
        // 6 is the attempt limit passed to the library, and onNotMatch receives the number of
        // attempts still available after each miss.
        fingerprintIdentify.startIdentify(6, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                // If the dialog was already closed, for example through a cancel button, a late
                // match does nothing and the screen stays open.
                if (fingerDialog != null && fingerDialog.isShowing()) {
                    fingerDialog.dismiss();
                    if (autoLoginEnabled) {
                        // With no cached ad image URL the app goes straight to MainActivity.
                        // Otherwise AdvertisementActivity comes first. This screen finishes in
                        // either case.
                        if (TextUtils.isEmpty(adverImageUrl)) {
                            Intent intent = RePlugin.createIntent("app.main", "com.symerio.app.main.MainActivity");
                            RePlugin.startActivity(LoginFingerActivity.this, intent);
                        } else {
                            Intent intent = new Intent(LoginFingerActivity.this, AdvertisementActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // For example, a miss that reports 3 left shows the retry text with a shake and
                // swaps the single cancel button for the two-button row, while one that reports 1
                // leads to the failure branch.
                if (availableTimes > 1) {
                    if (tvSet != null) {
                        tvSet.setText("再试一次");
                        tvSet.startAnimation(shakeAnimation);
                        tvCancelOne.setVisibility(View.GONE);
                        llDouble.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The failure dialog's only way out is its login button, since back presses
                    // and taps outside it are turned off.
                    if (fingerDialog != null && fingerDialog.isShowing()) {
                        fingerDialog.dismiss();
                        verifyFailDialog.showLayout(R.layout.dialog_verify_fail, 0, 0.66);
                        verifyFailDialog.setCancelable(false);
                        verifyFailDialog.setCanceledOnTouchOutside(false);
                        TextView tvLogin = verifyFailDialog.findViewById(R.id.tv_login);
                        tvLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyFailDialog.dismiss();
                                logout();
                            }
                        });
                    }
                }
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                // Identification could not start because the sensor is locked. The dialog closes,
                // a toast asks the user to try later, and the screen stays open.
                if (fingerDialog != null && fingerDialog.isShowing()) {
                    fingerDialog.dismiss();
                }
                ToastUtils.show("您的指纹验证失败，请稍候再试");
            }
        });
    }

    /**
     * Reflection reaches the host app's AppUtil singleton through RePlugin's host class loader.
     * Any failure there is only printed, and the local cleanup below runs in every case.
     */
    private void logout() {
        try {
            Class<?> appUtilClass = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem" +
                    ".user.AppUtil");
            Object appUtilObj = appUtilClass.getMethod("getInstance").invoke(null);
            Method logoutMethod = appUtilClass.getMethod("logout");
            logoutMethod.invoke(appUtilObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty strings overwrite the stored credentials and the in-memory token, so they no
        // longer hold the previous user's values.
        autoLoginSp.put("unionId", "");
        autoLoginSp.put("md5", "");
        App.token = "";
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running session before the activity is torn down, so the library stops
        // calling back into it.
        if (fingerprintIdentify != null) {
            fingerprintIdentify.cancelIdentify();
        }
        super.onDestroy();
    }

}
