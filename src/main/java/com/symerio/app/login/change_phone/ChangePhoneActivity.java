/*
 * Runs the phone-number change screen. It checks an ID card number, either read by an OCR camera
 * screen from a photo or typed by hand, before handing off to ChangePhoneCommitActivity. Setup is
 * a chain of presenter callbacks: the key request, then the token request, then the change-limit
 * check, with answers arriving through the VerifyView methods here. Fields hold the state those
 * steps share, chiefly the public key, token, ID number and isOcrMode; the next button reads
 * isOcrMode to pick its submit path. One lazily built CenterDialog is reused by every message and
 * retry prompt.
 */
package com.symerio.app.login.change_phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.base.CoreBaseActivity;
import com.symerio.app.login.change_phone.bean.MobileChangeBean;
import com.symerio.app.login.change_phone.contract.VerifyContract;
import com.symerio.app.login.change_phone.idcard.ChangePhonePresenter;
import com.symerio.app.login.change_phone.util.ClickGuard;
import com.symerio.app.login.change_phone.util.FileUtils;
import com.symerio.app.login.change_phone.util.IdCardValidator;
import com.symerio.app.login.change_phone.util.RoundedCornersTransform;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号变更页
 */
public class ChangePhoneActivity extends CoreBaseActivity<ChangePhonePresenter> implements View.OnClickListener, VerifyContract.VerifyView {
    private ImageView backButton;
    private LinearLayout tipLayout;
    private TextView tipText;
    private TextView nameText;
    private TextView cardTypeText;
    private TextView idCardText;
    private TextView oldPhoneText;

    private FrameLayout ocrIdCardLayout;
    private LinearLayout ocrIdNumberLayout;
    private LinearLayout manualIdLayout;
    private EditText idCardEdit;

    private LinearLayout frontOcrLayout;
    private LinearLayout backOcrLayout;
    private ImageView frontImage;
    private ImageView backImage;

    private TextView nextButton;

    private EditText newPhoneEdit;
    private Button getValidateButton;
    private EditText validateCodeEdit;

    private ImageButton photographButton;

    /**
     * Filled from the user info in showUserInfo and passed on to the commit page as PHONE.
     */
    private String phoneNumber;

    private String frontFailMessage = "身份证正面识别失败，";
    private String backFailMessage = "身份证背面识别失败，";
    private String mismatchMessage = "投保人身份证信息与系统留存信息不一致，请确认证件是否有误";

    /**
     * Values of the TYPE extra; updateIdCardMode uses them to decide whether the retry count can
     * switch the screen to manual entry.
     */
    private static int TYPE_NORMAL = 0, TYPE_OCR = 1;
    private int type = TYPE_NORMAL;
    /**
     * The getOrc value from the user info, parsed by updateIdCardMode as a whole-number count;
     * empty or non-numeric text keeps the OCR layout.
     */
    private String ocrResult = "";
    private String flag = "";

    /**
     * 提示框
     */
    private CenterDialog loadingDialog;

    /**
     * Stored by onPublicKeyReceived, then sent with submitMobileChange and to the commit page.
     */
    private String rsaPublicKey;
    public String channel;
    public String staffNum;
    public String branchOffice;
    /**
     * Set to "" when the token request returns empty, so later change-limit checks and submits
     * pass an empty token.
     */
    public String token;
    /**
     * Filled either by a successful recognition in showVerifyResult or, in manual mode, from
     * idCardEdit when next is pressed.
     */
    private String idCardNumber;

    private int pageFlag;

    private int countdownSeconds = 120;

    private int lastCheckedIndex = -1;

    // 是否第一次进入
    private boolean isFirstEntry = true;

    /**
     * Only TYPE and PAGEFLAG are put here, so readIntentParams finds no CHANNEL, BRANCHOFFICE or
     * STAFFNUM extras unless TYPE_OCR and App.userInfo supply them.
     */
    public static void start(Context context, int type, int pageFlag) {
        Intent starter = new Intent(context, ChangePhoneActivity.class);
        starter.putExtra("TYPE", type);
        starter.putExtra("PAGEFLAG", pageFlag);
        context.startActivity(starter);
    }

    /**
     * Uses request code 200; onActivityResult closes this screen when that page returns result
     * code 1.
     */
    @Override
    public void openCommitPage() {
        Intent intent = new Intent(this, ChangePhoneCommitActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("PAGEFLAG", pageFlag);
        intent.putExtra("CHANNEL", channel);
        intent.putExtra("BRANCHOFFICE", branchOffice);
        intent.putExtra("STAFFNUM", staffNum);
        intent.putExtra("TOKEN", token);
        intent.putExtra("PHONE", phoneNumber);
        intent.putExtra("IDCARD", idCardNumber);
        intent.putExtra("RSAPKEY", rsaPublicKey);
        startActivityForResult(intent, 200);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Runs first so type, pageFlag and the staff fields are set before the key and token
        // requests that use them.
        readIntentParams();

        backButton = findViewById(R.id.iv_back);

        tipLayout = findViewById(R.id.ll_changePhone_tishi);
        tipText = findViewById(R.id.tv_changePhone_tishi);
        nameText = findViewById(R.id.tv_changePhone_name);
        cardTypeText = findViewById(R.id.tv_changePhone_card_type);
        idCardText = findViewById(R.id.tv_changePhone_id_card);
        oldPhoneText = findViewById(R.id.tv_changePhone_oldPhone);

        newPhoneEdit = findViewById(R.id.et_changePhone_newPhone);
        getValidateButton = findViewById(R.id.btn_changePhone_getValidate);

        validateCodeEdit = findViewById(R.id.et_changePhone_yanzhengma);
        idCardEdit = findViewById(R.id.et_changePhone_zhengjianhaoma);
        manualIdLayout = findViewById(R.id.fl_change_phone_zhengjianhaoma);
        ocrIdCardLayout = findViewById(R.id.fl_change_phone_ocr_shenfengzheng);
        ocrIdNumberLayout = findViewById(R.id.fl_change_phone_shenfengzheng_num);
        frontOcrLayout = findViewById(R.id.ll_loan_ocr_shenfenzheng_zhengmian);
        backOcrLayout = findViewById(R.id.ll_loan_ocr_shenfenzheng_fanmian);
        frontImage = findViewById(R.id.iv_loan_ocr_idcard_front);
        backImage = findViewById(R.id.iv_loan_ocr_idcard_back);

        nextButton = findViewById(R.id.tv_changePhone_next);

        photographButton = findViewById(R.id.imgbtn_changePhone_photograph);

        backButton.setOnClickListener(this);
        frontOcrLayout.setOnClickListener(this);
        photographButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        getValidateButton.setOnClickListener(this);  // 获取验证码

        // The manual entry field stays hidden until updateIdCardMode chooses a mode from the user
        // info.
        manualIdLayout.setVisibility(View.GONE);

        // This starts the setup chain. The key arrives in onPublicKeyReceived, which stores it and
        // requests a token. The token arrives in onTokenReceived, which runs the change-limit check.
        // The key is stored before the token is requested, and it is sent with the later submit.
        presenter.requestMobileChangeKey();
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", TYPE_NORMAL);
        pageFlag = intent.getIntExtra("PAGEFLAG", 0);

        channel = intent.getStringExtra("CHANNEL");
        branchOffice = intent.getStringExtra("BRANCHOFFICE");
        staffNum = intent.getStringExtra("STAFFNUM");

        // For TYPE_OCR, the logged-in user's channel, org code and staff number replace any intent
        // values; with no user info the intent values stay.
        if (type == TYPE_OCR && App.userInfo != null) {
            channel = App.userInfo.getChannel();
            branchOffice = App.userInfo.getOrgCode();
            staffNum = App.userInfo.getStaffNumber();
        }

        // The front photo file is removed on entry so a photo from an earlier visit is not loaded
        // or recognized.
        FileUtil.deleteFile(FileUtil.getSaveFile(this, "ocr_idcard_front"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        // The same dialog instance is created once and reused by every dialog method in this
        // class.
        if (loadingDialog == null) {
            loadingDialog = new CenterDialog(this);
        }
        loadingDialog.showLayout(R.layout.dialog_verify);
        TextView exitMessage = loadingDialog.findViewById(R.id.tv_warn_msg);
        exitMessage.setText(message);
        loadingDialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming asks the presenter for the change info again with the current staff
                // fields and token, then closes the dialog.
                presenter.requestChangeInfo(channel, branchOffice, staffNum, token);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showRecentChange(String message) {
        if (loadingDialog == null) {
            loadingDialog = new CenterDialog(this);
        }
        loadingDialog.showLayout(R.layout.dialog_verify_change_phone_date, false);
        TextView exitMessage = loadingDialog.findViewById(R.id.tv_warn_msg);
        // The message, such as a time span, is wrapped in an HTML font tag so Html.fromHtml shows
        // it in the highlight colour inside the fixed sentence.
        exitMessage.setText(Html.fromHtml("您在<font color=\"#fe5722\">" + message + "</font>前刚变更过联系电话，如变更有误，请联系当地机构人管变更。"));
        loadingDialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a recent change closes the whole screen, because a second change is
                // not offered.
                finish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * 显示用户相关信息
     *
     * @param userInfo
     */
    @Override
    public void showUserInfo(MobileChangeBean.InfoBean userInfo, boolean isParseUserInfo) {
        // A null user info changes nothing: no fields, no retry check and no mode switch.
        if (userInfo != null) {


            // 解析个人信息
            if (isParseUserInfo) {
                nameText.setText(TextUtils.isEmpty(userInfo.getName()) ? "" : userInfo.getName());
                cardTypeText.setText(TextUtils.isEmpty(userInfo.getCardType()) ? "" : userInfo.getCardType());
                // TextUtils.isEmpty also covers null, so a missing mobile becomes "" rather than
                // null before it is sent to the commit page.
                phoneNumber = TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile();

                ocrResult = userInfo.getOrc();

                // Once user info is parsed, later checkChangeLimit calls, from onTokenReceived or
                // the photo taps, pass false instead of true.
                isFirstEntry = false;

            } else {
                ocrResult = userInfo.getOrc();
            }
            // The retry check gets the same count, the screen type and the parse flag, and runs
            // before the layout is switched.
            presenter.checkRetryLimit(ocrResult, type, isParseUserInfo);


            // For example, with TYPE_OCR, an ocrResult of "3" shows the manual entry field, and
            // "2" keeps the OCR photo layout.
            updateIdCardMode(ocrResult);
        }
    }

    /**
     * 显示证件识别信息
     *
     * @param isSuccess
     */
    @Override
    public void showVerifyResult(boolean isSuccess, String msg, String idCard) {
        // A failed recognition shows its message and keeps the ID and the photo button as they were.
        if (!isSuccess) {
            showWarning(msg, false);
            return;
        }
        // 显示照片
        Glide.with(this)
                .load(FileUtil.getSaveFile(getApplication(), "ocr_idcard_front").getAbsolutePath())
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.mipmap.loan_yinhangka_datu)
                .error(R.mipmap.loan_yinhangka_datu)
                .transform(new RoundedCornersTransform(this, 4))
                .into(frontImage);

        // The photo above is loaded with a timestamp signature, so Glide treats each load as new
        // and shows the file just written at the same path, not a cached image.
        idCardNumber = idCard;
        idCardText.setText("" + idCardNumber);

        // After a successful read, the photo button is hidden; clearIdCard does not show it again.
        photographButton.setVisibility(View.GONE);
    }

    /**
     * 显示身份证图片
     *
     * @param isFront
     * @param isBack
     */
    public void showIdCardImages(boolean isFront, boolean isBack) {
        // Each flag restores the default picture for that side; a false flag leaves the current
        // image in place.
        if (isFront) {
            frontImage.setImageResource(R.mipmap.change_phone_shengfengzheng_zhengmian_datu);
        }

        if (isBack) {
            backImage.setImageResource(R.mipmap.change_phone_shengfengzheng_fanmian_datu);
        }

    }

    /**
     * 跳转到识别证件页面
     */
    @Override
    public void navigateNext() {
        // The camera screen is started by explicit package and class name; the front photo is
        // written to the ocr_idcard_front save file that onActivityResult reads back.
        Intent intent = new Intent();
        intent.setClassName("com.example.agentapp", "com.baidu.ocr.ui.camera.CameraActivity");
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this, "ocr_idcard_front").getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        intent.putExtra("is_ocr", true);
        startActivityForResult(intent, 105);

        // The loading shown here is hidden again when any activity result arrives.
        showLoading();
    }

    @Override
    public void onPublicKeyReceived(String key) {
        // The key must be stored before the token request, because the later submit sends it.
        rsaPublicKey = key;

        // 请求token
        presenter.requestStaffToken(channel, branchOffice, staffNum);
    }

    @Override
    public void onTokenReceived(String token) {
        // An empty or null token stops the chain here: no change-limit check runs until a photo
        // tap calls it with the empty token.
        if (TextUtils.isEmpty(token)) {
            this.token = "";
        } else {
            this.token = token;

            // isFirstEntry is still true on the first pass, because showUserInfo only clears it
            // after this check's answer comes back.
            presenter.checkChangeLimit(channel, branchOffice, staffNum,
                    "" + type, token, isFirstEntry);
        }
    }

    @Override
    public void onClick(View view) {
        // The back-side case starts its camera here; the photo button and the front-side area only
        // run the change-limit check, and the camera is opened later through navigateNext.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.imgbtn_changePhone_photograph:
                // ClickGuard.isAllowed gates the tap; when it returns false the tap is ignored.
                if (ClickGuard.isAllowed()) {
                    presenter.checkChangeLimit(channel, branchOffice, staffNum,
                                                "" + type, token, isFirstEntry);
                }
                break;

            case R.id.tv_changePhone_next:
                if (ClickGuard.isAllowed()) {
                    Map<String, Object> params = new HashMap<>();
                    // The page flag from the intent goes into the analytics event sent before
                    // validation, so it is recorded even when the ID check fails.
                    params.put("pageflag", pageFlag);
                    Analytics.trackEvent(ChangePhoneActivity.this.getContext(), EventKeys.eventKey02, EventKeys.eventKey05, params);

                    String orcResult;
                    // isOcrMode picks the code sent as orcResult: "0" for a recognized ID, "1" for
                    // a typed one.
                    if (isOcrMode) {
                        orcResult = "0";
                        // In OCR mode the number must already come from a successful recognition;
                        // an empty or invalid number shows a warning and nothing is submitted.
                        if (TextUtils.isEmpty(idCardNumber) || !IdCardValidator.isValid(idCardNumber)) {
                            showWarning("身份证不正确，请重新识别证件！", false);
                            return;
                        }
                    } else {
                        orcResult = "1";
                        // In manual mode the typed text, trimmed, replaces any earlier recognized
                        // number before it is checked.
                        idCardNumber = idCardEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(idCardNumber) || !IdCardValidator.isValid(idCardNumber)) {
                            showWarning("请输入正确的证件号码！", false);
                            return;
                        }
                    }
                    // The type goes to the presenter as a string, so TYPE_OCR is sent as "1",
                    // together with the stored key and token.
                    presenter.submitMobileChange(type + "", orcResult, channel, branchOffice, staffNum, idCardNumber, token, rsaPublicKey);
                }
                break;

            case R.id.ll_loan_ocr_shenfenzheng_zhengmian: // 正面
                if (ClickGuard.isAllowed()) {
                    presenter.checkChangeLimit(channel, branchOffice, staffNum,
                            "" + type, token, isFirstEntry);
                }
                break;

            case R.id.ll_loan_ocr_shenfenzheng_fanmian: // 反面
                // The back photo uses request code 106 and its own save file; onActivityResult
                // only hides the loading for that code.
                Intent intent = new Intent();
                intent.setClassName("com.example.agentapp", "com.baidu.ocr.ui.camera.CameraActivity");
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(this, "ocr_idcard_back").getAbsolutePath());
                intent.putExtra("contentType", "IDCardBack");
                intent.putExtra("is_ocr", true);
                startActivityForResult(intent, 106);

                // Loading shows while the camera screen is open and ends in onActivityResult.
                showLoading();
                break;
        }
    }

    /**
     * Set only when the front photo file exists after a camera result.
     */
    private String frontImagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading shown when the camera started ends here; a photo shows it again below.
        hideLoading();
        // Request 105 is the front photo; request 200 is the commit page, whose result code 1
        // equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1).
        if (requestCode == 105 && resultCode == RESULT_OK) {
            showLoading();
            // The saved front photo is read back from the same path the camera wrote to, and its
            // contents go to the presenter for recognition.
            presenter.recognizeIdCard(FileUtils.readFile(FileUtil.getSaveFile(getApplication(), "ocr_idcard_front").getAbsolutePath()));

            // The path is recorded only if the file exists, so a cancelled or failed capture
            // leaves the earlier value.
            if (FileUtil.getSaveFile(getApplication(), "ocr_idcard_front").exists()) {
                frontImagePath = FileUtil.getSaveFile(getApplication(), "ocr_idcard_front").getAbsolutePath();
            }

        }
        else if (requestCode == 200 && resultCode == 1) {
            // 变更成功
            finish();
        }
    }

    /**
     * 显示错误信息
     *
     * @param msg
     * @param isCommitError
     */
    @Override
    public void showWarning(String msg, boolean isCommitError) {
        // A true isCommitError makes the confirm button close the screen as well as the dialog; a
        // false one only closes the dialog.
        if (loadingDialog == null) {
            loadingDialog = new CenterDialog(this);
        }
        loadingDialog.showLayout(R.layout.dialog_verify);
        TextView exitMessage = loadingDialog.findViewById(R.id.tv_warn_msg);
        exitMessage.setText(msg);
        loadingDialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before dismiss, so the screen closes even though the dialog belongs
                // to it.
                if (isCommitError) finish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showManualEntryWarning(String msg, boolean isFinish) {
        if (loadingDialog == null) {
            loadingDialog = new CenterDialog(this);
        }
        loadingDialog.showLayout(R.layout.dialog_verify);
        TextView exitMessage = loadingDialog.findViewById(R.id.tv_warn_msg);
        exitMessage.setText(msg);
        loadingDialog.findViewById(R.id.tv_warn_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the optional finish, "4" is passed as a count above the limit of 3: with
                // TYPE_OCR this shows manual entry, and with TYPE_NORMAL the OCR layout stays.
                if (isFinish) finish();

                updateIdCardMode("4");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @param msg         message
     * @param isFinish    关闭
     * @param retryStep 按钮点击状态 1 重新获取密钥, 2 重新获取token
     */
    @Override
    public void showRetryDialog(String msg, boolean isFinish, int retryStep) {
        if (loadingDialog == null) {
            loadingDialog = new CenterDialog(this);
        }
        loadingDialog.showLayout(R.layout.dialog_custom_add_sure);
        TextView tv = loadingDialog.findViewById(R.id.tv_content);
        tv.setText(msg + "");
        loadingDialog.findViewById(R.id.dialog_exit_false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isFinish false the cancel button does nothing and the dialog stays open.
                if (isFinish) {
                    finish();
                    loadingDialog.cancel();
                }
            }
        });
        loadingDialog.findViewById(R.id.dialog_exit_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 1 restarts the whole setup chain from the key; step 2 restarts it from the
                // token with the stored key kept; any other value only closes the dialog.
                if (retryStep == 1) {
                    presenter.requestMobileChangeKey();
                } else if (retryStep == 2) {
                    presenter.requestStaffToken(channel, branchOffice, staffNum);
                }
                loadingDialog.cancel();
            }
        });
    }

    /**
     * ocr 只读, 手输
     *
     * @param orcResult
     */
    private void updateIdCardMode(String orcResult) {
        // An empty or null count means no retries recorded, so the OCR layout is shown whatever
        // the type.
        if (TextUtils.isEmpty(orcResult)) {
            manualIdLayout.setVisibility(View.GONE);
            ocrIdCardLayout.setVisibility(View.VISIBLE);
            ocrIdNumberLayout.setVisibility(View.VISIBLE);
            isOcrMode = true;
            return;
        }

        int times;
        try {
            // Text that is not a whole number, such as "a", falls back to the OCR layout.
            times = Integer.parseInt(orcResult);
        } catch (NumberFormatException e) {
            manualIdLayout.setVisibility(View.GONE);
            ocrIdCardLayout.setVisibility(View.VISIBLE);
            ocrIdNumberLayout.setVisibility(View.VISIBLE);
            isOcrMode = true;
            return;
        }

        // TYPE_NORMAL always uses OCR regardless of the count; a type other than the two constants
        // leaves the layout and isOcrMode unchanged.
        if (type == TYPE_NORMAL) {
            manualIdLayout.setVisibility(View.GONE);
            ocrIdCardLayout.setVisibility(View.VISIBLE);
            ocrIdNumberLayout.setVisibility(View.VISIBLE);
            isOcrMode = true;

        } else if (type == TYPE_OCR) {
            // Three or more failed reads switch TYPE_OCR to manual entry; for example 3 gives
            // manual and 2 gives OCR.
            if (times >= 3) {  // 手输
                manualIdLayout.setVisibility(View.VISIBLE);
                ocrIdCardLayout.setVisibility(View.GONE);
                ocrIdNumberLayout.setVisibility(View.GONE);
                isOcrMode = false;
            } else {  // ocr
                manualIdLayout.setVisibility(View.GONE);
                ocrIdCardLayout.setVisibility(View.VISIBLE);
                ocrIdNumberLayout.setVisibility(View.VISIBLE);
                isOcrMode = true;
            }
        }
    }

    /**
     * Starts true, so the next button checks for a recognized ID until updateIdCardMode picks
     * manual entry.
     */
    private boolean isOcrMode = true;

    @Override
    public void clearIdCard() {
        // 清空信息
        idCardNumber = "";
        // Both the typed field and the recognized number shown on screen are cleared, so either
        // mode starts empty and the default pictures are restored for both sides.
        idCardEdit.setText("");
        idCardText.setText("");

        // 显示照片
        showIdCardImages(true, true);
    }
}
