package com.symerio.app.login.commom.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.symerio.app.login.R;

/**
 * The bar that tells the user the network is gone, shown under a screen's top view.
 */
public class NetErrorPopupWindow extends PopupWindow {

    public NetErrorPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_net_error, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showAtDropDownRight(View anchor) {
        showAsDropDown(anchor);
    }
}
