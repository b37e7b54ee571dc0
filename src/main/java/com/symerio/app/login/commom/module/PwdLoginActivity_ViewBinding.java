/*
 * Binds PwdLoginActivity to its layout for ButterKnife. The constructor looks up each view by ID,
 * stores it in the activity's fields, and gives the five clickable views a debouncing listener
 * that forwards to onViewClicked. unbind reverses this by nulling the fields and listeners, and it
 * may be called only once.
 */
package com.symerio.app.login.commom.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symerio.app.login.R;

public class PwdLoginActivity_ViewBinding<T extends PwdLoginActivity> implements Unbinder {
    /**
     * Non-null only while the bindings are active; unbind sets it to null.
     */
    protected T target;

    /**
     * These views are kept only so that unbind can remove their listeners.
     */
    private View ivBackView;
    private View ivPasswordShowView;
    private View btnValidateLoginView;
    private View changePhoneView;
    private View changePwdView;

    @UiThread
    public PwdLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rlLoginTitle = Utils.findRequiredViewAsType(source, R.id.rl_login_title, "field 'rlLoginTitle'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores clicks until the previous one has been released on the
        // main thread, so rapid repeated taps collapse into a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password field and banner image get no listener; only the five views named in
        // @OnClick do.
        target.edtValidatePassword = Utils.findRequiredViewAsType(source, R.id.edt_validate_password, "field 'edtValidatePassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_password_show, "field 'ivPasswordShow' and method 'onViewClicked'");
        target.ivPasswordShow = Utils.castView(view, R.id.iv_password_show, "field 'ivPasswordShow'", ImageView.class);
        ivPasswordShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_validate_login, "field 'btnValidateLogin' and method 'onViewClicked'");
        target.btnValidateLogin = Utils.castView(view, R.id.btn_validate_login, "field 'btnValidateLogin'", Button.class);
        btnValidateLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_validate_changephone, "field 'tv_validate_changephone' and method 'onViewClicked'");
        target.tv_validate_changephone = Utils.castView(view, R.id.tv_validate_changephone, "field 'tv_validate_changephone'", TextView.class);
        changePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_validate_changePwd, "field 'tv_validate_changePwd' and method 'onViewClicked'");
        target.tv_validate_changePwd = Utils.castView(view, R.id.tv_validate_changePwd, "field 'tv_validate_changePwd'", TextView.class);
        changePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rlLoginTitle = null;
        target.ivBack = null;
        target.edtValidatePassword = null;
        target.ivPasswordShow = null;
        target.ivLoginBg = null;
        target.btnValidateLogin = null;
        target.tv_validate_changephone = null;
        target.tv_validate_changePwd = null;

        // Clearing the listeners drops the anonymous classes' references to target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivPasswordShowView.setOnClickListener(null);
        ivPasswordShowView = null;
        btnValidateLoginView.setOnClickListener(null);
        btnValidateLoginView = null;
        changePhoneView.setOnClickListener(null);
        changePhoneView = null;
        changePwdView.setOnClickListener(null);
        changePwdView = null;

        // Marks the bindings as cleared, so any later unbind call throws.
        this.target = null;
    }
}
