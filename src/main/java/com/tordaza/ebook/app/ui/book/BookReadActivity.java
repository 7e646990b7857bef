/*
 * Shows a book's text. A "collectBook" extra of file type 1, with no "book" extra, is read whole
 * from the file path in its collect id as UTF-8, with navigation hidden. Otherwise the chapter
 * list is fetched once through BookManager and kept in chapters, and each chapter is fetched by
 * its id on the HttpManager executor. The buttons are re-enabled from index and the list length
 * inside HttpManager.post.
 */
package com.tordaza.ebook.app.ui.book;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.*;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.ui.BaseActivity;

import org.json.*;

import java.nio.file.*;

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
        titleText = findViewById(R.id.read_title_txt);
        contentText = findViewById(R.id.read_content_txt);
        prevButton = findViewById(R.id.read_prev_bt);
        nextButton = findViewById(R.id.read_next_bt);
        Book book = (Book) getIntent().getSerializableExtra("book");
        CollectBook collectBook = (CollectBook) getIntent().getSerializableExtra("collectBook");
        // Callers must supply one of the two extras; with neither, collectBook is null here and
        // the call throws.
        if (book == null && collectBook.getFileType() == 1) {
            titleText.setText(collectBook.getName());
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            try {
                contentText.setText(new String(Files.readAllBytes(Paths.get(collectBook.getCollectId())), "UTF-8"));
            } catch (Exception e) {
                contentText.setText(R.string.loading_failed_txt);
            }
            return;
        }
        // A shelf entry of any other file type uses its collect id as the book id.
        bookId = book != null ? book.getId() : collectBook.getCollectId();
        prevButton.setOnClickListener(v -> showChapter(index - 1));
        nextButton.setOnClickListener(v -> showChapter(index + 1));
        showChapter(getIntent().getIntExtra("chapter", 0));
    }

    private void showChapter(int position) {
        contentText.setText(R.string.loading_txt);
        // Both buttons stay disabled while a chapter loads, so a tap can't start a second load
        // from an index that is about to change.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        HttpManager.EXECUTOR.execute(() -> {
            JSONObject chapter = null;
            try {
                if (chapters == null) {
                    // The chapter list is fetched on the first call only and reused by later prev
                    // and next taps.
                    chapters = BookManager.getInstance().getChapters(this, bookId);
                }
                // A position outside the list makes getJSONObject throw, which leaves chapter null
                // and the previous index unchanged.
                chapter = BookManager.getInstance().getChapter(this, bookId, chapters.getJSONObject(position).getString("id"));
                // index moves only after a successful fetch, so after a failure the buttons still
                // step from the last chapter shown.
                index = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a local that is never reassigned so the lambda below can capture it.
            JSONObject shown = chapter;
            HttpManager.post(() -> {
                if (shown != null) {
                    titleText.setText(shown.optString("title"));
                    contentText.setText(shown.optString("content"));
                } else {
                    contentText.setText(R.string.loading_failed_txt);
                }
                // Example: with 10 chapters and index 9, prev is enabled and next disabled. If the
                // list never loaded, both stay disabled.
                prevButton.setEnabled(chapters != null && index > 0);
                nextButton.setEnabled(chapters != null && index < chapters.length() - 1);
            });
        });
    }
}
