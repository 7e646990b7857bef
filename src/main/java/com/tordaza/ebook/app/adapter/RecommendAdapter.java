/*
 * Shows books from the same category as rows with a name and a cover that loads in the background.
 */
package com.tordaza.ebook.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.tordaza.ebook.app.app.ImageLoader;
import com.tordaza.ebook.app.bean.Book;

public class RecommendAdapter extends BaseRecyclerAdapter<Book.SameCategoryBooksNameBean> {
    public RecommendAdapter(Context context) {
        super(context, R.layout.item_recommend_book);
    }

    @Override
    protected void bindItem(View itemView, Book.SameCategoryBooksNameBean item, int position) {
        ((TextView) itemView.findViewById(R.id.item_recommend_name)).setText(item.getName());
        // ImageLoader tags the cover view with the URL, so a late image for a recycled row is
        // dropped.
        ImageLoader.load(item.getImg(), itemView.findViewById(R.id.item_recommend_cover));
    }
}
