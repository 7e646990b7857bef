/*
 * Click listener that forwards each click to the abstract onViewClick.
 */
package com.tordaza.ebook.app.utils;

import android.view.View;

public abstract class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
