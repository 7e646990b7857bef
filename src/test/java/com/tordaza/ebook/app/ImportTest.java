/*
 * Robolectric tests of the two import paths: picking a text file from external storage in
 * ImportFileActivity, and uploading over HTTP to the server that WifiBookActivity starts. Both
 * check the resulting CollectBook rows through ShelfManager and LitePal's DataSupport.
 */
package com.tordaza.ebook.app;

import static org.junit.Assert.*;

import android.os.Environment;
import android.widget.*;

import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    @Test
    public void importsFile() throws Exception {
        // The upper-case extension must still be listed and imported.
        var f = new File(Environment.getExternalStorageDirectory(), "a.TXT");
        f.createNewFile();
        ListView l = Robolectric.setupActivity(ImportFileActivity.class).findViewById(R.id.list_listview);
        // Clicking the same file twice must leave one local book (file type 1), so a repeat import
        // adds no second row.
        for (int i = 0; i < 2; i++) {
            l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
            assertEquals(1, new ShelfManager().findBook(f.getAbsolutePath()).getFileType());
            assertEquals(1, DataSupport.findAll(CollectBook.class).size());
        }
    }

    @Test
    public void uploads() throws Exception {
        var c = Robolectric.buildActivity(WifiBookActivity.class).setup();
        int port = Integer.parseInt(((TextView) c.get().findViewById(R.id.list_loadingview)).getText().toString()
                .replaceAll(".*:(\\d+)/.*", "$1"));
        assertEquals(200, post(port, "hello"));
        var f = new File(c.get().getFilesDir(), "imports/note.txt");
        // The upload is stored under imports/ with the name from the query, and the book name
        // drops the .txt extension.
        var b = new ShelfManager().findBook(f.getAbsolutePath());
        assertEquals("note", b.getName());
        assertEquals(1, b.getFileType());
        assertEquals("hello", new String(Files.readAllBytes(f.toPath())));
        // An empty body is rejected with 400 and adds no row.
        assertEquals(400, post(port, ""));
        assertEquals(1, DataSupport.findAll(CollectBook.class).size());
        c.destroy();
        // Destroying the activity must close the server, so a new connection to the port fails.
        assertThrows(IOException.class, () -> new Socket("127.0.0.1", port));
    }

    /**
     * Uploads body under the name note.txt; getResponseCode sends the request and waits for the
     * status code.
     */
    private static int post(int port, String body) throws IOException {
        var c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/upload?name=note.txt").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes());
        return c.getResponseCode();
    }
}
