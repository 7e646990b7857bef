package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A book cover; its background shows until the cover is loaded. */
public class BookImageView extends ImageView {
    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
