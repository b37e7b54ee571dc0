/*
 * Connects GestureVerifyActivity's fields to views found by id in the source view. The back view
 * gets a debounced listener that forwards clicks to onViewClicked. unbind nulls the fields,
 * removes the listener and refuses a second call.
 */
package com.symerio.app.login.commom.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symerio.app.login.R;
import com.symerio.app.login.commom.view.GestureView;

public class GestureVerifyActivity_ViewBinding<T extends GestureVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener.
   */
  private View ivBackView;

  @UiThread
  public GestureVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the quoted text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only looked up and cast, with no listener.
    target.rlGesture = Utils.findRequiredViewAsType(source, R.id.rl_gesture_set, "field 'rlGesture'", RelativeLayout.class);
    target.viewGesture = Utils.findRequiredViewAsType(source, R.id.view_gesture, "field 'viewGesture'", GestureView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.rlGesture = null;
    target.viewGesture = null;
    target.tv_des = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
