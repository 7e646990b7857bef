/*
 * TextView that starts clipped to three lines and toggles on each click between that limit and no
 * limit.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // Integer.MAX_VALUE acts as no line limit; any limit other than three collapses back to
        // three on the next click.
        setOnClickListener(v -> setMaxLines(getMaxLines() == COLLAPSED_LINES ? Integer.MAX_VALUE : COLLAPSED_LINES));
    }
}
