/*
 * Thin static wrappers over Context.getString; formatString fills the resource's format
 * placeholders from args in order.
 */
package com.tordaza.ebook.app.utils;

import android.content.Context;

public class ResUtils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
