/*
 * Gives each screen one reusable progress dialog that cannot be cancelled. It registers the
 * activity with the default EventBus only when some public method carries @Subscribe. onDestroy
 * unregisters under the same condition and hides the dialog.
 */
package com.symerio.app.login.commom.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The screens' common base: a loading indicator, and EventBus for the screens that subscribe
 * (such as to NetWorkChange).
 */
public class BaseActivity extends Activity {

    private ProgressDialog loading;
    private boolean subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getMethods lists public methods, inherited ones included, so a @Subscribe handler that
        // is not public is not seen here.
        for (Method method : getClass().getMethods()) {
            subscriber |= method.isAnnotationPresent(Subscribe.class);
        }
        if (subscriber) {
            EventBus.getDefault().register(this);
        }
    }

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
        if (subscriber) {
            EventBus.getDefault().unregister(this);
        }
        hideLoading();
        super.onDestroy();
    }
}
