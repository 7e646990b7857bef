/*
 * Five-slot rating bar drawn as squares 20dp on a side. A fractional mark partly fills one slot.
 * Touches set a whole-number mark unless setOpenStar(false) makes the bar read-only.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.*;

public class StarBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint();
    private final int size;
    private float starMark;
    private boolean openStar = true;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public void setOpenStar(boolean openStar) {
        this.openStar = openStar;
    }

    public void setStarMark(float mark) {
        // Clamps to 0..5, for example 7 becomes 5 and -1 becomes 0, then redraws.
        starMark = Math.max(0, Math.min(STARS, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            paint.setColor(0xFFDDDDDD);
            canvas.drawRect(i * size + 2, 2, (i + 1) * size - 2, size - 2, paint);
            paint.setColor(0xFFF39C12);
            // The fill width is the slot's inner width times the share of the mark that falls in
            // this slot, clamped to 0..1. With a mark of 2.5, slots 0 and 1 fill, slot 2 fills
            // halfway and slots 3 and 4 stay empty.
            canvas.drawRect(i * size + 2, 2, i * size + 2 + (size - 4) * Math.max(0, Math.min(1, starMark - i)), size - 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!openStar) {
            // When closed, normal View touch handling applies and the mark stays unchanged.
            return super.onTouchEvent(event);
        }
        // Maps the touched x to a slot and counts it in. With size 20px, x = 45 gives 45/20 = 2,
        // plus 1, so three stars. The cast truncates toward zero, so any x below 20, even slightly
        // negative, gives one star, and every move event sets the mark again.
        setStarMark((int) (event.getX() / size) + 1);
        return true;
    }
}
