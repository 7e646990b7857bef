/*
 * Shows every comment on a book whose id and title come from intent extras. The activity acts as
 * the BookDetailView that CommentPresenter calls back. showComments replaces the adapter contents
 * and switches the loading view to success, and showLoadFailed switches it to failed. The adapter
 * and loading view are assigned before loadComments is called, so either callback finds them
 * ready.
 */
package com.tordaza.ebook.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.CommentAdapter;
import com.tordaza.ebook.app.bean.*;
import com.tordaza.ebook.app.mvp.presenter.CommentPresenter;
import com.tordaza.ebook.app.mvp.view.BookDetailView;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.widget.*;
import com.tordaza.ebook.app.widget.decoration.DividerItemDecoration;

import java.util.List;

public class CommentActivity extends BaseActivity implements BookDetailView {
    private CommentAdapter adapter;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        String title = getIntent().getStringExtra("title");
        initTopBarOnlyTitle(R.id.list_toolbar, R.string.book_detail_comments_txt);
        getSupportActionBar().setSubtitle(title);
        RecyclerView recyclerView = findViewById(R.id.list_recyclerview);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter is kept in a field because showComments refills it later.
        adapter = new CommentAdapter(this, Integer.MAX_VALUE);
        recyclerView.setAdapter(adapter);
        loadingView = findViewById(R.id.list_loadingview);
        loadingView.setType(LoadingView.LoadingState.loading);
        // The presenter is not stored; only the id and title are passed to it.
        new CommentPresenter(this).loadComments(getIntent().getStringExtra("id"), title);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context the presenter works with.
        return this;
    }

    @Override
    public void showBook(Book book) {
    }

    @Override
    public void showComments(List<CommentItem> items) {
        loadingView.setType(LoadingView.LoadingState.success);
        // Clearing first makes a repeated callback replace the list rather than append to it.
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadFailed() {
        loadingView.setType(LoadingView.LoadingState.failed);
    }
}
