package com.tordaza.ebook.app.ui.book;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The reader. "book" (an online book) or "collectBook" (a shelf book) says what to read. A local
 * shelf book (fileType 1) shows its file's text; an online one shows one chapter at a time, from
 * "chapter" (the first when absent), cached or from the server.
 */
public class BookReadActivity extends BaseActivity {
    private String bookId;
    private JSONArray chapters;
    private int index;
    private TextView titleText;
    private TextView contentText;
    private View prevButton;
    private View nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_read);
        titleText = (TextView) findViewById(R.id.read_title_txt);
        contentText = (TextView) findViewById(R.id.read_content_txt);
        prevButton = findViewById(R.id.read_prev_bt);
        nextButton = findViewById(R.id.read_next_bt);
        Book book = (Book) getIntent().getSerializableExtra("book");
        CollectBook collectBook = (CollectBook) getIntent().getSerializableExtra("collectBook");
        if (book == null && collectBook.getFileType() == 1) {
            titleText.setText(collectBook.getName());
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            try {
                contentText.setText(new String(Files.readAllBytes(Paths.get(collectBook.getCollectId())),
                        StandardCharsets.UTF_8));
            } catch (IOException e) {
                contentText.setText(R.string.loading_failed_txt);
            }
            return;
        }
        bookId = book != null ? book.getId() : collectBook.getCollectId();
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter(index - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter(index + 1);
            }
        });
        showChapter(getIntent().getIntExtra("chapter", 0));
    }

    private void showChapter(final int position) {
        contentText.setText(R.string.loading_txt);
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        HttpManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chapters == null) {
                        chapters = BookManager.getInstance().getChapters(BookReadActivity.this, bookId);
                    }
                    final JSONObject chapter = BookManager.getInstance().getChapter(BookReadActivity.this, bookId,
                            chapters.getJSONObject(position).getString("id"));
                    HttpManager.post(new Runnable() {
                        @Override
                        public void run() {
                            index = position;
                            titleText.setText(chapter.optString("title"));
                            contentText.setText(chapter.optString("content"));
                            prevButton.setEnabled(position > 0);
                            nextButton.setEnabled(position < chapters.length() - 1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpManager.post(new Runnable() {
                        @Override
                        public void run() {
                            contentText.setText(R.string.loading_failed_txt);
                            prevButton.setEnabled(index > 0 && chapters != null);
                            nextButton.setEnabled(chapters != null && index < chapters.length() - 1);
                        }
                    });
                }
            }
        });
    }
}
