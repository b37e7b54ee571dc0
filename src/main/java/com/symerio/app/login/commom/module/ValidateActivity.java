/*
 * Second step of a login: the screen reads the staff identity and a remaining-code count from its
 * launching intent, runs a 120-second countdown that locks the resend button, and takes a
 * verification code and password. On submit, submitLogin hashes the code, RSA-encrypts a prefixed
 * password and posts both with device data. handlePersonInfo then stores the token, staff key,
 * user record and menu JSON, and either opens the main plugin activity or asks the user to bind
 * WeChat. Resend requests go through resendVerifyCode and handleResendValidate, which refresh the
 * count and verCode. The countdown value is shared between a Timer thread that decrements it and a
 * main-thread Handler that redraws the button.
 */
package com.symerio.app.login.commom.module;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.symerio.app.login.commom.bean.ResendValidate;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.LogUtils;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.MD5Util;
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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Expects the extras channel, staffNumber, branchOffice, verCode, isAgent, mobile and count in its
 * intent; a missing string extra stays null and shows up as the text null wherever it is
 * concatenated.
 */
public class ValidateActivity extends BaseActivity {

    @BindView(R.id.rl_login_title)
    RelativeLayout rlLoginTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login_mobile)
    TextView tvValidatePhoneNum;
    @BindView(R.id.edt_validate_num)
    EditText edtValidateNum;
    @BindView(R.id.edt_validate_password)
    EditText edtValidatePassword;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;
    @BindView(R.id.btn_validate)
    Button btnValidate;
    @BindView(R.id.btn_validate_login)
    Button btnValidateLogin;
    @BindView(R.id.tv_validate_changephone)
    TextView tv_validate_changephone;
    /**
     * Channel, staff number and branch office are joined as channel_branch_staff for the resend
     * request, the password prefix and the change-phone extras; channel "2" also shows the
     * change-phone link.
     */
    private String channel;
    private String staffNumber;
    private String branchOffice;
    /**
     * Either open or close, sent as the method field of the login request and decided once in
     * onCreate.
     */
    private String loginMethod;
    /**
     * Preferences file named autoLogin; holds imei, the fingerprint and gesture settings, and the
     * index and function lists saved after a successful login.
     */
    private TXXCommonSPUtils spUtils;
    /**
     * Set from the intent and replaced by each successful resend response.
     */
    private String verCode;
    private IWXAPI wxApi;
    /**
     * Created in onCreate and reused by showWarning for every server warning, so only one warning
     * dialog exists at a time.
     */
    private CenterDialog dialog;
    private TextView tvRemainCount;
    /**
     * One Timer lives for the whole activity and is cancelled in onDestroy; each restart replaces
     * only the task, never the Timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    private ConfirmDialog confirmDialog;
    /**
     * Replaced on every network change event, so at most one popup is open.
     */
    NetErrorPopupWindow networkErrorPopup;

    /**
     * Handler message codes: 1 re-enables the resend button; the literal 0 in the handler redraws
     * the seconds left.
     */
    private final int msgEnableButton = 1;
    private final int msgSpare = 2;
    private boolean isAgent = false;
    /**
     * Tracks whether the password is shown in clear text; toggled by the eye icon.
     */
    private boolean passwordVisible = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById and ButterKnife.bind, which fill the view
        // fields used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        tvRemainCount = findViewById(R.id.tv_num);
        dialog = new CenterDialog(this);
        ButterKnife.bind(this);
        ViewGroup.LayoutParams linearParams = ivLoginBg.getLayoutParams();
        linearParams.width = ScreenUtils.getScreenWidth(this);
        // The background spans the screen width with a height from a fixed ratio, e.g. width 1080
        // gives (int)(1080 × 0.48472223) = 523.
        linearParams.height = (int) (linearParams.width * 0.48472223f);
        ivLoginBg.setLayoutParams(linearParams);
        // The countdown starts at once, so the resend button is locked for the first 120 seconds,
        // as after a code has just been sent.
        startCountdown();
        Intent intent = getIntent();
        if (intent != null) {
            channel = intent.getStringExtra("channel");
            staffNumber = intent.getStringExtra("staffNumber");
            branchOffice = intent.getStringExtra("branchOffice");
            verCode = intent.getStringExtra("verCode");
            isAgent = intent.getBooleanExtra("isAgent", false);
            String mobilePhone = intent.getStringExtra("mobile");
            tvValidatePhoneNum.setText(mobilePhone);
            String remainCount = intent.getStringExtra("count");
            // The count is wrapped in a font tag so Html.fromHtml renders the number in its own
            // colour.
            String value = "（您今天还有<font color=\"#ff5722\">"+remainCount+"</font>次机会）";
            tvRemainCount.setText(Html.fromHtml(value));
        }

        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");


        // Only channel "2" offers the change-phone link; any other value, including null, hides
        // it.
        if ("2".equals(channel)) {
            tv_validate_changephone.setVisibility(View.VISIBLE);
        } else {
            tv_validate_changephone.setVisibility(View.GONE);
        }

        //open when fingerprint or gesture login is set, otherwise close
        boolean fingerFlag = this.spUtils.getBoolean(App.staffKey + "finger", false);
        String gesture = this.spUtils.getString(App.staffKey + "gesture", "");
        // Example: fingerprint false and an empty gesture give close; a true fingerprint flag or
        // any saved gesture gives open.
        if (!fingerFlag && TextUtils.isEmpty(gesture)) {
            loginMethod = "close";
        } else {
            loginMethod = "open";
        }
    }

    /**
     * Restarts the resend lock from 120 seconds; safe to call again while a countdown is running.
     */
    public void startCountdown() {
        // Reset before scheduling, so a restart always counts from 120 and not from where the old
        // task stopped.
        countdownSeconds = 120;
        if (timer == null) {
            timer = new Timer();
        }
        // Cancelling the old task first keeps a single task ticking; two tasks would decrement the
        // shared counter twice per second.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the button is only changed through
                // countdownHandler, because views must be updated on the UI thread.
                countdownSeconds--;
                // Trace: the first tick runs with no delay and leaves 119; the 120th tick reaches
                // 0, sends the enable message and cancels this task, leaving the Timer free for
                // the next restart.
                if (countdownSeconds <= 0) {
                    countdownHandler.sendEmptyMessage(msgEnableButton);
                    cancel();
                } else {
                    countdownHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Shared between the Timer thread, which decrements it, and the handler, which reads it for
     * the label.
     */
    private int countdownSeconds = 120;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main looper and handleMessage runs on the UI thread.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgEnableButton:
                    btnValidate.setEnabled(true);
                    btnValidate.setText("重新获取");
                    break;
                case 0:
                    btnValidate.setEnabled(false);
                    // Pads single digits: 9 shows as 09s, 10 as 10s.
                    if (countdownSeconds < 10) {
                        btnValidate.setText("0" + countdownSeconds + "s");
                    } else {
                        btnValidate.setText(countdownSeconds + "s");
                    }
                    break;
            }
        }

    };

    /**
     * One handler for all five clickable views, wired through ButterKnife's generated binding.
     */
    @OnClick({R.id.iv_back,R.id.iv_password_show, R.id.btn_validate_login, R.id.btn_validate,R.id.tv_validate_changephone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password_show:
                // Switches the transformation method and icon together, so the icon always matches
                // whether the text is masked.
                if (passwordVisible){
                    passwordVisible = false;
                    ivPasswordShow.setImageResource(R.mipmap.login_close);
                    edtValidatePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    passwordVisible = true;
                    ivPasswordShow.setImageResource(R.mipmap.login_show);
                    edtValidatePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
              break;
            case R.id.btn_validate_login:
                // Checks run in order: code present, password present, then password format; only
                // the first failing check shows its toast.
                if (TextUtils.isEmpty(edtValidateNum.getText().toString())) {
                    ToastUtils.show("请输入验证码");
                } else {
                    // The server checks the code with the login; a wrong one comes back as its warning.
                    if (TextUtils.isEmpty(edtValidatePassword.getText().toString())) {
                        ToastUtils.show("请输入密码");
                    } else {
                        // Checks the trimmed text, which is the same text submitLogin encrypts.
                        if (!RegexUtil.checkCharAndNum(edtValidatePassword.getText().toString().trim())) {
                            ToastUtils.show("密码格式不正确，请重新输入");
                        } else {
                            // Tracked once the request has started, so the event is recorded
                            // whether or not the login later succeeds.
                            submitLogin();
                            //登录按钮点击埋点
                            Analytics.trackEvent(ValidateActivity.this, EventKeys.eventKey18,
                                    EventKeys.eventKey20, null);
                        }
                    }
                }
                break;
            case R.id.tv_validate_changephone:
                Map<String, Object> map = new HashMap<>();
                map.put("orgCode", branchOffice);
                map.put("staffNumber", staffNumber);
                map.put("channel", channel);
                Analytics.trackEvent(ValidateActivity.this, EventKeys.eventKey18,
                        EventKeys.eventKey04, map);

                // Passes the staff identity with TYPE 0, PAGEFLAG 1 and an empty TOKEN, because no
                // token exists before login.
                Intent intent = new Intent(ValidateActivity.this, ChangePhoneActivity.class);
                intent.putExtra("TYPE", 0);
                intent.putExtra("PAGEFLAG", 1);
                intent.putExtra("CHANNEL", channel);
                intent.putExtra("BRANCHOFFICE", branchOffice);
                intent.putExtra("STAFFNUM", staffNumber);
                intent.putExtra("TOKEN", "");
                startActivity(intent);
                break;
            case R.id.btn_validate:
                // Restarting first locks the button on the first tick, which has no delay, before
                // the new request is sent.
                startCountdown();
                resendVerifyCode();
                break;
            default:
        }
    }

    /**
     * Requests a new code for channel_branch_staff and the stored imei; a network failure only
     * shows a toast and leaves the countdown running.
     */
    private void resendVerifyCode() {
        LogUtils.log("resend", channel + "_" + branchOffice + "_" + staffNumber);
        ApiClient.subscribe(ApiClient.getApi().resendVerifyCode(channel + "_" + branchOffice
                        + "_" + staffNumber,
                spUtils.getString("imei")), new Subscriber<ResendValidate>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("网络异常，请稍后再试");
            }

            @Override
            public void onNext(ResendValidate resendValidate) {
                handleResendValidate(resendValidate);
            }
        });
    }

    /**
     * 处理验证码重新获取返回，验证码
     */
    private void handleResendValidate(ResendValidate resendValidate) {
        // Code 0 refreshes the count and verCode; -100, 100, 200 and 300 show the server
        // description in the warning dialog; any other code is ignored without a message.
        switch (resendValidate.getRspCode()) {
            case "0":
                String count = resendValidate.getInfo().getCount();
                String value = "您今天还有<font color=\"#fe5722\">"
                        +count
                        +"</font>次机会";
                ToastUtils.show("您今日还可获取"+count+"次验证码。");
                tvRemainCount.setText(Html.fromHtml(value));
                // Keeps verCode in step with the newest code the server reports.
                verCode = resendValidate.getInfo().getVerCode();
                break;
            case "-100":
            case "100":
            case "200":
            case "300":
                showWarning(resendValidate.getRspDesc());
                break;
            default:
                break;
        }

    }

    /**
     * EventBus delivers this on the main thread; the old popup is dismissed first, and a new one
     * is anchored to the title bar only when the network is down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupNetWorkWindow(NetWorkChange netWorkChange) {
        if (networkErrorPopup != null && networkErrorPopup.isShowing()) {
            networkErrorPopup.dismiss();
            networkErrorPopup = null;
        }

        if (!netWorkChange.isConnected()) {
            networkErrorPopup = new NetErrorPopupWindow(this);
            networkErrorPopup.showAtDropDownRight(rlLoginTitle);
        }
    }


    /**
     * Builds the login form, posts it through ApiClient and hands the response to
     * handlePersonInfo.
     */
    private void submitLogin() {
        // The loading indicator stays up until onCompleted or onError hides it.
        showLoading();
        Map<String, String> validateDate = new HashMap<>();
        validateDate.put("channel", channel);
        validateDate.put("orgCode", branchOffice);
        validateDate.put("staffNumber", staffNumber);
        validateDate.put("method", loginMethod);
        // The code is sent as the lowercase MD5 hex of the trimmed input, not as typed.
        validateDate.put("verifiCode", MD5Util.md5(edtValidateNum
                .getText().toString().trim()).toLowerCase());
        validateDate.put("ipAddr", PhoneIp.getPsdnIp());
        validateDate.put("imei", spUtils.getString("imei"));
        validateDate.put("deviceName", android.os.Build.MODEL);
        // Example: brand X with release 9 gives "X Android 9".
        validateDate.put("deviceType", android.os.Build.BRAND + " Android " + Build.VERSION.RELEASE);
        spUtils.put("imei", spUtils.getString("imei"));
        validateDate.put("sysVersion", VersionInfo.getVersionCode(this));
        // Plaintext before encryption is txx@ + channel_branch_staff + # + trimmed password, e.g.
        // channel 2, branch 01, staff 123 and password abc1 give txx@2_01_123#abc1.
        final String oriPassword = "txx@"+channel+"_" + branchOffice + "_" + staffNumber + "#"
                + edtValidatePassword.getText().toString().trim();
        // The result of encrypting with the embedded key string is what goes out as password.
        String encryptPassowrd = RsaUtils.encryptString(oriPassword,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1t0jIMFYnrdblpzAY2VcShI/Pp9kThIV16AG/MT4lvU1DoZwUnr1YYYHYQpYioPtG0OFFJbtH0tEPHKetzaq01IS4MPbrM2tNjA7oFqVR0cx3Y4SxRKAlNoK9gKsSrX+EsHy5/TOASOYlsc1FDaZRlApWlQZQflvzse6vLH4e5wIDAQAB");
        validateDate.put("password",    encryptPassowrd);
        // Only the key names are logged, so the code and password values do not appear in the log.
        LogUtils.log("param", validateDate.keySet().toString());
        // With RxJava, onNext runs handlePersonInfo before onCompleted hides the loading
        // indicator.
        ApiClient.subscribe(ApiClient.getApi().login(validateDate), new Subscriber<PersonInfo>() {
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
                handlePersonInfo(personInfo);

            }
        });
    }

    /**
     * 处理登录返回的
     */
    private void handlePersonInfo(PersonInfo personInfo) {
        LogUtils.log("validate", personInfo.getSign());
        // Only code 0 is a successful login; the listed error codes show the server description;
        // any other code leaves the screen unchanged.
        switch (personInfo.getRspCode()) {
            case "0":
                // The token is kept both in memory on App and in preferences.
                App.token = personInfo.getInfo().getToken();
                //sp存储token
                TXXUserSPManager.getInstance(App.getContext()).putToken(personInfo.getInfo().getToken());
                // Example: channel 2, orgCode 01 and staff 123 give the staff key 2_01_123, the
                // same form buildTxxUser uses as the user key.
                App.staffKey = personInfo.getInfo().getUserInfo().getChannel() + "_" +
                        personInfo.getInfo().getUserInfo().getOrgCode() + "_" +
                        personInfo.getInfo().getUserInfo().getStaffNumber();
                //sp存储此业务员构建者
                TXXUserSPManager.getInstance(App.getContext()).putStaffBuidler(App.staffKey);
                // Clears the freshmanAutoLogin flag once a login through this screen has
                // succeeded.
                spUtils.put("freshmanAutoLogin",false);
                List<String> roles = personInfo.getInfo().getUserInfo().getRoles();
                // The user is treated as staff only when roles contains the exact string staff.
                boolean isStaff = false;
                if (roles.contains("staff")){
                    isStaff = true;
                }
                TXXUser userInfo = null;
                boolean isSuccess = false;
                // Failures while building or caching the user are only printed and the login
                // carries on; App.userInfo keeps its previous value if buildTxxUser or
                // cacheUserInfo throws.
                try {
                     userInfo = buildTxxUser(personInfo.getInfo().getUserInfo(),isStaff,isAgent,
                           personInfo.getInfo().getIsBind(),personInfo.getInfo().getCodeList());
                    isSuccess = TXXUserDBHelper.getInstance(App.getContext()).cacheUserInfo(userInfo);
                    App.userInfo = userInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loads a host class by name through RePlugin's host class loader and calls its
                // static no-argument initUserInfo, after the user record has been cached; any
                // failure is printed and ignored.
                try {
                    Class clazz = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem.user.HostUserUtil");
                    Method initUserInfoMethod = clazz.getMethod("initUserInfo");
                    initUserInfoMethod.invoke(null);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                //存储indexInfoList与functionList   主页与导航
                Gson gson = new Gson();
                String indexInfoList = gson.toJson(personInfo.getInfo().getIndexInfoList());
                String funtionList = gson.toJson(personInfo.getInfo().getFunctionList());

                spUtils.put("indexInfoList", indexInfoList);
                spUtils.put("functionList", funtionList);

                LogUtils.log("zcc", "底部导航ValidateActivity：" + indexInfoList);
                LogUtils.log("zcc", "19个功能ValidateActivity：" + funtionList);


                LogUtils.log("userInfo","数据库存储成功了吗："+isSuccess);

                // Bind state "0" keeps this screen open behind the bind dialog; any other value,
                // null included, goes straight to the main screen.
                String bindState = personInfo.getInfo().getIsBind();
                if ("0".equals(bindState)){
                    showBindDialog();
                }else{
                    // Opens MainActivity in the app.main plugin and finishes this screen, so back
                    // does not return to it.
                    Intent intent = RePlugin.createIntent("app.main","com.symerio.app.main.MainActivity");
                    RePlugin.startActivity(this,intent);
                    finish();
                }

                break;

            case "-100":
            case "100":
            case "200":
            case "300":

                // No break is needed, since this is the last case in the switch.
                showWarning(personInfo.getRspDesc());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer so no task keeps posting to the handler after the views are gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a server message in the reused warning dialog, creating the dialog if it is missing.
     */
    private void showWarning(String msg) {
        if (dialog == null){
            dialog = new CenterDialog(this);
        }
        // The layout is set on each call, so the message view and OK button are looked up again
        // after showLayout.
        dialog.showLayout(R.layout.dialog_verify);
        TextView tv = dialog.findViewById(R.id.tv_warn_msg);
        tv.setText(msg);
        dialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 构建TXXUser对象
     */
    private TXXUser buildTxxUser(PersonInfo.InfoBean.UserInfoBean personInfoUserInfo,
                                 boolean isStaff,boolean isAgent,String isBind,List<String> codeList) {
        TXXUser hostUserInfo = new TXXUser(null,personInfoUserInfo.getChannel() + "_" +
                personInfoUserInfo.getOrgCode() + "_" +
                personInfoUserInfo.getStaffNumber(),
                personInfoUserInfo.getId()
                , isStaff, isAgent, isBind, personInfoUserInfo.getChannel(),
                personInfoUserInfo.getStaffNumber(),
                personInfoUserInfo.getOrgCode(),
                personInfoUserInfo.getOrgDesc(),
                personInfoUserInfo.getCardType(),
                personInfoUserInfo.getCardSeq(),
                personInfoUserInfo.getEnterDate(),
                personInfoUserInfo.getWorkLife(),
                personInfoUserInfo.getTotalPolicyNum(),
                personInfoUserInfo.getTotalCustomerNum(),
                personInfoUserInfo.getHighestEdu(),
                personInfoUserInfo.getMobile(),
                personInfoUserInfo.getGender(),
                personInfoUserInfo.getAddress(),
                personInfoUserInfo.getName(),
                personInfoUserInfo.getNickName(),
                personInfoUserInfo.getHeadUrl(),
                personInfoUserInfo.getPassword(),
                personInfoUserInfo.getRankDesc(),
                personInfoUserInfo.getHonorDesc(),
                personInfoUserInfo.getAgtype(),
                personInfoUserInfo.getUcmCompanyCode(),
                personInfoUserInfo.getUcmEmployNo(),
                personInfoUserInfo.getEmployeeNumber(),
                personInfoUserInfo.getBranchType(),
                personInfoUserInfo.getReceiptno(),
                personInfoUserInfo.getAracde(),
                personInfoUserInfo.getAgntbr(),
                personInfoUserInfo.getRoles(),
                codeList);
        // Logs the key and the full user record through Log.e under the ValidateActivity tag.
        Log.e("ValidateActivity","setDB,userid = "+personInfoUserInfo.getChannel() + "_" +
                personInfoUserInfo.getOrgCode() + "_" +
                personInfoUserInfo.getStaffNumber());
        Log.e("ValidateActivity","setDB,userInfo = "+hostUserInfo.toString());
        return hostUserInfo;

    }

    /**
     * Asks a newly logged-in, unbound user to link WeChat; confirm starts the WeChat
     * authorisation, cancel goes on to the main screen.
     */
    private void showBindDialog(){
        confirmDialog = new ConfirmDialog(this);
        String value = getResources().getString(R.string.bind);
        confirmDialog.setMessage(value);
        confirmDialog.setConfirmButton("确定", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Analytics.trackEvent(ValidateActivity.this, EventKeys.eventKey01,
                        EventKeys.eventKey28, null);
                // checkWeChatInstalled must run first, because it creates wxApi, which
                // requestWeChatAuth uses; a missing WeChat app only shows a toast and the request
                // is still sent.
                checkWeChatInstalled();
                requestWeChatAuth();
                try {
                    // Calls updateIsMain(false) on the instance returned by a host class's static
                    // getInstance, found by name through the host class loader; any failure is
                    // printed and ignored.
                    Class clazz = RePlugin.getHostClassLoader().loadClass("com.brasalio.isalessystem.user.AppUtil");
                    Method getInstance = clazz.getMethod("getInstance");
                    Object appUtils = getInstance.invoke(null);
                    Method updateIsMain = clazz.getMethod("updateIsMain",boolean.class);
                    updateIsMain.invoke(appUtils,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Confirm leaves this activity open; only cancel finishes it.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelButton("取消", new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                Analytics.trackEvent(ValidateActivity.this, EventKeys.eventKey01,
                        EventKeys.eventKey27, null);
                // Clears the cached nickName and headUrl before going to the main screen without
                // binding.
                spUtils.put("nickName","");
                spUtils.put("headUrl","");
                Intent intent = RePlugin.createIntent("app.main","com.symerio.app.main.MainActivity");
                RePlugin.startActivity(ValidateActivity.this,intent);
                confirmDialog.dismiss();
                finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * Creates the WeChat API handle on first use and tells the user if WeChat is not installed.
     */
    private void checkWeChatInstalled() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信，请下载安装");
        }
    }

    private void requestWeChatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the snsapi_userinfo scope with a fixed state string that comes back with the
        // authorisation response.
        req.scope = "snsapi_userinfo";
        req.state = "demoapp";
        wxApi.sendReq(req);
    }
}
