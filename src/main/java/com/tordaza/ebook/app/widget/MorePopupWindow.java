/*
 * Shelf overflow popup whose four entries (edit, display mode, Wi-Fi import and local book import)
 * all go to one caller listener that tells them apart by view id.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.view.*;
import android.widget.PopupWindow;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.utils.ClickListener;

public class MorePopupWindow extends PopupWindow {
    public MorePopupWindow(Context context, ClickListener clickListener, boolean focusable) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_shelf_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // Dismissing before forwarding means the popup is already closed when the handler runs,
        // even if that handler opens a dialog or another popup.
        View.OnClickListener onClick = v -> {
            dismiss();
            clickListener.onClick(v);
        };
        for (int id : new int[]{R.id.main_more_menu_edit, R.id.main_more_menu_mode,
                R.id.main_more_wifi_import_book, R.id.main_more_local_book}) {
            getContentView().findViewById(id).setOnClickListener(onClick);
        }
    }
}
