/*
 * Connects LoginGestureActivity's annotated fields to views found by id in source, and routes
 * clicks on the two change-login links to onViewClicked. The constructor does every lookup at
 * once, and each required lookup throws with the field's name if its view is missing or of the
 * wrong type. unbind undoes this: it nulls the target's fields, detaches the click listeners and
 * drops the target, so it can run only once.
 */
package com.symerio.app.login.commom.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symerio.app.login.R;
import com.symerio.app.login.commom.view.GestureView;

public class LoginGestureActivity_ViewBinding<T extends LoginGestureActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener installed on it.
   */
  private View viewChangeLogin;

  private View viewChangeMethod;

  @UiThread
  public LoginGestureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_change_login, "field 'tvChangeLogin' and method 'onViewClicked'");
    target.tvChangeLogin = Utils.castView(view, R.id.tv_change_login, "field 'tvChangeLogin'", TextView.class);
    viewChangeLogin = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not call
    // onViewClicked, and so logout, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_method, "field 'tvChangeMethod' and method 'onViewClicked'");
    target.tvChangeMethod = Utils.castView(view, R.id.tv_change_method, "field 'tvChangeMethod'", TextView.class);
    viewChangeMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewGesture = Utils.findRequiredViewAsType(source, R.id.view_gesture, "field 'viewGesture'", GestureView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvChangeLogin = null;
    target.tvChangeMethod = null;
    target.viewGesture = null;
    target.tv_des = null;

    viewChangeLogin.setOnClickListener(null);
    viewChangeLogin = null;
    viewChangeMethod.setOnClickListener(null);
    viewChangeMethod = null;

    this.target = null;
  }
}
