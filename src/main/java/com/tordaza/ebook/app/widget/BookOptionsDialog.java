/*
 * Builds the long-press option list for one shelved book and shows it in an OptionListDialog
 * titled with the book's name.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.text.TextUtils;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.tordaza.ebook.app.bean.CollectBook;

import java.util.*;

public class BookOptionsDialog extends OptionListDialog {
    public BookOptionsDialog(Context context, CollectBook book, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(context, options(context, book), android.R.layout.simple_list_item_1, -1, listener);
        setTitle(book.getName());
    }

    /**
     * Picks the local or the online option array by file type 1, then inserts a pin or unpin
     * entry, chosen by whether a stick time is set. It goes at index 0 for local books and at
     * index 4 for online ones, so the online array needs at least four entries or add throws. The
     * copy into an ArrayList is needed because the list from Arrays.asList cannot grow.
     */
    private static List<String> options(Context context, CollectBook book) {
        String pin = context.getString(TextUtils.isEmpty(book.getStickTime()) ? R.string.option_pin_txt
                : R.string.option_unpin_txt);
        String[] names = context.getResources().getStringArray(book.getFileType() == 1
                ? R.array.book_options_local : R.array.book_options_online);
        List<String> options = new ArrayList<>(Arrays.asList(names));
        options.add(book.getFileType() == 1 ? 0 : 4, pin);
        return options;
    }
}
