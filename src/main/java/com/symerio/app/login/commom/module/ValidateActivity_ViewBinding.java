/*
 * Wires ValidateActivity's annotated fields and click handler: the constructor finds each required
 * view in the source tree, casts it into the target's field, and gives the five clickable views a
 * listener that forwards to onViewClicked. unbind then reverses this by clearing the fields and
 * detaching the listeners, and it may run only once per binding.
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
 * Keeps its own references to the clickable views so unbind can still detach their listeners after
 * the target's fields are nulled.
 */
public class ValidateActivity_ViewBinding<T extends ValidateActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivPasswordShowView;

  private View btnValidateView;

  private View btnValidateLoginView;

  private View changePhoneView;

  /**
   * Throws if any of the ten required ids is missing from source or has the wrong view type, so
   * the layout must contain all of them.
   */
  @UiThread
  public ValidateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rlLoginTitle = Utils.findRequiredViewAsType(source, R.id.rl_login_title, "field 'rlLoginTitle'", RelativeLayout.class);
    View view;
    // The description string names both the field and the method, so a lookup failure reports what
    // depends on this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvValidatePhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_login_mobile, "field 'tvValidatePhoneNum'", TextView.class);
    target.edtValidateNum = Utils.findRequiredViewAsType(source, R.id.edt_validate_num, "field 'edtValidateNum'", EditText.class);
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
    view = Utils.findRequiredView(source, R.id.btn_validate, "field 'btnValidate' and method 'onViewClicked'");
    target.btnValidate = Utils.castView(view, R.id.btn_validate, "field 'btnValidate'", Button.class);
    btnValidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlLoginTitle = null;
    target.ivBack = null;
    target.tvValidatePhoneNum = null;
    target.edtValidateNum = null;
    target.edtValidatePassword = null;
    target.ivPasswordShow = null;
    target.ivLoginBg = null;
    target.btnValidate = null;
    target.btnValidateLogin = null;
    target.tv_validate_changephone = null;

    // Removing each listener drops the reference the view holds back to the target activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPasswordShowView.setOnClickListener(null);
    ivPasswordShowView = null;
    btnValidateView.setOnClickListener(null);
    btnValidateView = null;
    btnValidateLoginView.setOnClickListener(null);
    btnValidateLoginView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;

    // Clearing target last marks the binding as spent, which the check at the top of unbind relies
    // on.
    this.target = null;
  }
}
