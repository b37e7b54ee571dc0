package com.symerio.app.login.commom.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The screens' common base: a loading indicator.
 */
public class BaseActivity extends Activity {

    private ProgressDialog loading;

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
