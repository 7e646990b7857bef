/*
 * Lists books that share an author as rows showing only each book's name, relying on the base
 * adapter for inflation, clicks and the item list.
 */
package com.tordaza.ebook.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.tordaza.ebook.app.bean.Book;

public class AuthorAdapter extends BaseRecyclerAdapter<Book.SameUserBooksNameBean> {
    public AuthorAdapter(Context context) {
        super(context, R.layout.item_author_book);
    }

    @Override
    protected void bindItem(View itemView, Book.SameUserBooksNameBean item, int position) {
        ((TextView) itemView.findViewById(R.id.item_author_book_name)).setText(item.getName());
    }
}
