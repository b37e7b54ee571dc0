package com.symerio.app.login.change_phone.contract;

import com.symerio.app.login.change_phone.base.BaseContract;
import com.symerio.app.login.change_phone.bean.MobileChangeBean;

/**
 * The identity step of the phone change (ChangePhoneActivity).
 */
public interface VerifyContract {

    /** A phone-change step's view: shows loading while its presenter waits for the server. */
    interface LoadingView extends BaseContract.View {
        void showLoading();

        void hideLoading();
    }

    interface VerifyView extends LoadingView {
        void showRecentChange(String message);

        void showUserInfo(MobileChangeBean.InfoBean userInfo, boolean isParseUserInfo);

        void showVerifyResult(boolean isSuccess, String msg, String idCard);

        void navigateNext();

        void onPublicKeyReceived(String key);

        void onTokenReceived(String token);

        void openCommitPage();

        void showWarning(String msg, boolean isCommitError);

        void showManualEntryWarning(String msg, boolean isFinish);

        void showRetryDialog(String msg, boolean isFinish, int retryStep);

        void clearIdCard();
    }
}
