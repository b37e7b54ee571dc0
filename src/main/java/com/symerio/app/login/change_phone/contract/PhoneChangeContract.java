/*
 * Lists the callbacks that IdCardChangePresenter makes on its view. Extending
 * VerifyContract.LoadingView adds showLoading and hideLoading, which ChangePhonePresenter.request
 * calls around every request.
 */
package com.symerio.app.login.change_phone.contract;

import com.symerio.app.login.change_phone.bean.MobileChangeBean;

/**
 * The new-number step of the phone change (ChangePhoneCommitActivity).
 */
public interface PhoneChangeContract {

    interface PhoneView extends VerifyContract.LoadingView {
        void showRecentChange(String message);

        void showUserInfo(MobileChangeBean.InfoBean infoBean, boolean isNetWork);

        void showCountdown(int requestCode);

        void showVerifyResult(boolean success, String message, String reason);

        void showBackPhoto(String message);

        void showIdCardImages(boolean isFront, boolean isBack);

        void navigateNext();

        /**
         * isFinish is true when rspCode is "2" or "3", which tells the view to close this step.
         */
        void showWarning(String message, boolean isFinish);

        void showSubmitResult(String message, boolean isChanged);

        void showManualEntryWarning(String message, boolean isFinish);
    }
}
