/*
 * Collects login details from one of two forms, checks them in a fixed order, saves typed values
 * to a per-field history, and asks the server for a verification code. Both forms end in
 * requestCode. It calls getValidate with the saved imei and opens ValidateActivity when the answer
 * carries a mobile number, or PwdLoginActivity when it does not. Channel, branch and OA channel
 * come from list dialogs and are kept in fields rather than read back from views, so the form
 * checks test those fields. HistoryNumDao supplies both the history pickers and the duplicate
 * check before each insert.
 */
package com.symerio.app.login.commom.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qihoo360.replugin.RePlugin;
import com.seldavia.function.txxpluginsdk.user.TXXCommonSPUtils;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.commom.BranchTables;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.bean.GetValidate;
import com.symerio.app.login.commom.bean.HistoryNumBean;
import com.symerio.app.login.commom.history.HistoryNumDao;
import com.symerio.app.login.commom.net.ApiClient;
import com.symerio.app.login.commom.ui.BaseActivity;
import com.symerio.app.login.commom.ui.ToastUtils;

import java.util.List;

import rx.Subscriber;

/**
 * The login screen: the standard form (channel, company, agency code, staff number) or the OA
 * form (channel, OA staff number, OA password). Either asks the server for a code and goes on to
 * the code login, or to the password login where no code is needed.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_version_name)
    TextView tv_version_name;
    @BindView(R.id.ll_login_general)
    LinearLayout llLoginGeneral;
    @BindView(R.id.tv_login_oachannel)
    TextView tvLoginOachannel;
    @BindView(R.id.rl_login_oachannel)
    RelativeLayout rlLoginOachannel;
    @BindView(R.id.et_login_oacode)
    EditText etLoginOacode;
    @BindView(R.id.ll_his_oacode)
    LinearLayout llHisOacode;
    @BindView(R.id.rl_login_oacode)
    RelativeLayout rlLoginOacode;
    @BindView(R.id.et_login_oapassword)
    EditText etLoginOapassword;
    @BindView(R.id.ll_his_oapassword)
    LinearLayout llHisOapassword;
    @BindView(R.id.rl_login_oapassword)
    RelativeLayout rlLoginOapassword;
    @BindView(R.id.ll_login_oa)
    LinearLayout llLoginOa;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.iv_login_agencycodehistory)
    ImageView ivLoginAgencycodehistory;
    @BindView(R.id.iv_login_numhistory)
    ImageView ivLoginNumhistory;
    @BindView(R.id.linear_imgcodehistory)
    LinearLayout linearImgcodehistory;
    @BindView(R.id.linear_imghistory)
    LinearLayout linearImghistory;
    @BindView(R.id.rl_login_num)
    RelativeLayout rlLoginNum;
    @BindView(R.id.tv_login_help)
    TextView tvLoginHelp;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.iv_login_channel)
    ImageView ivLoginChannel;
    @BindView(R.id.tv_login_channel)
    TextView tvLoginChannel;
    @BindView(R.id.iv_login_company)
    ImageView ivLoginCompany;
    @BindView(R.id.tv_login_company)
    TextView tvLoginCompany;
    @BindView(R.id.iv_login_agencycode)
    ImageView ivLoginAgencycode;
    @BindView(R.id.et_login_agencycode)
    EditText etLoginAgencycode;
    @BindView(R.id.rl_login_agencycode)
    RelativeLayout rlLoginAgencycode;
    @BindView(R.id.iv_login_num)
    ImageView ivLoginNum;
    @BindView(R.id.et_login_num)
    EditText tvLoginNum;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.rl_login_channel)
    RelativeLayout rlLoginChannel;
    @BindView(R.id.rl_login_company)
    RelativeLayout rlLoginCompany;
    @BindView(R.id.tv_login_oa)
    TextView tvLoginOa;
    @BindView(R.id.tv_login_standard)
    TextView tvLoginStandard;
    @BindView(R.id.iv_login_oastaffnum)
    ImageView ivLoginOaStaffNum;
    @BindView(R.id.iv_login_oapwd)
    ImageView ivLoginOaPwd;

    /**
     * Created in onCreate, and every history read and insert goes through it, so the click
     * handlers rely on onCreate having run.
     */
    private HistoryNumDao historyDao;
    /**
     * Preferences named autoLogin; requestCode reads its imei entry and sends it with every code
     * request.
     */
    private TXXCommonSPUtils spUtils;
    /**
     * Code, not display name, of the standard form's channel, set by pickChannel(false). It stays
     * null until chosen, which blocks submission.
     */
    private String channel;
    /**
     * A code from BranchTables.branchCodes; the company label shows the name at the same index.
     */
    private String branchOffice;
    /**
     * The OA form's channel code, kept apart from channel so a choice made in one form never
     * satisfies the other form's check.
     */
    private String oaChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        historyDao = new HistoryNumDao(this);
        spUtils = new TXXCommonSPUtils(App.getContext(), "autoLogin");
        try {
            // Shows the versionName of this installed package.
            tv_version_name.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the label stays empty
        }
    }

    /**
     * Receives only the listed ids, which cover the OA form, the form tabs and help; the standard
     * form's ids go to onClick.
     */
    @OnClick({R.id.rl_login_oachannel, R.id.ll_his_oacode, R.id.ll_his_oapassword, R.id.ll_login,
            R.id.tv_login_help, R.id.tv_login_oa, R.id.tv_login_standard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login_oa:
            case R.id.tv_login_standard:
                // Both tabs share this case. oa is true only for tv_login_oa, so a tap shows that
                // tab's form and hides the other, and both tabs log the same eventKey21 event.
                boolean oa = view.getId() == R.id.tv_login_oa;
                llLoginOa.setVisibility(oa ? View.VISIBLE : View.GONE);
                llLoginGeneral.setVisibility(oa ? View.GONE : View.VISIBLE);
                Analytics.trackEvent(this, EventKeys.eventKey18, EventKeys.eventKey21, null);
                break;
            case R.id.rl_login_oachannel:
                pickChannel(true);
                break;
            case R.id.ll_his_oacode:
                // The OA staff number and OA password have separate history lists, each filling
                // only its own field.
                showHistory(historyDao.loadOaStaffNum(), etLoginOacode);
                break;
            case R.id.ll_his_oapassword:
                showHistory(historyDao.loadOaPwd(), etLoginOapassword);
                break;
            case R.id.ll_login:
                Analytics.trackEvent(this, EventKeys.eventKey18, EventKeys.eventKey20, null);
                String oaCode = etLoginOacode.getText().toString().trim();
                String oaPassword = etLoginOapassword.getText().toString().trim();
                // Checks run in the order channel, staff number, password. Only the first missing
                // value is toasted, and nothing is saved or sent until all three are present.
                if (TextUtils.isEmpty(oaChannel)) {
                    ToastUtils.show("请选择渠道");
                } else if (TextUtils.isEmpty(oaCode)) {
                    ToastUtils.show("请输入OA工号");
                } else if (TextUtils.isEmpty(oaPassword)) {
                    ToastUtils.show("请输入OA密码");
                } else {
                    // History is written before the request, so the values are kept even if the
                    // server then rejects them or the network fails.
                    saveHistory(historyDao.loadOaStaffNum(), oaCode, 2);
                    saveHistory(historyDao.loadOaPwd(), oaPassword, 3);
                    // The OA form has no branch, so an empty branchOffice is sent and isAgent is
                    // false; the next screen receives these same values.
                    requestCode(oaChannel, "", oaCode, false);
                }
                break;
            case R.id.tv_login_help:
                Analytics.trackEvent(this, EventKeys.eventKey18, EventKeys.eventKey23, null);
                // Opens the help page in the webview plugin through RePlugin. The page address is
                // the base_url resource with help appended.
                Intent help = RePlugin.createIntent("app.webview", "com.symerio.app.webview.oldwebview.WebViewActivity");
                help.putExtra("title", "帮助中心");
                help.putExtra("url", getString(R.string.base_url) + "help");
                help.putExtra("logoUrl", "");
                help.putExtra("type", 200);
                RePlugin.startActivity(this, help);
                break;
        }
    }

    /**
     * Handles the standard form: the channel and company pickers, its two history lists and both
     * login buttons.
     */
    @OnClick({R.id.linear_imgcodehistory, R.id.linear_imghistory, R.id.tv_login_channel,
            R.id.tv_login_company, R.id.et_login_agencycode, R.id.et_login_num, R.id.login,
            R.id.rl_login_channel, R.id.rl_login_company, R.id.tv_freshman_login})
    public void onClick(View view) {
        switch (view.getId()) {
            // The row and its text both open the same picker, so a tap anywhere on the row works.
            case R.id.rl_login_channel:
            case R.id.tv_login_channel:
                pickChannel(false);
                break;
            case R.id.rl_login_company:
            case R.id.tv_login_company:
                // branchNames and branchCodes are read at the same tapped index, so they must stay
                // in step. For example, index 2 sends branchCodes[2] and shows branchNames[2].
                new AlertDialog.Builder(this).setItems(BranchTables.branchNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        branchOffice = BranchTables.branchCodes[which];
                        tvLoginCompany.setText(BranchTables.branchNames[which]);
                    }
                }).show();
                break;
            case R.id.linear_imgcodehistory:
                showHistory(historyDao.loadAgencyCodeHistory(), etLoginAgencycode);
                break;
            case R.id.linear_imghistory:
                showHistory(historyDao.loadHistory(), tvLoginNum);
                break;
            case R.id.login:
            case R.id.tv_freshman_login:
                // Both buttons run the same login. Only the analytics key differs: eventKey19 for
                // login and eventKey17 for tv_freshman_login.
                Analytics.trackEvent(this, EventKeys.eventKey18, view.getId() == R.id.login
                        ? EventKeys.eventKey19 : EventKeys.eventKey17, null);
                String agencyCode = etLoginAgencycode.getText().toString().trim();
                String staffNumber = tvLoginNum.getText().toString().trim();
                // The agency code is optional. Channel, branch and staff number are required,
                // checked in that order, with one toast for the first one missing.
                if (TextUtils.isEmpty(channel)) {
                    ToastUtils.show("请选择渠道");
                } else if (TextUtils.isEmpty(branchOffice)) {
                    ToastUtils.show("请选择分公司");
                } else if (TextUtils.isEmpty(staffNumber)) {
                    ToastUtils.show("请输入工号");
                } else {
                    // An empty agency code is not saved to history. The agency code is never
                    // passed to requestCode, which takes only channel, branch and staff number.
                    if (!TextUtils.isEmpty(agencyCode)) {
                        saveHistory(historyDao.loadAgencyCodeHistory(), agencyCode, 0);
                    }
                    saveHistory(historyDao.loadHistory(), staffNumber, 1);
                    // isAgent true marks this as the standard form for the screen that opens next.
                    requestCode(channel, branchOffice, staffNumber, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * channel_names and channel_codes are read at the same tapped index, so the two resource
     * arrays must line up. oa decides whether the OA fields or the standard fields receive the
     * choice.
     */
    private void pickChannel(final boolean oa) {
        final String[] names = getResources().getStringArray(R.array.channel_names);
        final String[] codes = getResources().getStringArray(R.array.channel_codes);
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (oa) {
                    oaChannel = codes[which];
                    tvLoginOachannel.setText(names[which]);
                } else {
                    channel = codes[which];
                    tvLoginChannel.setText(names[which]);
                }
            }
        }).show();
    }

    /** Lists a field's saved values, newest first; picking one fills the field. */
    private void showHistory(List<HistoryNumBean> history, final EditText field) {
        // Copies each bean's num in list order. An empty list still opens a dialog, with no items.
        final String[] values = new String[history.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = history.get(i).getNum();
        }
        new AlertDialog.Builder(this).setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                field.setText(values[which]);
            }
        }).show();
    }

    /** Saves a value to its field's history (0 agency code, 1 staff number, 2 OA staff number, 3 OA password) unless it is there. */
    private void saveHistory(List<HistoryNumBean> history, String value, int field) {
        // Matching is an exact, case-sensitive equals on num. A value already present returns
        // without writing, so each value is stored at most once per field.
        for (HistoryNumBean bean : history) {
            if (value.equals(bean.getNum())) {
                return;
            }
        }
        // Any field number other than 0, 1 or 2 falls through to the OA password insert.
        if (field == 0) {
            historyDao.insertAgencyCode(value);
        } else if (field == 1) {
            historyDao.insertHistory(value);
        } else if (field == 2) {
            historyDao.insertOaStaffNum(value);
        } else {
            historyDao.insertOaPwd(value);
        }
    }

    private void requestCode(final String channel, final String branchOffice, final String staffNumber,
                             final boolean isAgent) {
        // The loading dialog is hidden in onCompleted or onError; onNext does not hide it itself.
        showLoading();
        // Flag "y" asks for a login code. ApiClient.subscribe sends the request off the main
        // thread and delivers the answer on it, so onNext can touch views and start activities.
        ApiClient.subscribe(ApiClient.getApi().getValidate(spUtils.getString("imei"), staffNumber,
                channel, branchOffice, "y"), new Subscriber<GetValidate>() {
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
                // Any rspCode other than the string "0", including null, counts as a failure: its
                // rspDesc is toasted and no screen opens.
                if (!"0".equals(getValidate.getRspCode())) {
                    ToastUtils.show(getValidate.getRspDesc());
                    return;
                }
                Intent intent;
                // A null or empty mobile leads to PwdLoginActivity. Otherwise the mobile and count
                // go to ValidateActivity.
                if (TextUtils.isEmpty(getValidate.getInfo().getMobile())) {
                    intent = new Intent(LoginActivity.this, PwdLoginActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, ValidateActivity.class);
                    intent.putExtra("mobile", getValidate.getInfo().getMobile());
                    intent.putExtra("count", getValidate.getInfo().getCount());
                }
                // Both targets receive the final parameters of this call, not the activity's
                // fields. For an OA login that means the OA channel, an empty branch and isAgent
                // false.
                intent.putExtra("channel", channel);
                intent.putExtra("branchOffice", branchOffice);
                intent.putExtra("staffNumber", staffNumber);
                intent.putExtra("isAgent", isAgent);
                // This screen is not finished here, so going back returns to the filled-in form.
                startActivity(intent);
            }
        });
    }
}
