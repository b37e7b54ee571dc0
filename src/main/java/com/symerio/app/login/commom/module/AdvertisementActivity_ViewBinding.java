/*
 * Connects AdvertisementActivity's btnNext and ivAdver fields to their views and sends taps on
 * both to onViewClicked. unbind reverses this and may succeed only once.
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

public class AdvertisementActivity_ViewBinding<T extends com.symerio.app.login.commom.module.AdvertisementActivity>
  implements Unbinder
{
  protected T target;
  private View btnNextView;
  private View ivAdverView;
  
  @UiThread
  public AdvertisementActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    this.btnNextView = view;
    // DebouncingOnClickListener ignores a quick repeat tap. Clicks on both views go to the same
    // onViewClicked switch, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adver, "field 'ivAdver' and method 'onViewClicked'");
    target.ivAdver = Utils.castView(view, R.id.iv_adver, "field 'ivAdver'", ImageView.class);
    this.ivAdverView = view;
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
    // A second call throws IllegalStateException because target is cleared at the end of the first
    // call.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.btnNext = null;
    target.ivAdver = null;
    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    this.btnNextView.setOnClickListener(null);
    this.btnNextView = null;
    this.ivAdverView.setOnClickListener(null);
    this.ivAdverView = null;
    this.target = null;
  }
}
