/*
 * LinearLayoutManager with the default vertical orientation; it adds nothing beyond the superclass
 * constructor.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
