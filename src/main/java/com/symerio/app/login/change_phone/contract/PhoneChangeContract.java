package com.symerio.app.login.change_phone.contract;

import com.symerio.app.login.change_phone.bean.MobileChangeBean;

/**
 * The new-number step of the phone change (ChangePhoneCommitActivity).
 */
public interface PhoneChangeContract {

    interface PhoneView extends VerifyContract.LoadingView {
        void showToast(String message);

        void showUserInfo(MobileChangeBean.InfoBean infoBean, boolean isNetWork);

        void showCountdown(int requestCode);

        void showVerifyResult(boolean success, String message, String reason);

        void showSentNotice(String message);

        void setSubmitEnabled(boolean enabledFront, boolean enabledBack);

        void navigateNext();

        void showPhone(String message, boolean isFinish);

        void showPhoneError(String message, boolean isShowWarn);

        void showCodeError(String message, boolean isFinish);
    }
}
