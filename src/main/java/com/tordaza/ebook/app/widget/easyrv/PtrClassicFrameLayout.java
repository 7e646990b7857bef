/*
 * SwipeRefreshLayout under another name; a(true) turns the pull-to-refresh gesture off by
 * disabling the layout, and a(false) turns it back on.
 */
package com.tordaza.ebook.app.widget.easyrv;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

public class PtrClassicFrameLayout extends SwipeRefreshLayout {
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public void a(boolean disablePull) {
        setEnabled(!disablePull);
    }
}
