/*
 * Runs the password step of staff login: it takes channel, organization and staff number from the
 * launching Intent, checks the typed password, encrypts it with RSA together with those
 * identifiers, and posts it with device details through ApiClient. A success response stores the
 * token, staff key, user record and menu lists in shared preferences, the user database and App
 * statics. It then either asks the user to bind WeChat or opens the main plugin activity and
 * finishes. A failure response shows a warning dialog that can lead to ResetPwdActivity. The
 * identifiers read in onCreate are reused by the login request and by every navigation from this
 * screen.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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

import com.google.gson.Gson;
import com.qihoo360.replugin.RePlugin;
import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.seldavia.function.txxpluginsdk.user.TXXUserDBHelper;
import com.seldavia.function.txxpluginsdk.user.TXXUserSPManager;
import com.seldavia.function.txxpluginsdk.user.bean.TXXUser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.ChangePhoneActivity;
import com.symerio.app.login.change_phone.util.RsaUtils;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.net.ApiClient;
import com.symerio.app.login.commom.bean.NetWorkChange;
import com.symerio.app.login.commom.bean.PersonInfo;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.LogUtils;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.NetErrorPopupWindow;
import com.symerio.app.login.commom.utils.PhoneIp;
import com.symerio.app.login.commom.utils.RegexUtil;
import com.symerio.app.login.commom.utils.ScreenUtils;
import com.symerio.app.login.commom.utils.VersionInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/*
* 《密码登录》
* */
public class PwdLoginActivity extends BaseActivity {

    /**
     * Title bar, and also the anchor below which the network-error popup appears.
     */
    @BindView(R.id.rl_login_title)
    RelativeLayout rlLoginTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_validate_password)
    EditText edtValidatePassword;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;
    @BindView(R.id.btn_validate_login)
    Button btnValidateLogin;
    @BindView(R.id.tv_validate_changePwd)
    TextView tv_validate_changePwd;
    @BindView(R.id.tv_validate_changephone)
    TextView tv_validate_changephone;

    /**
     * Built once in onCreate and reused by showWarningDialog, which recreates it only if it is
     * null.
     */
    private CenterDialog verifyDialog;
    /**
     * Replaced by a new instance each time showBindDialog runs.
     */
    private ConfirmDialog bindDialog;
    /**
     * Created on first use by checkWeChatInstalled; sendWeChatAuth needs it to be non-null, so
     * that check has to run first.
     */
    private IWXAPI wxApi;
    /**
     * Taken from the launching Intent, false when absent, and stored in the cached user record
     * after a successful login.
     */
    private boolean isAgent = false;
    private String channel;         //渠道
    private String branchOffice;    //机构
    private String staffNumber;     //工号
    private boolean passwordVisible = false;// 默认false代表不可见
    /**
     * Either "open" or "close", decided in onCreate and sent as the "method" login parameter.
     */
    private String loginMethod;
    /**
     * Preferences file named "autoLogin", shared by onCreate, login and both bind-dialog handlers.
     */
    private TXXCommonSPUtils spUtils;
    /**
     * Non-null only while a popup created by popupNetWorkWindow is being tracked.
     */
    NetErrorPopupWindow netErrorPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdlogin);
        verifyDialog = new CenterDialog(this);
        ButterKnife.bind(this);
        // The banner is stretched to full screen width and its height is set to a fixed fraction
        // of that width, truncated to int: a 1080 px wide screen gives (int)(1080 * 0.48472223) =
        // 523 px.
        int width = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = ivLoginBg.getLayoutParams();
        params.width = width;
        int height = (int) (width * 0.48472223F);
        params.height = height;
        ivLoginBg.setLayoutParams(params);
        Intent intent = getIntent();
        // A missing extra leaves its identifier null, and string concatenation in login then turns
        // it into the text "null".
        if (intent != null) {
            channel = intent.getStringExtra("channel");
            staffNumber = intent.getStringExtra("staffNumber");
            branchOffice = intent.getStringExtra("branchOffice");
            isAgent = intent.getBooleanExtra("isAgent", false);
        }

        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        // The change-phone link is offered only for channel "2".
        if ("2".equals(channel)) {
            tv_validate_changephone.setVisibility(View.VISIBLE);
        } else {
            tv_validate_changephone.setVisibility(View.GONE);
        }

        // Quick-login settings are looked up under App.staffKey as it stands before this login.
        // The method is "close" only when the fingerprint flag is false and no gesture is stored;
        // otherwise it is "open".
        boolean isFinger = spUtils.getBoolean(App.staffKey + "finger", false);
        String gesture = spUtils.getString(App.staffKey + "gesture", "");
        if (!isFinger && TextUtils.isEmpty(gesture)) {
            loginMethod = "close";
        } else {
            loginMethod = "open";
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_password_show, R.id.btn_validate_login, R.id.tv_validate_changePwd, R.id.tv_validate_changephone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_show:
                // Flag, icon and transformation method change together, so the flag always matches
                // what the field shows.
                if (passwordVisible) {
                    //密码隐藏
                    passwordVisible = false;
                    ivPasswordShow.setImageResource(R.mipmap.login_close);
                    edtValidatePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    ivPasswordShow.setImageResource(R.mipmap.login_show);
                    //显示密码
                    edtValidatePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_validate_login:
                // The emptiness check uses the raw text, but the format check and the encrypted
                // value use the trimmed text, so input made only of spaces passes this test and
                // reaches RegexUtil as an empty string.
                if (TextUtils.isEmpty(edtValidatePassword.getText().toString())) {
                    ToastUtils.show("请输入密码");
                } else if (!RegexUtil.checkCharAndNum(edtValidatePassword.getText().toString().trim())) {
                    ToastUtils.show("密码格式不正确，请重新输入");
                } else {
                    // login only starts the asynchronous request, so this analytics event is
                    // recorded before any response arrives.
                    login();
                    Analytics.trackEvent(this, EventKeys.eventKey18, EventKeys.eventKey20, null);
                }
                break;
            case R.id.tv_validate_changePwd:
                // Passes on the same three identifiers this activity was started with.
                Intent resetPwdIntent = new Intent(this, ResetPwdActivity.class);
                resetPwdIntent.putExtra("staffNumber", staffNumber);
                resetPwdIntent.putExtra("channel", channel);
                resetPwdIntent.putExtra("branchOffice", branchOffice);
                startActivity(resetPwdIntent);
                break;
            case R.id.tv_validate_changephone:
                Map<String, Object> mapdate = new HashMap<>();
                mapdate.put("orgCode", branchOffice);
                mapdate.put("staffNumber", staffNumber);
                mapdate.put("channel", channel);
                Analytics.trackEvent(this, EventKeys.eventKey18, EventKeys.eventKey04, mapdate);
                Intent cgphone = new Intent(this, ChangePhoneActivity.class);
                // This Intent uses upper-case keys, unlike the reset-password Intent, and passes
                // TOKEN as an empty string.
                cgphone.putExtra("TYPE", 0);
                cgphone.putExtra("PAGEFLAG", 1);
                cgphone.putExtra("CHANNEL", channel);
                cgphone.putExtra("BRANCHOFFICE", branchOffice);
                cgphone.putExtra("STAFFNUM", staffNumber);
                cgphone.putExtra("TOKEN", "");
                startActivity(cgphone);
                break;
        }
    }

    /**
     * Receives network-state events from EventBus on the main thread. Any visible popup is
     * dismissed first, so at most one is tracked. A new popup is shown only when the event reports
     * no connection, so a reconnect simply clears the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange event) {
        if (netErrorPopupWindow != null && netErrorPopupWindow.isShowing()) {
            netErrorPopupWindow.dismiss();
            netErrorPopupWindow = null;
        }
        if (!event.isConnected()) {
            netErrorPopupWindow = new NetErrorPopupWindow(this);
            netErrorPopupWindow.showAtDropDownRight(rlLoginTitle);
        }
    }

    private void login() {
        // The loading indicator is hidden again in onCompleted or onError.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("orgCode", branchOffice);
        params.put("staffNumber", staffNumber);
        params.put("method", loginMethod);
        params.put("ipAddr", PhoneIp.getPsdnIp());
        params.put("imei", spUtils.getString("imei"));
        params.put("deviceName", Build.MODEL);
        params.put("deviceType", Build.BRAND + " Android " + Build.VERSION.RELEASE);
        spUtils.put("imei", spUtils.getString("imei"));
        params.put("sysVersion", VersionInfo.getVersionCode(this));

        //密码加密
        String passwordStr = "txx@" + channel + "_" + branchOffice + "_"
                + staffNumber + "#" + edtValidatePassword.getText().toString().trim();
        // The plaintext joins a fixed prefix, the three identifiers and the trimmed password. For
        // example, channel "2", branch "B1", staff "007" and password "abc123" give
        // "txx@2_B1_007#abc123", which is then RSA-encrypted with the embedded public key.
        String password = RsaUtils.encryptString(passwordStr, "MIGfMA0GCSqKQBs6VFGPZXFKR9OJKVIQeIETiJO9g0gKPVJycxwfvwMI8RfVtB/Mq9tEzVK61FN/YC6fbB1LiYqRwm8WCQDXKhQgrTiM1WBINjfQ2sYNHXvxzjr26FV0ASywQ3hQbF2mYlFS2zq7F9HkPGTyDqW6gRaQhY+HtNy2/RAJSJNuid8MWjNExAfVvJOJsxmvow4tZX5q3tWQASVW");
        params.put("password", password);
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        // The log copy is a separate HashMap, so removing the password here leaves params, and the
        // request built from it, unchanged.
        logParams.remove("password");
        LogUtils.log("param", logParams.toString());
        // Under RxJava 1, a successful call delivers onNext and then onCompleted, while a failure
        // delivers only onError. Both ending paths therefore hide the loading indicator.
        ApiClient.subscribe(ApiClient.getApi().login(params), new Subscriber<PersonInfo>() {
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
            public void onNext(PersonInfo personInfo) {
                handleLoginResponse(personInfo);
            }

            // Only rspCode "0" counts as success; every other code ends in a warning dialog.
            private void handleLoginResponse(PersonInfo personInfo) {
                LogUtils.log("validate", personInfo.getSign());
                switch (personInfo.getRspCode()) {
                    case "0":
                        // The token is kept both in App and in the shared user preferences.
                        App.token = personInfo.getInfo().getToken();
                        TXXUserSPManager.getInstance(App.getContext()).putToken(personInfo.getInfo().getToken());
                        // The staff key has the form channel_orgCode_staffNumber, for example
                        // "2_B1_007". The next onCreate uses it to find quick-login settings, and
                        // buildTxxUser uses the same format for the record id.
                        App.staffKey = personInfo.getInfo().getUserInfo().getChannel() + "_" + personInfo.getInfo().getUserInfo().getOrgCode() + "_" + personInfo.getInfo().getUserInfo().getStaffNumber();
                        TXXUserSPManager.getInstance(App.getContext()).putStaffBuidler(App.staffKey);
                        spUtils.put("freshmanAutoLogin", false);


                        // The staff role is decided by whether the roles list contains "staff".
                        boolean isStaff = personInfo.getInfo().getUserInfo().getRoles().contains("staff");
                        TXXUser txxUser;
                        boolean saveFlag = false;
                        // A failure while building or caching the user is only printed. saveFlag
                        // stays false, App.userInfo keeps its previous value, and login still
                        // continues.
                        try {
                            txxUser = buildTxxUser(personInfo.getInfo().getUserInfo(), isStaff, isAgent, personInfo.getInfo().getIsBind(), personInfo.getInfo().getCodeList());
                            saveFlag = TXXUserDBHelper.getInstance(App.getContext()).cacheUserInfo(txxUser);
                            App.userInfo = txxUser;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 登录成功后缓存用户信息到userInfo中
                        try {
                            // Asks the host application, through its class loader, to run a static
                            // no-argument initUserInfo, which is why invoke gets null as its
                            // receiver. Any reflection failure is printed and ignored.
                            Class<?> clazz = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem.user.HostUserUtil");
                            Method method = clazz.getMethod("initUserInfo");
                            method.invoke(null);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // The index and function lists are stored as JSON text in the autoLogin
                        // preferences.
                        Gson gson = new Gson();
                        String strindexInfoList = gson.toJson(personInfo.getInfo().getIndexInfoList());
                        String strfunctionList = gson.toJson(personInfo.getInfo().getFunctionList());
                        spUtils.put("indexInfoList", strindexInfoList);
                        spUtils.put("functionList", strfunctionList);
                        LogUtils.log("zcc", "底部导航PwdLoginActivity：" + strindexInfoList);
                        LogUtils.log("zcc", "19个功能PwdLoginActivity：" + strfunctionList);
                        LogUtils.log("userInfo", "数据库存储成功了吗：" + saveFlag);

                        // An isBind of "0" opens the WeChat binding prompt. Any other value,
                        // including null, goes straight to the main plugin activity and closes
                        // this screen.
                        if ("0".equals(personInfo.getInfo().getIsBind())) {
                            //弹窗进行绑定微信
                            showBindDialog();
                        } else {
                            Intent intent = RePlugin.createIntent("app.main", "com.symerio.app.main.MainActivity");
                            RePlugin.startActivity(PwdLoginActivity.this, intent);
                            finish();
                        }
                        break;
                    default:
                        // When error is non-empty it is parsed as a decimal integer. A value of 5
                        // or more shows the reset prompt instead of the server text: "5" prompts a
                        // reset, while "4" shows rspDesc.
                        if (!TextUtils.isEmpty(personInfo.getInfo().getError())
                                && Integer.parseInt(personInfo.getInfo().getError()) >= 5)
                            showWarningDialog(personInfo.getRspDesc(), "忘记密码了吗？去重置密码吧！");
                        else
                            showWarningDialog(personInfo.getRspDesc(), "");
                        break;
                }
            }
        });
    }

    /**
     * A non-empty resetMessage replaces message in the dialog and makes the OK button open
     * ResetPwdActivity; with an empty resetMessage the button only closes the dialog. The layout
     * and listener are set again on every call, which lets the dialog instance be reused.
     */
    private void showWarningDialog(String message, String resetMessage) {
        if (verifyDialog == null) {
            verifyDialog = new CenterDialog(this);
        }
        verifyDialog.showLayout(R.layout.dialog_verify);
        TextView tvWarnMsg = verifyDialog.findViewById(R.id.tv_warn_msg);
        if (!TextUtils.isEmpty(resetMessage)) {
            tvWarnMsg.setText(resetMessage);
        } else {
            tvWarnMsg.setText(message);
        }
        verifyDialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
                if (!TextUtils.isEmpty(resetMessage)) {
                    Intent intent = new Intent(PwdLoginActivity.this, ResetPwdActivity.class);
                    intent.putExtra("staffNumber", staffNumber);
                    intent.putExtra("channel", channel);
                    intent.putExtra("branchOffice", branchOffice);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first constructor argument is null and the second is the channel_orgCode_staffNumber
     * key, matching App.staffKey. The remaining values are passed positionally, so their order
     * must follow the TXXUser constructor.
     */
    private TXXUser buildTxxUser(PersonInfo.InfoBean.UserInfoBean userInfo, boolean isStaff, boolean isAgent, String isBind, List<String> codeList) {
        TXXUser txxUser = new TXXUser(null, userInfo.getChannel() + "_" + userInfo.getOrgCode() + "_" + userInfo.getStaffNumber(),
                userInfo.getId(), isStaff, isAgent, isBind, userInfo.getChannel(), userInfo.getStaffNumber(), userInfo.getOrgCode(), userInfo.getOrgDesc(), userInfo.getCardType(), userInfo.getCardSeq(), userInfo.getEnterDate(), userInfo.getWorkLife(), userInfo.getTotalPolicyNum(), userInfo.getTotalCustomerNum(), userInfo.getHighestEdu(), userInfo.getMobile(), userInfo.getGender(), userInfo.getAddress(), userInfo.getName(), userInfo.getNickName(),
                userInfo.getHeadUrl(), userInfo.getPassword(), userInfo.getRankDesc(), userInfo.getHonorDesc(), userInfo.getAgtype(), userInfo.getUcmCompanyCode(), userInfo.getUcmEmployNo(), userInfo.getEmployeeNumber(), userInfo.getBranchType(), userInfo.getReceiptno(), userInfo.getAracde(), userInfo.getAgntbr(), userInfo.getRoles(), codeList);
        Log.e("ValidateActivity", "setDB,userid = " + userInfo.getChannel() + "_" + userInfo.getOrgCode() + "_" + userInfo.getStaffNumber());
        Log.e("ValidateActivity", "setDB,userInfo = " + txxUser.toString());
        return txxUser;
    }

    /**
     * Confirm starts WeChat authorization and keeps the user on this screen. Cancel clears the
     * saved nickname and avatar URL, opens the main plugin activity and finishes.
     */
    private void showBindDialog() {
        bindDialog = new ConfirmDialog(this);
        bindDialog.setMessage(getResources().getString(R.string.bind));
        bindDialog.setConfirmButton("确定", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Analytics.trackEvent(PwdLoginActivity.this, EventKeys.eventKey01, EventKeys.eventKey28, null);
                // When WeChat is missing, checkWeChatInstalled only shows a toast, so the auth
                // request is still sent. It must run first because it is what creates wxApi.
                checkWeChatInstalled();
                sendWeChatAuth();

                // Calls updateIsMain(false) on the host AppUtil instance obtained from its static
                // getInstance. Any failure is printed, and the dialog still closes.
                try {
                    Class<?> clazz = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem.user.AppUtil");
                    Method methodAppUtil = clazz.getMethod("getInstance");
                    Object appUtil = methodAppUtil.invoke(null);
                    Method updateIsMain = clazz.getMethod("updateIsMain", boolean.class);
                    updateIsMain.invoke(appUtil, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bindDialog.dismiss();
            }
        });
        bindDialog.setCancelButton("取消", new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                //不进行绑定
                Analytics.trackEvent(PwdLoginActivity.this, EventKeys.eventKey01, EventKeys.eventKey27, null);
                spUtils.put("nickName", "");
                spUtils.put("headUrl", "");
                Intent intent = RePlugin.createIntent("app.main", "com.symerio.app.main.MainActivity");
                RePlugin.startActivity(PwdLoginActivity.this, intent);
                bindDialog.dismiss();
                finish();
            }
        });
        bindDialog.show();
    }

    /**
     * Creates wxApi on the first call and keeps it for later requests.
     */
    private void checkWeChatInstalled() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信，请下载安装");
        }
    }

    /**
     * Requests the user-info scope. WeChat returns the state value unchanged in its reply, which
     * lets that reply be matched to this request.
     */
    private void sendWeChatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "exampleco";
        wxApi.sendReq(req);
    }
}
