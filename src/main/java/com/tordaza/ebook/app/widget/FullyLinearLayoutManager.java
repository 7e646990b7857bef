package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list that measures all its items, for lists inside a scroll view. */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
