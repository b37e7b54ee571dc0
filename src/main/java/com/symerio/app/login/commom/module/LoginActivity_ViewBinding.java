/*
 * Looks up the views of a LoginActivity layout by resource id, stores them in the activity's
 * fields, and routes clicks on some of them to the activity's onViewClicked or onClick handlers.
 * The constructor does every lookup at once. Each lookup is required, so a layout that lacks one
 * of these ids, or holds a widget of another type there, fails at construction. Views that get a
 * listener are also kept in private fields so unbind can detach them later. unbind reverses this
 * work and may run only once per instance, because it clears target and a second call throws.
 */
package com.symerio.app.login.commom.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symerio.app.login.R;

/**
 * The type parameter lets one binding serve LoginActivity or any subclass of it, and the target's
 * fields and its two handler methods are reached through T.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity>implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind, so null here means the bindings are
   * already gone.
   */
  protected T target;

  /**
   * Each field below holds a view that got a click listener, so that unbind can remove that
   * listener. Views bound without a listener are not kept here.
   */
  private View viewRlLoginOachannel;
  private View viewLlHisOacode;
  private View viewLlHisOapassword;
  private View viewLlLogin;
  private View viewLinearImgcodehistory;
  private View viewLinearImghistory;
  private View viewTvLoginHelp;
  private View viewTvLoginChannel;
  private View viewTvLoginCompany;
  private View viewEtLoginAgencycode;
  private View viewEtLoginNum;
  private View viewLogin;
  private View viewRlLoginChannel;
  private View viewRlLoginCompany;
  private View viewTvLoginOa;
  private View viewTvLoginStandard;
  private View viewTvFreshmanLogin;

  /**
   * Must run on the UI thread, with source being a root that contains every id used below. An
   * exception from any lookup leaves the fields and listeners set before it in place on the
   * target.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Finds the view by id and casts it in one step. The quoted text only names the field in the
    // exception raised when the view is missing or of another type.
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    target.llLoginGeneral = Utils.findRequiredViewAsType(source, R.id.ll_login_general, "field 'llLoginGeneral'", LinearLayout.class);
    target.tvLoginOachannel = Utils.findRequiredViewAsType(source, R.id.tv_login_oachannel, "field 'tvLoginOachannel'", TextView.class);
    // Clickable views are first looked up as plain View, so the same reference can be cast into
    // the target field and also given a listener.
    view = Utils.findRequiredView(source, R.id.rl_login_oachannel, "field 'rlLoginOachannel' and method 'onViewClicked'");
    // Checks that the found view is a RelativeLayout and fails with the quoted field text if it is
    // not.
    target.rlLoginOachannel = Utils.castView(view, R.id.rl_login_oachannel, "field 'rlLoginOachannel'", RelativeLayout.class);
    viewRlLoginOachannel = view;
    // The debouncing listener drops any click that comes before the re-enable step it posts to the
    // main thread has run. Butter Knife shares that state across all its listeners, so a quick
    // double tap, even on two different bound views, reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLoginOacode = Utils.findRequiredViewAsType(source, R.id.et_login_oacode, "field 'etLoginOacode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_his_oacode, "field 'llHisOacode' and method 'onViewClicked'");
    target.llHisOacode = Utils.castView(view, R.id.ll_his_oacode, "field 'llHisOacode'", LinearLayout.class);
    viewLlHisOacode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginOacode = Utils.findRequiredViewAsType(source, R.id.rl_login_oacode, "field 'rlLoginOacode'", RelativeLayout.class);
    target.etLoginOapassword = Utils.findRequiredViewAsType(source, R.id.et_login_oapassword, "field 'etLoginOapassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_his_oapassword, "field 'llHisOapassword' and method 'onViewClicked'");
    target.llHisOapassword = Utils.castView(view, R.id.ll_his_oapassword, "field 'llHisOapassword'", LinearLayout.class);
    viewLlHisOapassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginOapassword = Utils.findRequiredViewAsType(source, R.id.rl_login_oapassword, "field 'rlLoginOapassword'", RelativeLayout.class);
    target.llLoginOa = Utils.findRequiredViewAsType(source, R.id.ll_login_oa, "field 'llLoginOa'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    viewLlLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLoginAgencycodehistory = Utils.findRequiredViewAsType(source, R.id.iv_login_agencycodehistory, "field 'ivLoginAgencycodehistory'", ImageView.class);
    target.ivLoginNumhistory = Utils.findRequiredViewAsType(source, R.id.iv_login_numhistory, "field 'ivLoginNumhistory'", ImageView.class);
    // This view and the next forward to onClick rather than onViewClicked. The two handlers split
    // the clickable views between them, and each one receives the clicked view so the activity can
    // switch on its id.
    view = Utils.findRequiredView(source, R.id.linear_imgcodehistory, "field 'linearImgcodehistory' and method 'onClick'");
    target.linearImgcodehistory = Utils.castView(view, R.id.linear_imgcodehistory, "field 'linearImgcodehistory'", LinearLayout.class);
    viewLinearImgcodehistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_imghistory, "field 'linearImghistory' and method 'onClick'");
    target.linearImghistory = Utils.castView(view, R.id.linear_imghistory, "field 'linearImghistory'", LinearLayout.class);
    viewLinearImghistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLoginNum = Utils.findRequiredViewAsType(source, R.id.rl_login_num, "field 'rlLoginNum'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_help, "field 'tvLoginHelp' and method 'onViewClicked'");
    target.tvLoginHelp = Utils.castView(view, R.id.tv_login_help, "field 'tvLoginHelp'", TextView.class);
    viewTvLoginHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    target.ivLoginChannel = Utils.findRequiredViewAsType(source, R.id.iv_login_channel, "field 'ivLoginChannel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_channel, "field 'tvLoginChannel' and method 'onClick'");
    target.tvLoginChannel = Utils.castView(view, R.id.tv_login_channel, "field 'tvLoginChannel'", TextView.class);
    viewTvLoginChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginCompany = Utils.findRequiredViewAsType(source, R.id.iv_login_company, "field 'ivLoginCompany'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_company, "field 'tvLoginCompany' and method 'onClick'");
    target.tvLoginCompany = Utils.castView(view, R.id.tv_login_company, "field 'tvLoginCompany'", TextView.class);
    viewTvLoginCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginAgencycode = Utils.findRequiredViewAsType(source, R.id.iv_login_agencycode, "field 'ivLoginAgencycode'", ImageView.class);
    // This EditText gets a click listener too, so taps on the input field itself reach onClick.
    view = Utils.findRequiredView(source, R.id.et_login_agencycode, "field 'etLoginAgencycode' and method 'onClick'");
    target.etLoginAgencycode = Utils.castView(view, R.id.et_login_agencycode, "field 'etLoginAgencycode'", EditText.class);
    viewEtLoginAgencycode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLoginAgencycode = Utils.findRequiredViewAsType(source, R.id.rl_login_agencycode, "field 'rlLoginAgencycode'", RelativeLayout.class);
    target.ivLoginNum = Utils.findRequiredViewAsType(source, R.id.iv_login_num, "field 'ivLoginNum'", ImageView.class);
    // The id here is et_login_num while the field is tvLoginNum. The view is cast to EditText and
    // stored under tvLoginNum, and the view whose listener is set is kept in viewEtLoginNum.
    view = Utils.findRequiredView(source, R.id.et_login_num, "field 'tvLoginNum' and method 'onClick'");
    target.tvLoginNum = Utils.castView(view, R.id.et_login_num, "field 'tvLoginNum'", EditText.class);
    viewEtLoginNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_channel, "field 'rlLoginChannel' and method 'onClick'");
    target.rlLoginChannel = Utils.castView(view, R.id.rl_login_channel, "field 'rlLoginChannel'", RelativeLayout.class);
    viewRlLoginChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_company, "field 'rlLoginCompany' and method 'onClick'");
    target.rlLoginCompany = Utils.castView(view, R.id.rl_login_company, "field 'rlLoginCompany'", RelativeLayout.class);
    viewRlLoginCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_oa, "field 'tvLoginOa' and method 'onViewClicked'");
    target.tvLoginOa = Utils.castView(view, R.id.tv_login_oa, "field 'tvLoginOa'", TextView.class);
    viewTvLoginOa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_standard, "field 'tvLoginStandard' and method 'onViewClicked'");
    target.tvLoginStandard = Utils.castView(view, R.id.tv_login_standard, "field 'tvLoginStandard'", TextView.class);
    viewTvLoginStandard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLoginOaStaffNum = Utils.findRequiredViewAsType(source, R.id.iv_login_oastaffnum, "field 'ivLoginOaStaffNum'", ImageView.class);
    target.ivLoginOaPwd = Utils.findRequiredViewAsType(source, R.id.iv_login_oapwd, "field 'ivLoginOaPwd'", ImageView.class);
    // No target field receives this view. It is looked up only to attach the onClick listener, so
    // the failure text names just the method.
    view = Utils.findRequiredView(source, R.id.tv_freshman_login, "method 'onClick'");
    viewTvFreshmanLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in the constructor, detaches every listener and drops the target. It is
   * marked CallSuper, so a subclass that overrides it must still call this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the bound views so the activity no longer holds the
    // layout through them.
    target.tv_version_name = null;
    target.llLoginGeneral = null;
    target.tvLoginOachannel = null;
    target.rlLoginOachannel = null;
    target.etLoginOacode = null;
    target.llHisOacode = null;
    target.rlLoginOacode = null;
    target.etLoginOapassword = null;
    target.llHisOapassword = null;
    target.rlLoginOapassword = null;
    target.llLoginOa = null;
    target.llLogin = null;
    target.ivLoginAgencycodehistory = null;
    target.ivLoginNumhistory = null;
    target.linearImgcodehistory = null;
    target.linearImghistory = null;
    target.rlLoginNum = null;
    target.tvLoginHelp = null;
    target.tvLoginTitle = null;
    target.ivLoginChannel = null;
    target.tvLoginChannel = null;
    target.ivLoginCompany = null;
    target.tvLoginCompany = null;
    target.ivLoginAgencycode = null;
    target.etLoginAgencycode = null;
    target.rlLoginAgencycode = null;
    target.ivLoginNum = null;
    target.tvLoginNum = null;
    target.login = null;
    target.rlLoginChannel = null;
    target.rlLoginCompany = null;
    target.tvLoginOa = null;
    target.tvLoginStandard = null;
    target.ivLoginOaStaffNum = null;
    target.ivLoginOaPwd = null;

    // Each listener captures target, so removing it stops a retained view from keeping the
    // activity reachable and stops late clicks from reaching a cleared activity.
    viewRlLoginOachannel.setOnClickListener(null);
    viewRlLoginOachannel = null;
    viewLlHisOacode.setOnClickListener(null);
    viewLlHisOacode = null;
    viewLlHisOapassword.setOnClickListener(null);
    viewLlHisOapassword = null;
    viewLlLogin.setOnClickListener(null);
    viewLlLogin = null;
    viewLinearImgcodehistory.setOnClickListener(null);
    viewLinearImgcodehistory = null;
    viewLinearImghistory.setOnClickListener(null);
    viewLinearImghistory = null;
    viewTvLoginHelp.setOnClickListener(null);
    viewTvLoginHelp = null;
    viewTvLoginChannel.setOnClickListener(null);
    viewTvLoginChannel = null;
    viewTvLoginCompany.setOnClickListener(null);
    viewTvLoginCompany = null;
    viewEtLoginAgencycode.setOnClickListener(null);
    viewEtLoginAgencycode = null;
    viewEtLoginNum.setOnClickListener(null);
    viewEtLoginNum = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRlLoginChannel.setOnClickListener(null);
    viewRlLoginChannel = null;
    viewRlLoginCompany.setOnClickListener(null);
    viewRlLoginCompany = null;
    viewTvLoginOa.setOnClickListener(null);
    viewTvLoginOa = null;
    viewTvLoginStandard.setOnClickListener(null);
    viewTvLoginStandard = null;
    viewTvFreshmanLogin.setOnClickListener(null);
    viewTvFreshmanLogin = null;

    // Cleared last, so the null check at the top of unbind rejects any later call.
    this.target = null;
  }
}
