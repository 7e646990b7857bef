/*
 * The book detail screen as its presenters see it: CommentPresenter calls showComments with the
 * parsed list, or showLoadFailed when the request fails.
 */
package com.tordaza.ebook.app.mvp.view;

import android.content.Context;

import com.tordaza.ebook.app.bean.*;

import java.util.List;

public interface BookDetailView {
    Context getContext();

    void showBook(Book book);

    void showComments(List<CommentItem> items);

    void showLoadFailed();
}
