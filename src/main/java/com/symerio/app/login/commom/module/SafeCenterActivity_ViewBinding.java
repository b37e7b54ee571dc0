/*
 * Connects SafeCenterActivity to its layout. The constructor looks up eight views by id in source,
 * casts them into the activity's fields, and routes clicks on five of them to onViewClicked.
 * unbind reverses this by clearing the fields and the listeners, and it can succeed only once.
 */
package com.symerio.app.login.commom.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symerio.app.login.R;

/**
 * T allows the binding to serve SafeCenterActivity or a subclass. target is null once unbind has
 * run.
 */
public class SafeCenterActivity_ViewBinding<T extends SafeCenterActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after the
     * target's fields are cleared.
     */
    private View ivBackView;
    private View sthSafeFingerView;
    private View sthSafeGestureView;
    private View rlSafeGesturesetView;
    private View rlSafeResetPwdView;

    @UiThread
    public SafeCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source. The text names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title bar and fingerprint row get no listener. They serve only as the popup anchor
        // and for visibility changes.
        target.rlSafeTitle = Utils.findRequiredViewAsType(source, R.id.rl_safe_title, "field 'rlSafeTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sth_safe_finger, "field 'sthSafeFinger' and method 'onViewClicked'");
        target.sthSafeFinger = Utils.castView(view, R.id.sth_safe_finger, "field 'sthSafeFinger'", SwitchCompat.class);
        sthSafeFingerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlSafeFinger = Utils.findRequiredViewAsType(source, R.id.rl_safe_finger, "field 'rlSafeFinger'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sth_safe_gesture, "field 'sthSafeGesture' and method 'onViewClicked'");
        target.sthSafeGesture = Utils.castView(view, R.id.sth_safe_gesture, "field 'sthSafeGesture'", SwitchCompat.class);
        sthSafeGestureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_safe_gestureset, "field 'rlSafeGestureset' and method 'onViewClicked'");
        target.rlSafeGestureset = Utils.castView(view, R.id.rl_safe_gestureset, "field 'rlSafeGestureset'", RelativeLayout.class);
        rlSafeGesturesetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // viewLine is bound as a plain View, so no cast is needed.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        view = Utils.findRequiredView(source, R.id.rl_safe_resetPwd, "field 'rlSafeResetPwd' and method 'onViewClicked'");
        target.rlSafeResetPwd = Utils.castView(view, R.id.rl_safe_resetPwd, "field 'rlSafeResetPwd'", RelativeLayout.class);
        rlSafeResetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.rlSafeTitle = null;
        target.sthSafeFinger = null;
        target.rlSafeFinger = null;
        target.sthSafeGesture = null;
        target.rlSafeGestureset = null;
        target.viewLine = null;
        target.rlSafeResetPwd = null;

        // Clearing the listeners stops the views from keeping a reference to the activity through
        // this binding.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sthSafeFingerView.setOnClickListener(null);
        sthSafeFingerView = null;
        sthSafeGestureView.setOnClickListener(null);
        sthSafeGestureView = null;
        rlSafeGesturesetView.setOnClickListener(null);
        rlSafeGesturesetView = null;
        rlSafeResetPwdView.setOnClickListener(null);
        rlSafeResetPwdView = null;

        this.target = null;
    }
}
