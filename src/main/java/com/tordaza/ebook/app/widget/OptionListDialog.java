/*
 * Package-private base for dialogs that show a list of strings in a single-choice ListView built
 * in code. A tap dismisses the dialog and then reports the tapped view and position to the
 * listener. The checked argument marks one row, as the mode dialog does for the current mode.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.*;

import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;

import java.util.List;

class OptionListDialog extends AlertDialog {
    OptionListDialog(Context context, List<String> options, int itemLayout, int checked,
            BaseRecyclerAdapter.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, itemLayout, options));
        listView.setItemChecked(checked, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(view, position);
        });
        setView(listView);
    }
}
