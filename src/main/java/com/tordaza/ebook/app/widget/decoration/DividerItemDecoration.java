/*
 * Support-library DividerItemDecoration that only passes the orientation through, so it draws the
 * default list divider.
 */
package com.tordaza.ebook.app.widget.decoration;

import android.content.Context;

public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
