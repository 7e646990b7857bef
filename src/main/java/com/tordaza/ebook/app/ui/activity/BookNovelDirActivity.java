/*
 * Lists the chapter titles of the book passed as the "book" extra and opens BookReadActivity at
 * the tapped row. If the shelf holds that book as a file entry (file type 1), the list has one row
 * named after the shelf entry, and the reader gets that entry instead of the book. Titles are
 * gathered on the HttpManager executor, then handed to HttpManager.post, which sets the list
 * adapter.
 */
package com.tordaza.ebook.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.*;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.ui.book.BookReadActivity;

import org.json.*;

import java.util.*;

/** The chapters of "book"; a tap opens the reader there. A local shelf book is one entry, its file. */
public class BookNovelDirActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initTopBarOnlyTitle(R.id.list_toolbar, R.string.chapter_list_title_txt);
        Book book = (Book) getIntent().getSerializableExtra("book");
        getSupportActionBar().setSubtitle(book.getName());
        // The shelf is searched by the book's id; file type 1 is the value ImportFileActivity.add
        // gives to imported text files.
        CollectBook shelfBook = new ShelfManager().findBook(book.getId());
        CollectBook localBook = shelfBook != null && shelfBook.getFileType() == 1 ? shelfBook : null;
        ListView listView = findViewById(R.id.list_listview);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, BookReadActivity.class);
            // The key and the value are chosen by the same test, so BookReadActivity gets exactly
            // one of "book" or "collectBook". Its file branch relies on "book" being absent.
            intent.putExtra(localBook != null ? "collectBook" : "book", localBook != null ? localBook : book);
            // For a local file the only row is position 0, and the reader's file branch returns
            // before it reads "chapter".
            intent.putExtra("chapter", position);
            startActivity(intent);
        });
        HttpManager.EXECUTOR.execute(() -> {
            List<String> titles = new ArrayList<>();
            try {
                // A one-element array is built in memory so that a local file goes through the
                // same title loop as a fetched chapter list.
                JSONArray chapters = localBook != null ? new JSONArray().put(new JSONObject().put("title", localBook.getName()))
                        : BookManager.getInstance().getChapters(this, book.getId());
                for (int i = 0; i < chapters.length(); i++) {
                    titles.add(chapters.getJSONObject(i).getString("title"));
                }
            } catch (Exception e) {
                // On failure, titles keeps whatever rows were added before the exception, possibly
                // none, and the adapter is still set below.
                e.printStackTrace();
            }
            HttpManager.post(() -> listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles)));
        });
    }
}
