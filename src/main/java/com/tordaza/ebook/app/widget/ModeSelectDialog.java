/*
 * Single-choice list of display modes with the current one checked; picking a mode dismisses the
 * dialog and reports its position to the listener.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;

import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class ModeSelectDialog extends OptionListDialog {
    public ModeSelectDialog(Context context, List<String> modes, int current,
            BaseRecyclerAdapter.OnItemClickListener listener) {
        super(context, modes, android.R.layout.simple_list_item_single_choice, current, listener);
    }
}
