/*
 * Shows shelf books in a given row layout and, in edit mode, tracks a selection of them. The
 * selected list lives beside the item list. bindItem shows a check for each selected book, the
 * selection methods change the set and redraw rows, and leaving edit mode empties it.
 */
package com.tordaza.ebook.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.rv.RecyclerArrayAdapter;
import com.tordaza.ebook.app.app.ImageLoader;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.widget.SwipeItemLayout;

import java.util.*;

public class BookShelfAdapter extends RecyclerArrayAdapter<CollectBook> {
    private boolean editMode;
    private final List<CollectBook> selected = new ArrayList<>();

    public BookShelfAdapter(Context context, int layoutRes, boolean isLinear) {
        super(context, layoutRes);
    }

    public void setLayout(int layoutRes, boolean isLinear) {
        // Only view holders created after this call use the new layout, because the base adapter
        // reads layoutRes when it inflates a row.
        this.layoutRes = layoutRes;
    }

    @Override
    protected void bindItem(View itemView, CollectBook item, int position) {
        // Swipe rows are closed on every bind, since a recycled row may still be swiped open from
        // the book it showed before.
        if (itemView instanceof SwipeItemLayout) {
            ((SwipeItemLayout) itemView).setOpen(false);
        }
        ((TextView) itemView.findViewById(R.id.item_book_shelf_name)).setText(item.getName());
        TextView info = itemView.findViewById(R.id.item_book_shelf_info);
        // Some row layouts have no info line, so it is optional here, while the name, cover and
        // check views are required.
        if (info != null) {
            // Local files (fileType 1) show a fixed label; otherwise the line is the author, two
            // spaces, then the last chapter name.
            info.setText(item.getFileType() == 1 ? context.getString(R.string.shelf_local_book_txt)
                    : item.getAuthor() + "  " + item.getLastCapterName());
        }
        ImageView cover = itemView.findViewById(R.id.item_book_shelf_cover);
        // The old cover is cleared first, so a recycled row doesn't show the previous book's
        // picture while the new one downloads.
        cover.setImageDrawable(null);
        ImageLoader.load(item.getIcon(), cover);
        View check = itemView.findViewById(R.id.item_book_shelf_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setActivated(selected.contains(item));
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public int toggleSelection(int position) {
        CollectBook book = getItem(position);
        // remove returns false when the book was not selected, so one call toggles it. For
        // example, with 3 selected, tapping a selected book returns 2.
        if (!selected.remove(book)) {
            selected.add(book);
        }
        notifyItemChanged(position);
        return selected.size();
    }

    public int selectAll() {
        selected.clear();
        selected.addAll(items);
        notifyDataSetChanged();
        return selected.size();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public List<CollectBook> getSelectedItems() {
        // The caller gets a copy, so changing it can't alter the adapter's selection.
        return new ArrayList<>(selected);
    }
}
