/*
 * Binds the fingerprint screen's avatar and three text links to LoginFingerActivity fields, and
 * sends clicks on the three links to its onViewClicked. unbind clears those fields, removes the
 * listeners and drops the target, and it may be called only once.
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

public class LoginFingerActivity_ViewBinding<T extends LoginFingerActivity>implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listeners set on these three views.
   */
  private View viewTvFinger;
  private View viewTvChangeLogin;
  private View viewTvChangeMethod;

  /**
   * Each lookup is required, so a layout missing any of the four ids, or holding another widget
   * type at one of them, throws here.
   */
  @UiThread
  public LoginFingerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_finger, "field 'tvFinger' and method 'onViewClicked'");
    target.tvFinger = Utils.castView(view, R.id.tv_finger, "field 'tvFinger'", TextView.class);
    viewTvFinger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_login, "field 'tvChangeLogin' and method 'onViewClicked'");
    target.tvChangeLogin = Utils.castView(view, R.id.tv_change_login, "field 'tvChangeLogin'", TextView.class);
    viewTvChangeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_method, "field 'tvChangeMethod' and method 'onViewClicked'");
    target.tvChangeMethod = Utils.castView(view, R.id.tv_change_method, "field 'tvChangeMethod'", TextView.class);
    viewTvChangeMethod = view;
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
    // A repeated unbind throws here, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvFinger = null;
    target.tvChangeLogin = null;
    target.tvChangeMethod = null;

    // Removing each listener drops its captured reference to the activity, and clicks that come
    // after this no longer reach it.
    viewTvFinger.setOnClickListener(null);
    viewTvFinger = null;
    viewTvChangeLogin.setOnClickListener(null);
    viewTvChangeLogin = null;
    viewTvChangeMethod.setOnClickListener(null);
    viewTvChangeMethod = null;

    this.target = null;
  }
}
