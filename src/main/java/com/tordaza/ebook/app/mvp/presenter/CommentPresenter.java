/*
 * Loads a book's comments from the server and hands them to a BookDetailView. loadComments sends
 * the request through HttpManager.get, which answers on the main thread, so both callbacks can
 * update the view directly.
 */
package com.tordaza.ebook.app.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaza.ebook.app.bean.CommentItem;
import com.tordaza.ebook.app.mvp.view.BookDetailView;
import com.tordaza.ebook.app.net.manager.*;

import org.json.JSONObject;

import java.util.List;

public class CommentPresenter {
    private final BookDetailView view;

    public CommentPresenter(BookDetailView view) {
        this.view = view;
    }

    public void loadComments(String id, String name) {
        // The id is URL-encoded so that characters such as a space or an ampersand cannot break
        // the query; for example, "a b" is sent as "a+b".
        HttpManager.get("/book/comments?id=" + HttpManager.encode(id), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Gson turns the answer's "data" array into CommentItem objects; the anonymous
                // TypeToken keeps the List's element type, which a plain class literal would lose.
                List<CommentItem> items = new Gson().fromJson(result.optJSONArray("data").toString(),
                        new TypeToken<List<CommentItem>>() {
                        }.getType());
                view.showComments(items);
            }

            @Override
            public void onFailure(String errMsg) {
                // The server's message is dropped here, so the view learns only that the load
                // failed.
                view.showLoadFailed();
            }
        });
    }
}
