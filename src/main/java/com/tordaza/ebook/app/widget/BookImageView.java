/*
 * ImageView that starts with CENTER_CROP scaling, so the image fills the view and the overflow is
 * cropped while its aspect ratio is kept.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BookImageView extends ImageView {
    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
