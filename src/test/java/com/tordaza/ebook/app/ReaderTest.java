package com.tordaza.ebook.app;

import static com.tordaza.ebook.app.Tests.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.tordaza.ebook.app.bean.*;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.ui.activity.BookNovelDirActivity;
import com.tordaza.ebook.app.ui.book.BookReadActivity;
import com.tordaza.ebook.stub.BookServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The reader, the chapter list and caching, on the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private Activity open(Class<? extends Activity> screen, String extra, java.io.Serializable book) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(extra, book)).setup().get();
    }

    private Book book(String id) {
        Book book = new Book();
        book.setId(id);
        return book;
    }

    private static boolean shows(Activity reader, String text) {
        return ((TextView) reader.findViewById(R.id.read_content_txt)).getText().toString().equals(text);
    }

    @Test
    public void readsServedThenCachedChaptersAndTheChapterList() throws Exception {
        BookServer server = server();
        Activity reader = open(BookReadActivity.class, "book", book("1001"));
        await(() -> shows(reader, "Ada planted a shard."));
        reader.findViewById(R.id.read_next_bt).performClick();
        await(() -> shows(reader, "The leaves sang."));
        ListView chapters = (ListView) open(BookNovelDirActivity.class, "book", book("1001")).findViewById(R.id.list_listview);
        await(() -> chapters.getCount() == 3);
        chapters.performItemClick(null, 2, 0);
        assertEquals("BookReadActivity", started());
        AtomicReference<Boolean> cached = new AtomicReference<>();
        BookManager.getInstance().cacheBook(reader, "1001", "The Glass Orchard", true, cached::set);
        await(() -> Boolean.TRUE.equals(cached.get()));
        server.stop();
        BookManager.getInstance().cacheBook(reader, "1002", "Salt Kings", true, cached::set);
        await(() -> !cached.get());
        CollectBook shelfBook = new CollectBook();
        shelfBook.setCollectId("1001");
        Activity offline = open(BookReadActivity.class, "collectBook", shelfBook);
        await(() -> shows(offline, "Ada planted a shard."));
        offline.findViewById(R.id.read_next_bt).performClick();
        await(() -> shows(offline, "The leaves sang."));
    }

    @Test
    public void readsALocalFile() throws Exception {
        File file = File.createTempFile("story", ".txt");
        Files.write(file.toPath(), "Once upon a time.".getBytes("UTF-8"));
        CollectBook local = shelve(file.getPath(), "story", 1);
        assertTrue(shows(open(BookReadActivity.class, "collectBook", local), "Once upon a time."));
        ListView chapters = (ListView) open(BookNovelDirActivity.class, "book", book(file.getPath())).findViewById(R.id.list_listview);
        assertEquals(1, chapters.getCount());
    }
}
