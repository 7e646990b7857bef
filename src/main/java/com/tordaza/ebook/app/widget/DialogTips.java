/*
 * Confirm/cancel alert dialog whose two buttons call listeners that callers may set after
 * construction. The button handlers read the fields only when clicked, so a listener set later
 * still takes effect, and with none set the button just closes the dialog.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tordaza.ebook.app.R;

public class DialogTips extends AlertDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    public DialogTips(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_confirm_txt), (dialog, which) -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel_txt), (dialog, which) -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    /**
     * Fires only for the negative button; a cancel by the back key or an outside touch goes
     * through Dialog's own setOnCancelListener, an overload with a different listener type.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }
}
