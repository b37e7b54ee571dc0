/*
 * Wraps the dialog_confirm layout in a Dialog using the dialog style. The layout is set in the
 * constructor, so callers can use the setters straight after construction; each setter finds its
 * view there and fills in the message or a button's label and listener.
 */
package com.symerio.app.login.commom.module;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.symerio.app.login.R;

/**
 * A message with a cancel and a confirm button.
 */
public class ConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_confirm);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(message);
    }

    /**
     * The listener runs on every tap, and nothing here dismisses the dialog, so the listener must
     * close it if that is wanted. The listener must be non-null, since the click calls it
     * directly.
     */
    public void setConfirmButton(String text, final OnConfirmListener listener) {
        TextView button = findViewById(R.id.tv_confirm_ok);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    public void setCancelButton(String text, final OnCancelListener listener) {
        TextView button = findViewById(R.id.tv_confirm_cancel);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }
}
