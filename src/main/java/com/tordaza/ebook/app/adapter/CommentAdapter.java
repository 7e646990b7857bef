/*
 * Binds comment rows showing the user, the text, the time and the praise count, with the text
 * limited to a line count fixed at construction.
 */
package com.tordaza.ebook.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.rv.RecyclerArrayAdapter;
import com.tordaza.ebook.app.bean.CommentItem;

public class CommentAdapter extends RecyclerArrayAdapter<CommentItem> {
    private final int maxLines;

    public CommentAdapter(Context context, int maxLines) {
        super(context, R.layout.item_comment);
        this.maxLines = maxLines;
    }

    @Override
    protected void bindItem(View itemView, CommentItem item, int position) {
        ((TextView) itemView.findViewById(R.id.item_comment_user_txt)).setText(item.getUser());
        TextView content = itemView.findViewById(R.id.item_comment_content_txt);
        content.setText(item.getContent());
        content.setMaxLines(maxLines);
        ((TextView) itemView.findViewById(R.id.item_comment_time_txt)).setText(item.getTime());
        ((TextView) itemView.findViewById(R.id.item_comment_praise_txt)).setText(String.valueOf(item.getPraise()));
    }
}
