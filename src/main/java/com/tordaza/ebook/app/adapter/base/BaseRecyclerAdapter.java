/*
 * Base for list adapters that inflate one layout for every row and hand each row to a subclass's
 * bindItem. Items sit in a plain list; the add and clear methods don't notify the RecyclerView, so
 * callers must call a notify method afterwards. Each bind wires a whole-row click, a long-click
 * hook and any per-view listeners registered by view id, and each of these reads the holder's
 * current position when it fires.
 */
package com.tordaza.ebook.app.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.*;

import java.util.*;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnInViewClickListener {
        void onInViewClick(View parentView, View targetView, Integer position);
    }

    public interface OnInViewLongClickListener {
        void onInViewLongClick(View parentView, View targetView, Integer position);
    }

    protected final Context context;
    /**
     * Subclasses read and change this list directly; getItemCount and getItem both use it.
     */
    protected final List<T> items = new ArrayList<>();
    /**
     * Not final, so a subclass can switch layouts; it is read each time a holder is created.
     */
    protected int layoutRes;
    private OnItemClickListener onItemClickListener;
    /**
     * Keyed by view id, so each view id holds one listener and a second registration replaces the
     * first.
     */
    private final SparseArray<OnInViewClickListener> inViewClickListeners = new SparseArray<>();
    private final SparseArray<OnInViewLongClickListener> inViewLongClickListeners = new SparseArray<>();

    public BaseRecyclerAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void addItems(List<T> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnInViewClickListener(int viewId, OnInViewClickListener listener) {
        // Applies to rows bound after this call, because listeners are attached during
        // onBindViewHolder.
        inViewClickListeners.put(viewId, listener);
    }

    public void setOnInViewLongClickListener(int viewId, OnInViewLongClickListener listener) {
        inViewLongClickListeners.put(viewId, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is made. viewType is ignored
        // because every row uses the same layout.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        bindItem(itemView, getItem(position), position);
        // The position is read when the click happens rather than captured at bind time, so a row
        // that moved without a rebind reports where it is now. It can be NO_POSITION (-1) while a
        // layout update is pending.
        itemView.setOnClickListener(v -> onItemClicked(v, holder.getAdapterPosition()));
        itemView.setOnLongClickListener(v -> onItemLongClicked(holder.getAdapterPosition()));
        for (int i = 0; i < inViewClickListeners.size(); i++) {
            OnInViewClickListener listener = inViewClickListeners.valueAt(i);
            View target = itemView.findViewById(inViewClickListeners.keyAt(i));
            // Views that this row layout lacks are skipped, so a listener can be registered for
            // ids only some layouts have.
            if (target != null) {
                target.setOnClickListener(v -> listener.onInViewClick(itemView, v, holder.getAdapterPosition()));
            }
        }
        for (int i = 0; i < inViewLongClickListeners.size(); i++) {
            OnInViewLongClickListener listener = inViewLongClickListeners.valueAt(i);
            View target = itemView.findViewById(inViewLongClickListeners.keyAt(i));
            if (target != null) {
                target.setOnLongClickListener(v -> {
                    listener.onInViewLongClick(itemView, v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
            }
        }
    }

    protected void onItemClicked(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * By default a long press is not handled, so the system treats it as unconsumed.
     */
    protected boolean onItemLongClicked(int position) {
        return false;
    }

    protected abstract void bindItem(View itemView, T item, int position);
}
