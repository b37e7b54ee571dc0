/*
 * Connects the views of ResetPwdActivity's layout to its fields and routes clicks on five of them
 * to its onViewClicked method. The constructor looks up each view by id, casts it to the field's
 * type and stores it in the target. It also keeps the clickable views so unbind can detach their
 * listeners and clear every reference the binding set.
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

/**
 * Holds the bound activity until unbind sets it to null, which also marks the binding as cleared.
 */
public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views kept only so unbind can remove the listeners set in the constructor.
     */
    private View ivBackView;
    private View ivPasswordShowView;
    private View btnValidateView;
    private View ivPasswordShowSecondView;
    private View btnResetView;

    /**
     * Each required lookup throws an exception naming the field when the id is not found under
     * source, so the layout must contain every bound view. The description strings serve only
     * those error messages.
     */
    @UiThread
    public ResetPwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rlLoginTitle = Utils.findRequiredViewAsType(source, R.id.rl_login_title, "field 'rlLoginTitle'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores further taps until the current one has been handled
        // and the main thread has moved on, so a quick double tap reaches onViewClicked once. The
        // clicked view is passed through so the activity can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvValidatePhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvValidatePhoneNum'", TextView.class);
        target.edtValidateNum = Utils.findRequiredViewAsType(source, R.id.edt_validate_num, "field 'edtValidateNum'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        target.edtPasswordSecond = Utils.findRequiredViewAsType(source, R.id.edt_password_second, "field 'edtPasswordSecond'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_password_show, "field 'ivPasswordShow' and method 'onViewClicked'");
        target.ivPasswordShow = Utils.castView(view, R.id.iv_password_show, "field 'ivPasswordShow'", ImageView.class);
        ivPasswordShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_password_show_second, "field 'ivPasswordShowSecond' and method 'onViewClicked'");
        target.ivPasswordShowSecond = Utils.castView(view, R.id.iv_password_show_second, "field 'ivPasswordShowSecond'", ImageView.class);
        ivPasswordShowSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_validate, "field 'btnValidate' and method 'onViewClicked'");
        target.btnValidate = Utils.castView(view, R.id.btn_validate, "field 'btnValidate'", Button.class);
        btnValidateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
        btnResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * A second call throws because target is already null. Every bound field is cleared, and each
     * listener is removed so the views stop holding the activity through the anonymous listener
     * classes.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlLoginTitle = null;
        target.ivBack = null;
        target.tvValidatePhoneNum = null;
        target.edtValidateNum = null;
        target.edtPassword = null;
        target.edtPasswordSecond = null;
        target.ivPasswordShow = null;
        target.ivPasswordShowSecond = null;
        target.ivLoginBg = null;
        target.btnValidate = null;
        target.btnReset = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivPasswordShowView.setOnClickListener(null);
        ivPasswordShowView = null;
        ivPasswordShowSecondView.setOnClickListener(null);
        ivPasswordShowSecondView = null;
        btnValidateView.setOnClickListener(null);
        btnValidateView = null;
        btnResetView.setOnClickListener(null);
        btnResetView = null;

        // Clearing target last is what the check at the top relies on to detect a repeated unbind.
        this.target = null;
    }
}
