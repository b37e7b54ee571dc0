/*
 * Binds GestureModifyActivity's ivBack, tvGesture and rlGesture fields to their views. Clicks on
 * the back icon and the gesture row go to onViewClicked. unbind clears the fields and detaches the
 * listeners, and a second call throws.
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

public class GestureModifyActivity_ViewBinding<T extends com.symerio.app.login.commom.module.GestureModifyActivity>
  implements Unbinder
{
  protected T target;
  private View ivBackView;
  private View rlGestureView;
  
  @UiThread
  public GestureModifyActivity_ViewBinding(final T target, View source)
  {
    // target is kept so unbind can null its fields later. The same target is captured by each
    // click listener below.
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    this.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // tvGesture has no click handler, so it is found and cast in one step and no view reference is
    // kept for unbinding.
    target.tvGesture = Utils.findRequiredViewAsType(source, R.id.tv_gesture, "field 'tvGesture'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gesture, "field 'rlGesture' and method 'onViewClicked'");
    // Storing rlGesture here also gives popupNetWorkWindow the anchor view for its popup.
    target.rlGesture = Utils.castView(view, R.id.rl_gesture, "field 'rlGesture'", RelativeLayout.class);
    this.rlGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null only at the end of a completed
    // call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Fields are nulled and listeners detached, so after unbinding neither the activity nor this
    // binding keeps references to those views.
    target.ivBack = null;
    target.tvGesture = null;
    target.rlGesture = null;
    this.ivBackView.setOnClickListener(null);
    this.ivBackView = null;
    this.rlGestureView.setOnClickListener(null);
    this.rlGestureView = null;
    this.target = null;
  }
}
