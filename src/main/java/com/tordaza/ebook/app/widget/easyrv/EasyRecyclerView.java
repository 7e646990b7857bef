/*
 * FrameLayout that builds, in code, a RecyclerView inside a PtrClassicFrameLayout (a
 * SwipeRefreshLayout), both filling their parents. Its setters forward straight to the inner
 * RecyclerView, so callers can treat it as a list and still reach the refresh layout through
 * getPtrClassicFrameLayout.
 */
package com.tordaza.ebook.app.widget.easyrv;

import android.content.Context;
import android.support.v7.widget.*;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyRecyclerView extends FrameLayout {
    private final PtrClassicFrameLayout ptrLayout;
    private final RecyclerView recyclerView;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ptrLayout = new PtrClassicFrameLayout(context);
        recyclerView = new RecyclerView(context);
        // The RecyclerView has to be the refresh layout's child, because SwipeRefreshLayout checks
        // whether its child can scroll up before it lets a pull start.
        ptrLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ptrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PtrClassicFrameLayout getPtrClassicFrameLayout() {
        return ptrLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAutoAddItem(boolean autoAddItem) {
        // true installs a DefaultItemAnimator so inserts and removals animate; false sets null, so
        // adapter changes show with no animation.
        recyclerView.setItemAnimator(autoAddItem ? new DefaultItemAnimator() : null);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.removeOnItemTouchListener(listener);
    }
}
