/*
 * Shelf row layout whose delete button is shown or hidden by setOpen. It also holds a RecyclerView
 * touch listener that turns a horizontal swipe over such a row into that call. The listener
 * records the down point and the row under it, then on later moves decides once per gesture
 * whether the swipe was horizontal enough.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.*;
import android.widget.LinearLayout;

import com.tordaza.ebook.app.R;

public class SwipeItemLayout extends LinearLayout {
    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpen(boolean open) {
        // The row must contain a view with the id item_book_shelf_delete, or findViewById returns
        // null and this throws.
        findViewById(R.id.item_book_shelf_delete).setVisibility(open ? VISIBLE : GONE);
    }

    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private SwipeItemLayout target;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                // findChildViewUnder returns the RecyclerView's direct child, so only rows whose
                // root is this layout can be swiped; for other rows target stays null and moves
                // are ignored.
                target = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && target != null) {
                float dx = e.getX() - downX;
                // The move must exceed the touch slop and be more horizontal than vertical. Down
                // at (200, 20) and a move to (100, 22) give dx = -100 against dy = 2, a left swipe
                // that opens the row; a right swipe closes it.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    target.setOpen(dx < 0);
                    // Clearing the target limits each gesture to one toggle. Returning true lets
                    // the RecyclerView take the rest of the gesture, and the row's children get a
                    // cancel event.
                    target = null;
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
