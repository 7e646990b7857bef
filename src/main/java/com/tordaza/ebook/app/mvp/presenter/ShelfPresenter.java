/*
 * Reads the saved shelf books from the LitePal database, sorts them and hands them to a ShelfView,
 * and removes books through ShelfManager. loadBooks sets the view's layout from the cached shelf
 * mode before it shows the sorted list. getBooks gives the same sorted list without touching the
 * view.
 */
package com.tordaza.ebook.app.mvp.presenter;

import android.text.TextUtils;

import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.mvp.view.ShelfView;
import com.tordaza.ebook.app.ui.book.BookCache;

import org.litepal.crud.DataSupport;

import java.util.*;

public class ShelfPresenter {
    /** Pinned books first, the latest pinned on top, then the most recently saved. */
    private static final Comparator<CollectBook> ORDER = Comparator.comparingLong(
            (CollectBook b) -> -time(b.getStickTime())).thenComparingLong(b -> -time(b.getSaveTime()));

    private final ShelfView view;
    private final ShelfManager shelfManager = new ShelfManager();

    public ShelfPresenter(ShelfView view) {
        this.view = view;
    }

    /**
     * Null or empty text counts as 0. In ORDER a book pinned at "5" gets key -5 and an unpinned
     * one gets 0, so the pinned book sorts first.
     */
    private static long time(String value) {
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public void loadBooks() {
        // A shelf mode below 2 asks for the linear list layout; any other value asks for the other
        // layout.
        view.setListMode(BookCache.getInstance().getShelfMode() < 2);
        view.showBooks(getBooks());
    }

    public List<CollectBook> getBooks() {
        List<CollectBook> books = DataSupport.findAll(CollectBook.class);
        // Sorts, in place, the list that findAll returned.
        Collections.sort(books, ORDER);
        return books;
    }

    public void deleteBooks(String[] ids) {
        for (String id : ids) {
            // Books are removed one id at a time and the view is not updated here, so loadBooks
            // has to run again to show the change.
            shelfManager.removeBook(null, id);
        }
    }
}
