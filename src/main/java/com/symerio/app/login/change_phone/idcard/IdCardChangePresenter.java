package com.symerio.app.login.change_phone.idcard;

import com.symerio.app.login.change_phone.base.BaseContract;
import com.symerio.app.login.change_phone.base.BasePresenter;
import com.symerio.app.login.change_phone.bean.MobileChangeBean;
import com.symerio.app.login.change_phone.contract.PhoneChangeContract;
import com.symerio.app.login.change_phone.util.DateUtils;
import com.symerio.app.login.change_phone.util.RsaUtils;
import com.symerio.app.login.change_phone.util.SignUtils;
import com.symerio.app.login.commom.net.ApiClient;

import static com.symerio.app.login.change_phone.idcard.ChangePhonePresenter.request;

/**
 * The new-number step of the phone change: the code for the new number and the submit, plus the
 * change info and ID photos. The rspCodes are those of ChangePhonePresenter.
 */
public class IdCardChangePresenter extends BasePresenter<BaseContract.Model, PhoneChangeContract.PhoneView> {

    /** The token last passed in, sent with the photos. */
    private String token;
    /** The server's message for the last failed recognition. */
    private String recognizeMessage = "";

    @Override
    public void onViewAttached() {
    }

    /** Failures that a new token or key from the first step would mend close this step. */
    private boolean needsFirstStep(MobileChangeBean bean) {
        return "2".equals(bean.getRspCode()) || "3".equals(bean.getRspCode());
    }

    public void loadMobileChangeInfo(String channel, String branchOffice, String staffNum, String token) {
        this.token = token;
        request(this, ApiClient.getApi().getMobileChangeInfo(channel, branchOffice, staffNum, token), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showUserInfo(bean.getInfo(), true);
            } else {
                view.showMessage(bean.getRspDesc());
            }
        });
    }

    /** After a failed recognition: from three failures on, TYPE 1 is asked to type the ID. */
    public void handleRecognizeCount(String ocrResult, int type) {
        if (type == 1 && ChangePhonePresenter.failures(ocrResult) >= 3) {
            view.showManualEntryWarning(recognizeMessage + "请手动输入证件号码", false);
        } else {
            view.showWarning(recognizeMessage + "请重新拍摄", false);
        }
    }

    /** Sends a code to the new number, which goes encrypted with the server's key. */
    public void sendVerifyCode(String channel, String branchOffice, String staffNum, String newPhone, String token,
                               String rsaPublicKey) {
        this.token = token;
        request(this, ApiClient.getApi().sendMobileCode(channel, branchOffice, staffNum,
                RsaUtils.encryptString(newPhone, rsaPublicKey), token), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showCountdown(1);
            } else {
                view.showWarning(bean.getRspDesc(), needsFirstStep(bean));
            }
        });
    }

    public void submitPhoneChange(String channel, String branchOffice, String staffNum, String newPhone,
                                  String verifyCode, String idCard, String token, String rsaPublicKey) {
        this.token = token;
        request(this, ApiClient.getApi().submitMobileChange(channel, branchOffice, staffNum,
                RsaUtils.encryptString(newPhone, rsaPublicKey), verifyCode,
                RsaUtils.encryptString(idCard == null ? "" : idCard, rsaPublicKey), token,
                SignUtils.buildSign(newPhone, verifyCode, token)), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showSubmitResult(bean.getRspDesc(), true);
            } else {
                view.showWarning(bean.getRspDesc(), needsFirstStep(bean));
            }
        });
    }

    /** The change limit before a front photo: the first time it loads the change info. */
    public void requestOcrFront(final String channel, final String branchOffice, final String staffNum, String type,
                                final String token, final boolean ocrRequired) {
        this.token = token;
        request(this, ApiClient.getApi().checkChangeLimit(channel, branchOffice, staffNum, token), bean -> {
            if ("0".equals(bean.getRspCode())) {
                if (ocrRequired) {
                    loadMobileChangeInfo(channel, branchOffice, staffNum, token);
                } else {
                    view.navigateNext();
                }
            } else if ("4".equals(bean.getRspCode())) {
                view.showRecentChange(DateUtils.formatDate(bean.getInfo().getChangeDate()));
            } else {
                view.showWarning(bean.getRspDesc(), needsFirstStep(bean));
            }
        });
    }

    public void recognizeIdCardFront(String image) {
        request(this, ApiClient.getApi().recognizeIdCard(token, "front", image), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showVerifyResult(true, bean.getRspDesc(), bean.getInfo().getIdNumber());
            } else if (bean.getInfo() != null) {
                recognizeMessage = bean.getRspDesc();
                view.showIdCardImages(true, false);
                view.showUserInfo(bean.getInfo(), false);
            } else {
                view.showWarning(bean.getRspDesc(), false);
            }
        });
    }

    public void recognizeIdCardBack(String image) {
        request(this, ApiClient.getApi().recognizeIdCard(token, "back", image), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showBackPhoto(bean.getRspDesc());
            } else {
                view.showIdCardImages(false, true);
                view.showWarning(bean.getRspDesc(), false);
            }
        });
    }
}
