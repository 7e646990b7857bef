/*
 * Robolectric tests of reading: chapters served by the stub BookServer, chapters cached through
 * BookManager and read after the server stops, and a local text file shelved as file type 1.
 * Reader screens are built with one extra holding either a Book or a CollectBook, and shows()
 * waits for the reader's content text to match.
 */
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

import java.io.*;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * One-slot holder for the download callbacks, because a lambda can only write through an
     * effectively final reference; it is null until the first callback.
     */
    private final Boolean[] cached = new Boolean[1];

    private Activity open(Class<? extends Activity> screen, String extra, Serializable book) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(extra, book)).setup().get();
    }

    private static Book book(String id) {
        Book book = new Book();
        book.setId(id);
        return book;
    }

    private static void shows(Activity reader, String text) throws Exception {
        Tests.await(() -> ((TextView) reader.findViewById(R.id.read_content_txt)).getText().toString().equals(text));
    }

    @Test
    public void readsServedOrCachedChaptersFromTheChapterList() throws Exception {
        BookServer server = server();
        ListView chapters = (ListView) open(BookNovelDirActivity.class, "book", book("1001")).findViewById(R.id.list_listview);
        await(() -> chapters.getCount() == 3);
        // Clicking the second chapter starts the reader. The test then builds the reader itself,
        // as Robolectric records started activities without launching them.
        chapters.performItemClick(null, 1, 0);
        assertEquals("BookReadActivity", started());
        Activity reader = open(BookReadActivity.class, "book", book("1001"));
        shows(reader, "Ada planted a shard.");
        reader.findViewById(R.id.read_next_bt).performClick();
        shows(reader, "The leaves sang.");
        BookManager.getInstance().cacheBook(reader, "1001", "", false, ok -> cached[0] = ok);
        await(() -> cached[0] == Boolean.TRUE);
        // Once the server stops, the download of 1002 must report false. cached[0] still holds
        // true here, so the wait passes only after this callback overwrites it.
        server.stop();
        BookManager.getInstance().startDownload(reader, "1002", "", false, ok -> cached[0] = ok);
        await(() -> cached[0] == Boolean.FALSE);
        CollectBook shelfBook = new CollectBook();
        shelfBook.setCollectId("1001");
        // With the server gone, the shelf copy of 1001 must open from the cache made above.
        shows(open(BookReadActivity.class, "collectBook", shelfBook), "Ada planted a shard.");
    }

    @Test
    public void readsALocalFile() throws Exception {
        File file = File.createTempFile("story", ".txt");
        Files.write(file.toPath(), "Once upon a time.".getBytes());
        shows(open(BookReadActivity.class, "collectBook", shelve(file.getPath(), "story", 1)), "Once upon a time.");
        // A local file's path serves as its book id and yields a single chapter.
        ListView chapters = (ListView) open(BookNovelDirActivity.class, "book", book(file.getPath())).findViewById(R.id.list_listview);
        await(() -> chapters.getCount() == 1);
    }
}
