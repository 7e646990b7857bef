package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, drawn as dots, filled up to the mark (half stars too). When open, a touch sets the
 * mark to the touched star.
 */
public class StarBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        float r = size * 0.4f;
        for (int i = 0; i < STARS; i++) {
            float cx = i * size + size / 2f;
            paint.setColor(0xFFDDDDDD);
            canvas.drawCircle(cx, size / 2f, r, paint);
            float filled = Math.min(1, starMark - i);
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * filled, size);
                paint.setColor(0xFFF39C12);
                canvas.drawCircle(cx, size / 2f, r, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!openStar) {
            return super.onTouchEvent(event);
        }
        setStarMark((int) (event.getX() / size) + 1);
        return true;
    }
}
