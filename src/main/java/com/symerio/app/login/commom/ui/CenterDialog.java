package com.symerio.app.login.commom.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.symerio.app.login.R;

/**
 * A dialog in the middle of the screen that shows one layout.
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void showLayout(int layout) {
        showLayout(layout, true);
    }

    public void showLayout(int layout, boolean cancelable) {
        setContentView(layout);
        setCancelable(cancelable);
        show();
    }

    /**
     * @param height fraction of the screen height, 0 to wrap the content
     * @param width  fraction of the screen width
     */
    public void showLayout(int layout, double height, double width) {
        setContentView(layout);
        show();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (metrics.widthPixels * width), height == 0
                ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (metrics.heightPixels * height));
    }
}
