package com.tordaza.ebook.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.ui.book.BookReadActivity;
import com.tordaza.ebook.app.widget.LoadingView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter list of the book under "book"; a tap opens the reader at that chapter. A local
 * shelf book is one file, listed as one entry.
 */
public class BookNovelDirActivity extends BaseActivity {
    private Book book;
    private CollectBook localBook;
    private ListView listView;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initTopBarOnlyTitle(R.id.list_toolbar, R.string.chapter_list_title_txt);
        book = (Book) getIntent().getSerializableExtra("book");
        getSupportActionBar().setSubtitle(book.getName());
        listView = (ListView) findViewById(R.id.list_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BookNovelDirActivity.this, BookReadActivity.class);
                if (localBook != null) {
                    intent.putExtra("collectBook", localBook);
                } else {
                    intent.putExtra("book", book);
                    intent.putExtra("chapter", position);
                }
                startActivity(intent);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.list_loadingview);
        loadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                loadChapters();
            }
        });
        CollectBook shelfBook = new ShelfManager().findBook(book.getId());
        if (shelfBook != null && shelfBook.getFileType() == 1) {
            localBook = shelfBook;
            List<String> titles = new ArrayList<>();
            titles.add(shelfBook.getName());
            showTitles(titles);
        } else {
            loadChapters();
        }
    }

    private void loadChapters() {
        loadingView.setType(LoadingView.LoadingState.loading);
        HttpManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> titles = new ArrayList<>();
                try {
                    JSONArray chapters = BookManager.getInstance().getChapters(BookNovelDirActivity.this, book.getId());
                    for (int i = 0; i < chapters.length(); i++) {
                        titles.add(chapters.getJSONObject(i).getString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    titles.clear();
                }
                HttpManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (titles.isEmpty()) {
                            loadingView.setType(LoadingView.LoadingState.failed);
                        } else {
                            showTitles(titles);
                        }
                    }
                });
            }
        });
    }

    private void showTitles(List<String> titles) {
        loadingView.setType(LoadingView.LoadingState.success);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
