package com.tordaza.ebook.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.utils.PrefsUtils;
import com.tordaza.ebook.stub.BookServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the book server stand-in, waiting for background work, shelf rows, dialogs. */
public class Tests {
    public static BookServer server() throws Exception {
        BookServer server = new BookServer();
        PrefsUtils.getInstance().putString("server_url", server.start());
        return server;
    }

    /** Runs what background work posts to the main thread until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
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

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps option i of the latest list dialog. */
    public static ListView pick(int i) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        if (i >= 0) {
            list.performItemClick(null, i, 0);
        }
        return list;
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
