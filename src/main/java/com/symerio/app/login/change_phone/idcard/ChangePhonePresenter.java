package com.symerio.app.login.change_phone.idcard;

import com.symerio.app.login.change_phone.base.BaseContract;
import com.symerio.app.login.change_phone.base.BasePresenter;
import com.symerio.app.login.change_phone.bean.MobileChangeBean;
import com.symerio.app.login.change_phone.contract.VerifyContract;
import com.symerio.app.login.change_phone.util.DateUtils;
import com.symerio.app.login.change_phone.util.RsaUtils;
import com.symerio.app.login.commom.net.ApiClient;

import rx.Observable;
import rx.Subscriber;

/**
 * The identity step of the phone change: key, staff token, change limit, change info, ID photo
 * recognition and the ID check. Server rspCodes: "0" done, "1" refused, "2" token not valid,
 * "3" not readable with the server's key, "4" changed within the limit.
 */
public class ChangePhonePresenter extends BasePresenter<BaseContract.Model, VerifyContract.VerifyView> {

    static final String NETWORK_ERROR = "网络异常，请稍后重试";

    /** The token of the last requestStaffToken, sent with the photo. */
    private String token;
    /** The server's message for the last failed recognition. */
    private String recognizeMessage = "";

    @Override
    public void onViewAttached() {
    }

    interface Answer {
        void on(MobileChangeBean bean);
    }

    /**
     * Sends one request for a phone-change presenter; a failed connection is answered as rspCode
     * "-1", and an answer after the view is gone is dropped.
     */
    static void request(final BasePresenter<?, ? extends VerifyContract.LoadingView> presenter,
                        Observable<MobileChangeBean> call, final Answer answer) {
        presenter.view.showLoading();
        ApiClient.subscribe(call, new Subscriber<MobileChangeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onNext(new MobileChangeBean("-1", NETWORK_ERROR));
            }

            @Override
            public void onNext(MobileChangeBean bean) {
                if (presenter.view != null) {
                    presenter.view.hideLoading();
                    answer.on(bean);
                }
            }
        });
    }

    public void requestMobileChangeKey() {
        request(this, ApiClient.getApi().getMobileChangeKey(), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.onPublicKeyReceived(bean.getInfo().getKey());
            } else {
                view.showRetryDialog(bean.getRspDesc(), true, 1);
            }
        });
    }

    public void requestStaffToken(String channel, String branchOffice, String staffNum) {
        request(this, ApiClient.getApi().getStaffToken(channel, branchOffice, staffNum), bean -> {
            if ("0".equals(bean.getRspCode())) {
                token = bean.getInfo().getToken();
                view.onTokenReceived(token);
            } else {
                view.showRetryDialog(bean.getRspDesc(), true, 2);
            }
        });
    }

    /**
     * On the first entry a change allowed now loads the change info; later it lets the camera
     * start. A change inside the limit shows its date.
     */
    public void checkChangeLimit(final String channel, final String branchOffice, final String staffNum,
                                 String type, final String token, final boolean isFirstEntry) {
        request(this, ApiClient.getApi().checkChangeLimit(channel, branchOffice, staffNum, token), bean -> {
            if ("0".equals(bean.getRspCode())) {
                if (isFirstEntry) {
                    requestChangeInfo(channel, branchOffice, staffNum, token);
                } else {
                    view.navigateNext();
                }
            } else if ("4".equals(bean.getRspCode())) {
                view.showRecentChange(DateUtils.formatDate(bean.getInfo().getChangeDate()));
            } else {
                view.showRetryDialog(bean.getRspDesc(), true, 2);
            }
        });
    }

    public void requestChangeInfo(String channel, String branchOffice, String staffNum, String token) {
        request(this, ApiClient.getApi().getMobileChangeInfo(channel, branchOffice, staffNum, token), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showUserInfo(bean.getInfo(), true);
            } else {
                view.showMessage(bean.getRspDesc());
            }
        });
    }

    /** A failed recognition hands back the staff's failed count. */
    public void recognizeIdCard(String image) {
        request(this, ApiClient.getApi().recognizeIdCard(token, "front", image), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.showVerifyResult(true, bean.getRspDesc(), bean.getInfo().getIdNumber());
            } else if (bean.getInfo() != null) {
                recognizeMessage = bean.getRspDesc();
                view.showUserInfo(bean.getInfo(), false);
            } else {
                view.showWarning(bean.getRspDesc(), false);
            }
        });
    }

    /**
     * After a failed recognition (isParseUserInfo false): from three failures on, TYPE 1 is asked
     * to type the ID; otherwise to take the photo again.
     */
    public void checkRetryLimit(String ocrResult, int type, boolean isParseUserInfo) {
        if (isParseUserInfo) {
            return;
        }
        if (type == 1 && failures(ocrResult) >= 3) {
            view.showManualEntryWarning(recognizeMessage + "请手动输入证件号码", false);
        } else {
            view.showWarning(recognizeMessage + "请重新拍摄", false);
        }
    }

    static int failures(String ocrResult) {
        try {
            return Integer.parseInt(ocrResult);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Checks the ID against the staff's record; it goes encrypted with the server's key. */
    public void submitMobileChange(String type, String orcResult, String channel, String branchOffice, String staffNum,
                                   String idCardNumber, String token, String rsaPublicKey) {
        request(this, ApiClient.getApi().checkIdCard(type, orcResult, channel, branchOffice, staffNum,
                RsaUtils.encryptString(idCardNumber, rsaPublicKey), token), bean -> {
            if ("0".equals(bean.getRspCode())) {
                view.openCommitPage();
            } else if ("2".equals(bean.getRspCode())) {
                view.showRetryDialog(bean.getRspDesc(), false, 2);
            } else if ("3".equals(bean.getRspCode())) {
                view.showRetryDialog(bean.getRspDesc(), false, 1);
            } else {
                if ("1".equals(bean.getRspCode())) {
                    // The refused ID is cleared: the next try needs a new photo or entry.
                    view.clearIdCard();
                }
                view.showWarning(bean.getRspDesc(), false);
            }
        });
    }
}
