/*
 * Adds collection-style add, remove and clear to the base adapter, along with its own
 * position-only click and long-click listeners. A row click first runs the base view-and-position
 * listener and then this one, so both can be set together.
 */
package com.tordaza.ebook.app.adapter.rv;

import android.content.Context;
import android.view.View;

import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;

import java.util.Collection;

public abstract class RecyclerArrayAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * This interface has the same simple name as the base one but takes only the position; the two
     * setters are overloads chosen by listener type.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RecyclerArrayAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(Collection<? extends T> list) {
        items.addAll(list);
    }

    /**
     * Removes the first item equal to the given one, and does nothing if there is none.
     */
    public void remove(T item) {
        items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        super.onItemClicked(view, position);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    protected boolean onItemLongClicked(int position) {
        // A long press counts as handled only when a listener is set and it returns true.
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(position);
    }
}
