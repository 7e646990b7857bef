/*
 * Loads a book's detail and its vote through two independent requests and merges them for the view
 * in whichever order they arrive. Each handler stores its result in a field. The detail handler
 * attaches a vote already received, and the vote handler attaches itself and redraws only if the
 * detail is there, so the view gets the book once or twice.
 */
package com.tordaza.ebook.app.mvp.presenter;

import com.google.gson.Gson;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.manager.LoginManager;
import com.tordaza.ebook.app.mvp.view.BookDetailView;
import com.tordaza.ebook.app.net.manager.*;

import org.json.JSONObject;

public class BookPresenter {
    private final BookDetailView view;
    private Book book;
    private Book.BookVote vote;

    public BookPresenter(BookDetailView view) {
        this.view = view;
    }

    public void loadBookDetail(String id) {
        HttpManager.get("/book/detail?id=" + HttpManager.encode(id), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Gson maps the data object onto Book, replacing any earlier book, so a vote
                // stored before it must be attached again below.
                book = new Gson().fromJson(result.optJSONObject("data").toString(), Book.class);
                if (vote != null) {
                    book.setBookVote(vote);
                }
                view.showBook(book);
            }

            @Override
            public void onFailure(String errMsg) {
                // Only a detail failure is reported; a failed vote request is ignored, and the
                // book just shows without a score.
                view.showLoadFailed();
            }
        });
    }

    public void loadBookExtra(String id) {
        HttpManager.get("/book/vote?id=" + HttpManager.encode(id), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                vote = new Gson().fromJson(result.optJSONObject("data").toString(), Book.BookVote.class);
                if (book != null) {
                    book.setBookVote(vote);
                    view.showBook(book);
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    public void recommendBook(String id, ResponseCallback callback) {
        HttpManager.get("/book/recommend?id=" + HttpManager.encode(id) + "&user="
                + HttpManager.encode(LoginManager.getInstance().getUserName()), callback);
    }
}
