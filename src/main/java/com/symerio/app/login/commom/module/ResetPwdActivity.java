/*
 * Drives a password-reset screen for a staff account identified by the staff number, branch office
 * and channel passed in the launching intent. On start it asks the server whether a reset is still
 * allowed today and shows the bound mobile number. The user then requests a verification code,
 * which starts a 120-second button countdown: a Timer thread posts each tick to a main-thread
 * Handler. Pressing reset checks the inputs on the device and asks for confirmation, and only then
 * sends the hashed code and the encrypted password. Each server reply is judged by its response
 * code, and non-zero codes are shown in one shared CenterDialog that the status, confirm and
 * warning layouts all reuse.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.util.RsaUtils;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.net.ApiClient;
import com.symerio.app.login.commom.bean.BaseBean;
import com.symerio.app.login.commom.bean.CheckCanResetPwd;
import com.symerio.app.login.commom.bean.GetValidate;
import com.symerio.app.login.commom.bean.NetWorkChange;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.LogUtils;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.MD5Util;
import com.symerio.app.login.commom.utils.NetErrorPopupWindow;
import com.symerio.app.login.commom.utils.RegexUtil;
import com.symerio.app.login.commom.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_mobile)//验证的手机号
            TextView tvValidatePhoneNum;
    @BindView(R.id.edt_validate_num)
    EditText edtValidateNum;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_password_second)
    EditText edtPasswordSecond;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.iv_password_show_second)
    ImageView ivPasswordShowSecond;
    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;
    @BindView(R.id.btn_validate)
    Button btnValidate;
    @BindView(R.id.btn_reset)
    Button btnReset;

    /**
     * Track whether each password field currently shows plain text. Each flag is flipped together
     * with its eye icon in onViewClicked.
     */
    private boolean passwordShown = false;
    private boolean secondPasswordShown = false;
    NetErrorPopupWindow netErrorWindow;
    /**
     * Identify the account. All three come from intent extras, and each network method returns
     * without a request when any of them is null or empty.
     */
    private String staffNumber;
    private String branchOffice;
    private String channel;
    /**
     * Set from the last successful code request in handleValidate.
     */
    private String verifyCode;
    /**
     * One Timer is kept for the activity and reused by every countdown. timerTask is the currently
     * scheduled tick, kept so a new countdown can cancel it.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * One dialog instance is shared by the status, confirmation and warning layouts, and each
     * showLayout call swaps its content.
     */
    private CenterDialog dialog;
    /**
     * Preferences store named autoLogin, read here only for its imei entry, which is sent with the
     * code and reset requests.
     */
    private TXXCommonSPUtils spUtils;

    @BindView(R.id.rl_login_title)
    RelativeLayout rlLoginTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        dialog = new CenterDialog(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an intent the three identifiers stay null, so loadResetStatus and the later
        // requests return without calling the server.
        if (intent != null) {
            staffNumber = intent.getStringExtra("staffNumber");
            branchOffice = intent.getStringExtra("branchOffice");
            channel = intent.getStringExtra("channel");
        }
        // Sizes the header image to the full screen width at a fixed ratio. On a 1080-pixel-wide
        // screen the height is 1080 * 0.48472223 = 523.5, truncated to 523.
        ViewGroup.LayoutParams layoutParams = ivLoginBg.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = (int) (layoutParams.width * 0.48472223F);
        ivLoginBg.setLayoutParams(layoutParams);

        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        // Must run after the extras are read, because it returns early when any identifier is
        // empty.
        loadResetStatus();

    }

    /**
     * 验证当前是否可以修改密码 有可能当天已经修改过
     */
    private void loadResetStatus() {
        if (TextUtils.isEmpty(staffNumber) || TextUtils.isEmpty(branchOffice) || TextUtils.isEmpty(channel)) {
            return;
        }
        Subscriber<CheckCanResetPwd> subscriber = new Subscriber<CheckCanResetPwd>() {


            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.show("网络异常，请稍后再试");
            }

            @Override
            public void onNext(CheckCanResetPwd resetPwd) {
                handleResetStatus(resetPwd);
            }
        };
        ApiClient.subscribe(ApiClient.getApi().checkCanResetPwd(staffNumber, channel, branchOffice), subscriber);
    }

    /**
     * Response code "0" means the check ran: the mobile number is shown, with an empty one
     * becoming "". An update flag of "n", in either letter case, then blocks the reset with a
     * dialog whose button also closes the activity. Any other code shows the server's description
     * in the warning dialog and leaves the screen open.
     */
    private void handleResetStatus(CheckCanResetPwd resetPwd) {
        switch (resetPwd.getRspCode()) {
            case "0"://执行成功
                tvValidatePhoneNum.setText(TextUtils.isEmpty(resetPwd.getInfo().getMobile()) ? "" : resetPwd.getInfo().getMobile());
                if ("n".equalsIgnoreCase(resetPwd.getInfo().getUpdate())) {//不能重设密码
                    if (dialog == null) {
                        dialog = new CenterDialog(this);
                    }
                    dialog.showLayout(R.layout.dialog_verify);
                    ((TextView) dialog.findViewById(R.id.tv_warn_msg)).setText("您今天已经修改过密码啦，请明天再来吧！");
                    dialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                }
                break;
            default:
                showWarningDialog(resetPwd.getRspDesc());
                break;

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper,
     * and it is the only place the Timer thread's ticks reach the button. Message 0 disables the
     * button and shows the remaining seconds padded to two digits (7 becomes "07s", 15 stays
     * "15s"). Message 1 re-enables it with the retry label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnValidate.setEnabled(false);
                    if (countdown < 10) {
                        btnValidate.setText("0" + countdown + "s");
                    } else {
                        btnValidate.setText(countdown + "s");
                    }
                    break;
                case 1:
                    btnValidate.setEnabled(true);
                    btnValidate.setText("重新获取");
                    break;
            }
        }
    };
    /**
     * Seconds left in the current countdown. The Timer thread writes it and the handler reads it.
     */
    private int countdown = 120;

    /**
     * Restarts from 120 on each call, cancelling any earlier task first so two tasks never
     * decrement the counter together. The task runs at once and then every second, so the first
     * tick shows "119s". The tick that brings the count to 0 sends message 1 and cancels itself,
     * about 119 seconds after the click.
     */
    public void startCountdown() {
        countdown = 120;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;//开始计时
                if (countdown <= 0) {
                    handler.sendEmptyMessage(1);
                    cancel();
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        };

        timer.scheduleAtFixedRate(timerTask, 0, 1000l);
    }


    /**
     * A single handler for every bound click, routed by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_password_show, R.id.btn_validate, R.id.iv_password_show_second, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_show:
                if (passwordShown) {
                    passwordShown = false;
                    ivPasswordShow.setImageResource(R.mipmap.login_close);
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordShown = true;
                    ivPasswordShow.setImageResource(R.mipmap.login_show);
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_validate:
                startCountdown();
                requestValidateCode();
                break;
            case R.id.iv_password_show_second:
                if (secondPasswordShown) {
                    secondPasswordShown = false;
                    ivPasswordShowSecond.setImageResource(R.mipmap.login_close);
                    edtPasswordSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    secondPasswordShown = true;
                    ivPasswordShowSecond.setImageResource(R.mipmap.login_show);
                    edtPasswordSecond.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            // Checks run in order and stop at the first failure. All three fields must be
            // non-empty, both passwords must pass RegexUtil.checkCharAndNum after trimming, and
            // the trimmed values must match. Only then are the confirmation dialog and the
            // analytics event triggered; the request itself waits for the dialog's confirm button.
            case R.id.btn_reset:
                if (TextUtils.isEmpty(edtValidateNum.getText().toString())) {
                    ToastUtils.show("请输入验证码");
                } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                    ToastUtils.show("请输入密码");
                } else if (TextUtils.isEmpty(edtPasswordSecond.getText().toString())) {
                    ToastUtils.show("请再次输入密码");
                } else if (!RegexUtil.checkCharAndNum(edtPassword.getText().toString().trim())) {
                    ToastUtils.show("密码格式不正确，请重新输入");
                } else if (!RegexUtil.checkCharAndNum(edtPasswordSecond.getText().toString().trim())) {
                    ToastUtils.show("密码格式不正确，请重新输入");
                } else if (!edtPassword.getText().toString().trim().equals(edtPasswordSecond.getText().toString().trim())) {
                    ToastUtils.show("两次新密码不一致，请确认后再输入");
                } else {
                    showConfirmDialog();
                    Analytics.trackEvent(this, EventKeys.eventKey18, EventKeys.eventKey20, null);

                }
                break;
        }
    }

    /**
     * 显示确认重置对话框
     */
    private void showConfirmDialog() {
        // Back presses and outside touches cannot close the dialog, so one of its two buttons must
        // be pressed. The right button dismisses it and then starts resetPassword; the left one
        // only dismisses it.
        dialog.showLayout(R.layout.dialog_exit, 0, 0.8d);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnLeft = dialog.findViewById(R.id.dialog_exit_false);
        TextView btnRight = dialog.findViewById(R.id.dialog_exit_true);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                resetPassword();
            }
        });
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText("确定重置密码吗？重置成功后旧密码将不能登录示例助手");

    }

    /**
     * 请求验证码并处理
     */
    private void requestValidateCode() {
        // Same guard as loadResetStatus: no request is made unless all three identifiers are
        // present.
        if (TextUtils.isEmpty(staffNumber) || TextUtils.isEmpty(branchOffice) || TextUtils.isEmpty(channel)) {
            return;
        }

        Subscriber<GetValidate> subscriber = new Subscriber<GetValidate>() {

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.show("网络异常，请稍后再试");
            }

            @Override
            public void onNext(GetValidate getValidate) {
                LogUtils.log("sign", "info__________" + getValidate.toString());
                handleValidate(getValidate);
            }
        };

        // Sends the stored imei with the account identifiers and the fixed flag "n".
        ApiClient.subscribe(ApiClient.getApi().getValidate(spUtils.getString("imei"), staffNumber, channel, branchOffice, "n"), subscriber);
    }

    /**
     * On code "0" it keeps the returned code in verifyCode and toasts how many more requests the
     * server reports for today. Other codes show the server's description.
     */
    private void handleValidate(GetValidate getValidate) {
        switch (getValidate.getRspCode()) {
            case "0"://执行成功
                String count = getValidate.getInfo().getCount();
                verifyCode = getValidate.getInfo().getVerCode();
                ToastUtils.show("您今日还可获取" + count + "次验证码。");

                break;
            default:
                showWarningDialog(getValidate.getRspDesc());
                break;

        }
    }

    /**
     * 展示网络警告提示框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange change) {
        // Any window already showing is closed first, so at most one is on screen. A new one is
        // anchored to the title bar only when the event reports no connection, so a reconnect just
        // clears it.
        if (netErrorWindow != null && netErrorWindow.isShowing()) {
            netErrorWindow.dismiss();
            netErrorWindow = null;
        }
        if (!change.isConnected()) {
            netErrorWindow = new NetErrorPopupWindow(this);
            netErrorWindow.showAtDropDownRight(rlLoginTitle);
        }
    }

    /**
     * 重置密码的网络请求和响应处理
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(staffNumber) || TextUtils.isEmpty(branchOffice) || TextUtils.isEmpty(channel)) {
            return;
        }

        Subscriber<BaseBean> subscriber = new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                LogUtils.log("aaa", "login completed");
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("aaa", "login error" + e.getMessage());
                hideLoading();
                ToastUtils.show("网络异常，请稍后再试");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResetResult(baseBean);
            }

        };
        // showLoading is paired with hideLoading in both onCompleted and onError, so the indicator
        // clears whether the request ends normally or fails.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        map.put("branchOffice", branchOffice);
        map.put("staffNumber", staffNumber);           //用户名
        // The typed code is sent as its lowercase MD5 hex digest, not as plain text.
        map.put("verifiCode", MD5Util.md5(edtValidateNum.getText().toString().trim()).toLowerCase());
        map.put("imei", spUtils.getString("imei"));
        // The password is prefixed in the pattern txx@channel_branch_staff#password and then
        // encrypted by RsaUtils with the embedded key string. For channel a, branch b, staff 1 and
        // password p1, the plaintext is txx@a_b_1#p1.
        map.put("password", RsaUtils.encryptString("txx@" + channel + "_" + branchOffice + "_" + staffNumber + "#" + edtPassword.getText().toString().trim(), "MIGfMA0GCSqKQBs6VFGPZXFKR9OJKVIQeIETiJO9g0gKPVJycxwfvwMI8RfVtB/Mq9tEzVK61FN/YC6fbB1LiYqRwm8WCQDXKhQgrTiM1WBINjfQ2sYNHXvxzjr26FV0ASywQ3hQbF2mYlFS2zq7F9HkPGTyDqW6gRaQhY+HtNy2/RAJSJNuid8MWjNExAfVvJOJsxmvow4tZX5q3tWQASVW"));
        LogUtils.log("param", map.toString());
        ApiClient.subscribe(ApiClient.getApi().resetPassword(map), subscriber);

    }

    /**
     * Code "0" toasts success and closes the screen. Any other code keeps the screen open and
     * shows the server's description.
     */
    private void handleResetResult(BaseBean baseBean) {
        switch (baseBean.getRspCode()) {
            case "0"://执行成功
                ToastUtils.show("重置密码成功！");
                finish();
                break;
            default:
                showWarningDialog(baseBean.getRspDesc());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer drops the scheduled countdown task, so no further ticks are queued
        // for the handler once the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reuses the shared dialog, or recreates it if null, with the warning layout. Its button only
     * dismisses it and leaves the activity open.
     */
    private void showWarningDialog(String msg) {
        if (dialog == null) {
            dialog = new CenterDialog(this);
        }
        dialog.showLayout(R.layout.dialog_verify);
        ((TextView) dialog.findViewById(R.id.tv_warn_msg)).setText(msg);
        dialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
