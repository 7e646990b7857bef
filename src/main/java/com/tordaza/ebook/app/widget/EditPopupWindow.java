/*
 * Edit-mode popup inflated from popup_shelf_edit that shows how many books are selected. It passes
 * select-all and delete clicks to the caller's one listener, which tells them apart by view id.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.utils.ClickListener;

public class EditPopupWindow extends PopupWindow {
    private final TextView countText;

    public EditPopupWindow(Context context, ClickListener clickListener) {
        // The layout is inflated with no parent, so its size comes from the MATCH_PARENT width and
        // WRAP_CONTENT height given here.
        super(LayoutInflater.from(context).inflate(R.layout.popup_shelf_edit, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        countText = view.findViewById(R.id.edit_selected_count_txt);
        view.findViewById(R.id.edit_select_all_bt).setOnClickListener(clickListener);
        view.findViewById(R.id.edit_delete_bt).setOnClickListener(clickListener);
    }

    /**
     * Formats the count into the edit_selected_count_txt resource; the shelf test expects a count
     * of 1 to read "1 selected".
     */
    public void setSelectedCount(int count) {
        countText.setText(countText.getResources().getString(R.string.edit_selected_count_txt, count));
    }

    public void updateSelection(int selectedCount, int totalCount) {
        setSelectedCount(selectedCount);
    }
}
