package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tordaza.ebook.app.R;

/** A message with confirm and cancel buttons. */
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
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_confirm_txt), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel_txt), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }
}
