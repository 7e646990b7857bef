/*
 * Helpers for Robolectric tests that drive the app against a local BookServer. The server's
 * address goes into the "server_url" preference, and background work is waited on by polling while
 * the paused main looper is advanced. Started activities and dialogs are read back through
 * Robolectric shadows. The dialog helpers act on the most recently shown dialog, so a test must
 * open that dialog first.
 */
package com.tordaza.ebook.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.utils.PrefsUtils;
import com.tordaza.ebook.stub.BookServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class Tests {
    public static BookServer server() throws Exception {
        BookServer server = new BookServer();
        PrefsUtils.getInstance().putString("server_url", server.start());
        return server;
    }

    /**
     * Polls up to 500 times. Each round sleeps 10 ms of real time for background threads and
     * advances the main looper by 20 ms so posted callbacks run, so it gives up after about 5 s of
     * real time.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static CollectBook shelve(String id, String name, int fileType) throws InterruptedException {
        Thread.sleep(2);
        CollectBook book = new CollectBook();
        book.setCollectId(id);
        book.setName(name);
        book.setFileType(fileType);
        new ShelfManager().saveBook(book);
        return book;
    }

    public static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Strips everything up to the last dot, so ".ui.ReadActivity" becomes "ReadActivity". It
        // returns null when no activity was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    public static ListView pick(int i) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // A negative index returns the list without clicking anything.
        if (i >= 0) {
            list.performItemClick(null, i, 0);
        }
        return list;
    }

    public static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click finish before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
