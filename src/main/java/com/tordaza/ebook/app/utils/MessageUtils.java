/*
 * Forwards a message to ToastUtils, so it shows as a short toast.
 */
package com.tordaza.ebook.app.utils;

import android.content.Context;

public class MessageUtils {
    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
