/*
 * Plain Button subclass with only the inflation constructor, so layouts can use it from XML, but
 * it adds no behavior.
 */
package com.tordaza.ebook.app.widget.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
