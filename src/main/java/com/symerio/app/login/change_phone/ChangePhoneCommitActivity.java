/*
 * Screen that lets a user replace their contact phone number. It reads caller values from the
 * launching Intent, asks the presenter to send an SMS code to the new number, then submits the
 * number, the code and an ID number. The presenter answers through the view callbacks here: these
 * fill in user details, start the resend countdown, show dialogs and show ID card photos. Photos
 * are taken by an external camera activity that writes to fixed save files, which onActivityResult
 * reads back for recognition. One CenterDialog instance serves every dialog method, so each call
 * replaces the previous layout and OK handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.symerio.app.login.App;
import com.symerio.app.login.R;
import com.symerio.app.login.change_phone.base.CoreBaseActivity;
import com.symerio.app.login.change_phone.bean.MobileChangeBean;
import com.symerio.app.login.change_phone.contract.PhoneChangeContract;
import com.symerio.app.login.change_phone.idcard.IdCardChangePresenter;
import com.symerio.app.login.change_phone.util.ClickGuard;
import com.symerio.app.login.change_phone.util.FileUtils;
import com.symerio.app.login.change_phone.util.PhoneValidator;
import com.symerio.app.login.change_phone.util.RoundedCornersTransform;
import com.symerio.app.login.commom.analytics.Analytics;
import com.symerio.app.login.commom.analytics.EventKeys;
import com.symerio.app.login.commom.ui.CenterDialog;
import com.symerio.app.login.commom.ui.ToastUtils;
import com.symerio.app.login.commom.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The presenter comes from CoreBaseActivity and the view callbacks come from
 * PhoneChangeContract.PhoneView; initData is the entry point that binds views and listeners.
 */
public class ChangePhoneCommitActivity extends CoreBaseActivity<IdCardChangePresenter> implements View.OnClickListener, PhoneChangeContract.PhoneView {

    private LinearLayout frontLayout;
    private ImageView frontImage;
    private LinearLayout backLayout;
    private ImageView backImage;
    private EditText newPhoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private FrameLayout idCardLayout;
    private FrameLayout ocrIdCardLayout;
    /**
     * Values of the TYPE extra. Only TYPE_LIMITED lets updateIdCardLayout switch to manual ID
     * entry, and finishWithResult maps result 202 differently for each type.
     */
    private static int TYPE_DEFAULT = 0;
    private static int TYPE_LIMITED = 1;

    private String frontName;
    private String backName;
    private String newPhone;
    private String oldPhone;
    public String staffNum;
    public String branchOffice;
    public String channel;
    public String token;
    private CenterDialog warnDialog;

    private String ocrFrontPath;
    private String ocrBackPath;

    private String frontFailMsg = "身份证正面识别失败，";
    private String backFailMsg = "身份证背面识别失败，";
    private String mismatchMsg = "投保人身份证信息与系统留存信息不一致，请确认证件是否有误";
    /**
     * Set once from the TYPE extra in loadIntentData; when the extra is absent it stays
     * TYPE_DEFAULT.
     */
    private int type = TYPE_DEFAULT;
    private int pageFlag;

    private int flag = 0;
    private TextView tipText;
    /**
     * Count string from the presenter's info bean, parsed by updateIdCardLayout; empty or
     * non-numeric values keep the OCR photo layout.
     */
    private String ocrResult = "";
    private String lastText = "";

    private String idCard;
    private ImageView backButton;
    private LinearLayout tipLayout;
    private TextView nameText;
    private TextView cardTypeText;
    private TextView idCardText;
    private TextView oldPhoneText;
    private EditText idCardInput;
    private TextView nextText;
    private TextView phoneNumText;
    /**
     * Held so onDestroy can stop the timer through cancelCountdown.
     */
    private Subscription countdownSubscription;
    /**
     * Starting length of the resend countdown; showCountdown passes it to startCountdown.
     */
    private int countdownSeconds = 120;
    /**
     * Stores the value from showCountdown; inside onActivityResult the parameter of the same name
     * shadows this field.
     */
    private int requestCode = -1;
    /**
     * Passed to requestOcrFront; showUserInfo clears it once user info has been loaded from the
     * network.
     */
    private boolean ocrRequired = true;
    /**
     * Chooses the ID number sent on submit: true sends the IDCARD extra, false sends the typed
     * field. updateIdCardLayout sets it together with the visible layout.
     */
    private boolean ocrEnabled = true;

    //RSA加密公钥密钥
    private String rsaPublicKey;


    /**
     * loadIntentData must run first, because the description text below reads oldPhone. The manual
     * ID layout starts hidden and is shown only after updateIdCardLayout decides so.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadIntentData();
        backButton = findViewById(R.id.iv_back);
        tipLayout = findViewById(R.id.ll_changePhone_tishi);
        tipText = findViewById(R.id.tv_changePhone_tishi);
        nameText = findViewById(R.id.tv_changePhone_name);
        cardTypeText = findViewById(R.id.tv_changePhone_card_type);
        idCardText = findViewById(R.id.tv_changePhone_id_card);
        oldPhoneText = findViewById(R.id.tv_changePhone_oldPhone);
        newPhoneInput = findViewById(R.id.et_changePhone_newPhone);
        getCodeButton = findViewById(R.id.btn_changePhone_getValidate);
        codeInput = findViewById(R.id.et_changePhone_yanzhengma);
        idCardInput = findViewById(R.id.et_changePhone_zhengjianhaoma);
        idCardLayout = findViewById(R.id.fl_change_phone_zhengjianhaoma);
        ocrIdCardLayout = findViewById(R.id.fl_change_phone_ocr_shenfengzheng);
        frontLayout = findViewById(R.id.ll_loan_ocr_shenfenzheng_zhengmian);
        backLayout = findViewById(R.id.ll_loan_ocr_shenfenzheng_fanmian);
        frontImage = findViewById(R.id.iv_loan_ocr_idcard_front);
        backImage = findViewById(R.id.iv_loan_ocr_idcard_back);
        nextText = findViewById(R.id.tv_changePhone_next);
        phoneNumText = findViewById(R.id.tv_changephone_phoneNum);
        idCardLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        String description = "更改电话后，24小时生效" + "。" + "当前手机号：\n " + oldPhone;
        phoneNumText.setText(description);

    }

    /**
     * An absent int extra falls back to its default (TYPE_DEFAULT or 0), and an absent string
     * extra leaves its field null.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        this.type = intent.getIntExtra("TYPE", TYPE_DEFAULT);
        this.pageFlag = intent.getIntExtra("PAGEFLAG", 0);
        this.channel = intent.getStringExtra("CHANNEL");
        this.branchOffice = intent.getStringExtra("BRANCHOFFICE");
        this.staffNum = intent.getStringExtra("STAFFNUM");
        this.token = intent.getStringExtra("TOKEN");
        this.oldPhone = intent.getStringExtra("PHONE");
        this.idCard = intent.getStringExtra("IDCARD");
        this.rsaPublicKey = intent.getStringExtra("RSAPKEY");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_commit;

    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * On OK, the presenter is asked to reload the mobile-change info with the stored caller values
     * before the dialog closes.
     */
    @Override
    public void showMessage(String message) {
        if (warnDialog == null) {
            warnDialog = new CenterDialog(this);
        }
        warnDialog.showLayout(R.layout.dialog_verify);
        TextView tv = warnDialog.findViewById(R.id.tv_warn_msg);
        tv.setText(message);
        warnDialog.findViewById(R.id.tv_warn_true).setOnClickListener((v)-> {
            presenter.loadMobileChangeInfo(channel, branchOffice, staffNum, token);
            warnDialog.dismiss();
        });
    }

    /**
     * The message is placed in HTML as a day count styled orange and small; OK closes the whole
     * activity, not just the dialog.
     */
    @Override
    public void showRecentChange(String message) {
        if (warnDialog == null) {
            warnDialog = new CenterDialog(this);
        }
        warnDialog.showLayout(R.layout.dialog_verify_change_phone_date, false);
        TextView tv = warnDialog.findViewById(R.id.tv_warn_msg);
        String text = "您在" + "<font color='#FF5722'><small>" + message + "</small></font>" + "天前刚变更过联系电话，如变更有误，请联系当地机构人管变更。";
        tv.setText(Html.fromHtml(text));
        warnDialog.findViewById(R.id.tv_warn_true).setOnClickListener((v) -> {
            finish();
            warnDialog.dismiss();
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
     * A null bean changes nothing. With network data, the name comes from App.userInfo, card type
     * and old mobile come from the bean, and ocrRequired becomes false. Otherwise the count goes
     * to the presenter along with type. Both paths then redraw the ID layout from the same count.
     */
    @Override
    public void showUserInfo(MobileChangeBean.InfoBean infoBean, boolean isNetWork) {
        if (infoBean != null) {
            if (isNetWork) {
                if (App.userInfo != null) {
                    nameText.setText(TextUtils.isEmpty(App.userInfo.getName()) ? "" : App.userInfo.getName());
                } else {
                    nameText.setText("");
                }
                cardTypeText.setText(TextUtils.isEmpty(infoBean.getCardType()) ? "" : infoBean.getCardType());
                oldPhoneText.setText(TextUtils.isEmpty(infoBean.getMobile()) ? "" : infoBean.getMobile());
                ocrResult = infoBean.getOrc();
                ocrRequired = false;
            } else {
                ocrResult = infoBean.getOrc();
                presenter.handleRecognizeCount(ocrResult, type);
            }
            updateIdCardLayout(ocrResult);
        }
    }

    /**
     * The countdown starts before the code is stored; both happen on each call.
     */
    @Override
    public void showCountdown(int requestCode) {
        startCountdown(countdownSeconds);
        this.requestCode = requestCode;
    }

    /**
     * 显示身份证正面照片并保存识别出的信息
     */
    @Override
    public void showVerifyResult(boolean success, String message, String reason) {
            // The timestamp signature gives every load a new cache key, so a retaken photo at the
            // same file path is not served from Glide's cache. The placeholder and error image is
            // the same resource.
            Glide.with(this).load(FileUtil.getSaveFile(getApplication(), "ocr_idcard_front")
                            .getAbsolutePath())
                    .signature(new StringSignature(String.valueOf(System
                            .currentTimeMillis())))
                    .placeholder(R.mipmap.loan_yinhangka_datu).error(R.mipmap.loan_yinhangka_datu).transform(new RoundedCornersTransform(this, 4)).into(frontImage);
            // Both strings come from the presenter's recognition result and are kept on the
            // activity.
            frontName = message;
            backName = reason;
    }

    /**
     * 显示身份证反面照片
     */
    @Override
    public void showBackPhoto(String message) {
        // Same loading chain as the front photo, pointed at the back save file, with the same
        // cache-busting signature.
        Glide.with(this).load(FileUtil.getSaveFile(getApplication(), "ocr_idcard_back")
                        .getAbsolutePath())
                .signature(new StringSignature(String.valueOf(System
                        .currentTimeMillis())))
                .placeholder(R.mipmap.loan_yinhangka_datu).error(R.mipmap.loan_yinhangka_datu).transform(new RoundedCornersTransform(this, 4)).into(backImage);
    }

    /**
     * Each true flag resets that side to its sample image; a false flag leaves the current image
     * unchanged.
     */
    @Override
    public void showIdCardImages(boolean isFront, boolean isBack) {
        if (isFront) {
            frontImage.setImageResource(R.mipmap.change_phone_shengfengzheng_zhengmian_datu);
        }
        if (isBack) {
            backImage.setImageResource(R.mipmap.change_phone_shengfengzheng_fanmian_datu);
        }
    }

    /**
     * 跳转到拍摄ocr的界面
     */
    @Override
    public void navigateNext() {
        // Request code 105 is matched in onActivityResult, and the output path is the same front
        // save file that onActivityResult reads back. The loading shown at the end lasts until the
        // camera returns.
        ToastUtils.show("拍 ocr 正面");
        Intent intent = new Intent();
        intent.setClassName("com.brasalio.isalessystem", "com.baidu.ocr.ui.camera.CameraActivity");
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(ChangePhoneCommitActivity.this, "ocr_idcard_front").getAbsolutePath());
        intent.putExtra("contentType", "IDCardFront");
        intent.putExtra("is_ocr", true);
        startActivityForResult(intent, 105);
        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // 获取验证码
            case R.id.btn_changePhone_getValidate:

                // When ClickGuard does not allow the tap, nothing is sent and the input is not
                // read.
                if (!ClickGuard.isAllowed()) {
                    return;
                }

                // Normalisation example: "+8613800000000" becomes "13800000000", and
                // "138-0000-0000" becomes "13800000000". The result is kept in the field, so the
                // Next button later checks the number that a code was requested for, not the
                // current text.
                newPhone = newPhoneInput.getText().toString().trim();
                newPhone = newPhone.replace("+86", "");
                newPhone = newPhone.replace("-", "");
                if (TextUtils.isEmpty(newPhone) || !PhoneValidator.isPhoneNumber(newPhone)) {
                    showWarning("请输入正确的电话号码！", false);
                    return;
                }

                // On success the presenter is expected to call showCountdown; a failure comes back
                // through one of the dialog callbacks.
                presenter.sendVerifyCode(channel, branchOffice, staffNum, newPhone, token,this.rsaPublicKey);
                break;
            // 下一步
            case R.id.tv_changePhone_next:
                if (!ClickGuard.isAllowed()) {
                    return;
                }
                // The analytics event fires before validation, so every tap that passes ClickGuard
                // is counted, including ones that then fail validation.
                Map<String, Object> map = new HashMap<>();
                map.put("pageflag", pageFlag);
                Analytics.trackEvent(getActivityContext(), EventKeys.eventKey02, EventKeys.eventKey06, map);
                // newPhone is still null if no code was ever requested, so the empty check also
                // covers pressing Next first.
                if (TextUtils.isEmpty(newPhone) || !PhoneValidator.isPhoneNumber(newPhone)) {
                    showWarning("请输入正确的电话号码！", false);
                    return;
                }
                // The code is sent as typed, without trimming.
                String verifyCode = codeInput.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    showWarning("请输入验证码！", false);
                    return;
                }

                // The ID number sent is the IDCARD extra, or the typed one where manual entry is shown.
                presenter.submitPhoneChange(channel, branchOffice, staffNum, newPhone, verifyCode,
                        ocrEnabled ? this.idCard : idCardInput.getText().toString().trim(), token,this.rsaPublicKey);

                break;

            case R.id.ll_loan_ocr_shenfenzheng_zhengmian:
                // The front side goes through the presenter with type passed as a string, while
                // the back side below launches the camera directly.
                presenter.requestOcrFront(channel, branchOffice, staffNum, type+"", token, ocrRequired);
                break;
            case R.id.ll_loan_ocr_shenfenzheng_fanmian:
                ToastUtils.show("拍 ocr反面");
                Intent intent = new Intent();
                // Back capture mirrors navigateNext, but uses request code 106 and the back save
                // file.
                intent.setClassName("com.brasalio.isalessystem", "com.baidu.ocr.ui.camera.CameraActivity");
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(ChangePhoneCommitActivity.this, "ocr_idcard_back").getAbsolutePath());
                intent.putExtra("contentType", "IDCardBack");
                intent.putExtra("is_ocr", true);
                startActivityForResult(intent, 106);
                showLoading();
                break;
        }
    }

    /**
     * 处理返回结果
     *
     * @param requestCode 请求标识
     * @param resultCode  返回标识
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recognition reads the whole saved image file and passes its contents to the presenter.
        super.onActivityResult(requestCode, resultCode, data);
        // The loading shown when the camera started ends here; a photo's recognition shows its own.
        hideLoading();
        // A cancelled capture sends nothing to the presenter.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            presenter.recognizeIdCardBack(FileUtils.readFile(FileUtil.getSaveFile(this.getApplication(), "ocr_idcard_back").getAbsolutePath()));
        }
        if (requestCode == 105 && resultCode == RESULT_OK) {
            presenter.recognizeIdCardFront(FileUtils.readFile(FileUtil.getSaveFile(this.getApplication(), "ocr_idcard_front").getAbsolutePath()));
        }

        // These paths are recorded whenever the save files exist, whatever the request or result
        // code, so a file left from an earlier capture also sets them.
        if (FileUtil.getSaveFile(this.getApplication(), "ocr_idcard_back").exists()) {
            ocrBackPath = FileUtil.getSaveFile(this.getApplication(), "ocr_idcard_back").getAbsolutePath();
        }

        if (FileUtil.getSaveFile(this.getApplication(), "ocr_idcard_front").exists()) {
            ocrFrontPath = FileUtil.getSaveFile(this.getApplication(), "ocr_idcard_front").getAbsolutePath();
        }
    }

    /**
     * When isFinish is true, OK closes the activity; otherwise it only dismisses the dialog.
     */
    @Override
    public void showWarning(String message, boolean isFinish) {
        if (warnDialog == null) {
            warnDialog = new CenterDialog(this);
        }
        warnDialog.showLayout(R.layout.dialog_verify);
        TextView tv = warnDialog.findViewById(R.id.tv_warn_msg);
        tv.setText(message);
        warnDialog.findViewById(R.id.tv_warn_true).setOnClickListener((v) -> {
            if (isFinish) {
                finish();
            }
            warnDialog.dismiss();
        });

    }

    /**
     * A successful change goes through finishWithResult(202), whose outcome depends on type.
     */
    @Override
    public void showSubmitResult(String message, boolean isChanged) {
        if (warnDialog == null) {
            warnDialog = new CenterDialog(this);
        }
        warnDialog.showLayout(R.layout.dialog_verify);
        TextView tv = warnDialog.findViewById(R.id.tv_warn_msg);
        tv.setText(message);
        warnDialog.findViewById(R.id.tv_warn_true).setOnClickListener((v) -> {
            if (isChanged) {
                finishWithResult(202);
            }
            warnDialog.dismiss();
        });
    }

    /**
     * On OK the layout is redrawn with count "4". Under TYPE_LIMITED that is at least 3, so manual
     * ID entry replaces the photo area; under TYPE_DEFAULT the photo area stays. The redraw also
     * runs after finish() when isFinish is true.
     */
    @Override
    public void showManualEntryWarning(String message, boolean isFinish) {
        if (warnDialog == null) {
            warnDialog = new CenterDialog(this);
        }
        warnDialog.showLayout(R.layout.dialog_verify);
        TextView tv = warnDialog.findViewById(R.id.tv_warn_msg);
        tv.setText(message);
        warnDialog.findViewById(R.id.tv_warn_true).setOnClickListener((v) -> {
            if (isFinish) {
                finish();
            }
            updateIdCardLayout("4");
            warnDialog.dismiss();

        });
    }

    /**
     * 开始发送验证码后的倒计时
     */
    private void startCountdown(int countdownSeconds) {
        if (getCodeButton != null) {
            countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .take(countdownSeconds + 1)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long o) {
                            return remaining(o);
                        }

                        // Converts an elapsed tick into remaining seconds, for example tick 5 of
                        // 120 gives 115.
                        public Long remaining(Long tick) {
                            return countdownSeconds - tick;
                        }
                    })
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText("重新发送");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the label is reset here; the enabled state is left as the last
                            // tick set it.
                            getCodeButton.setText("获取验证码");
                        }

                        @Override
                        public void onNext(Long value) {
                            updateTick(value);
                        }

                        // Each tick keeps the button disabled. Values under 10 get a leading zero,
                        // so 9 shows as "09s", while 10 and above show as is.
                        private void updateTick(Long remaining) {
                            getCodeButton.setEnabled(false);
                            if (remaining < 10) {
                                getCodeButton.setText("0" + remaining + "s");
                            } else {
                                getCodeButton.setText(remaining + "s");
                            }
                        }
                    });
        }
    }

    /**
     * 结束倒计时的操作
     */
    private void cancelCountdown() {
        // The isUnsubscribed check covers a finished countdown as well as one that never started.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * Empty or unparseable input, or TYPE_DEFAULT, always shows the OCR photo area. Under
     * TYPE_LIMITED a count of 3 or more shows manual entry instead: for example "2" keeps OCR,
     * while "3" switches to manual with ocrEnabled false. Any other type leaves both the layout
     * and ocrEnabled unchanged.
     */
    private void updateIdCardLayout(String flagStr) {
        if (TextUtils.isEmpty(flagStr)) {
            idCardLayout.setVisibility(View.GONE);
            ocrIdCardLayout.setVisibility(View.VISIBLE);
            ocrEnabled = true;
        } else {
            int countNum;
            try {
                countNum = Integer.parseInt(flagStr);
            } catch (NumberFormatException e) {
                idCardLayout.setVisibility(View.GONE);
                ocrIdCardLayout.setVisibility(View.VISIBLE);
                ocrEnabled = true;
                return;
            }
            if (type == TYPE_DEFAULT) {
                idCardLayout.setVisibility(View.GONE);
                ocrIdCardLayout.setVisibility(View.VISIBLE);
                ocrEnabled = true;
            } else if (type == TYPE_LIMITED) {
                if (countNum >= 3) {
                    idCardLayout.setVisibility(View.VISIBLE);
                    ocrIdCardLayout.setVisibility(View.GONE);
                    ocrEnabled = false;
                } else {
                    idCardLayout.setVisibility(View.GONE);
                    ocrIdCardLayout.setVisibility(View.VISIBLE);
                    ocrEnabled = true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer before the views are released keeps later ticks from updating a
        // destroyed screen.
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * Result 202 becomes 200 under TYPE_DEFAULT, which leaves the activity open. Under
     * TYPE_LIMITED it stays 202, which sets result 1 and finishes. 201 and every other code finish
     * without setting a result.
     */
    public void finishWithResult(int resultCode) {
        if (type == TYPE_DEFAULT && resultCode == 202) {
            resultCode = 200;
        } else if (type == TYPE_LIMITED && resultCode == 202) {
            resultCode = 202;
        }

        if (resultCode == 200) {
        } else if (resultCode == 201) {
            this.finish();
        } else if (resultCode == 202) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
        else {
            this.finish();
        }
    }
}
