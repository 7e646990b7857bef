package com.tordaza.ebook.app.mvp.presenter;

import android.text.TextUtils;

import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.mvp.view.ShelfView;
import com.tordaza.ebook.app.ui.book.BookCache;

import org.litepal.crud.DataSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShelfPresenter {
    /** Pinned books first, the latest pinned on top; then the most recently saved. */
    public static final Comparator<CollectBook> ORDER = new Comparator<CollectBook>() {
        @Override
        public int compare(CollectBook a, CollectBook b) {
            int byStick = Long.compare(time(b.getStickTime()), time(a.getStickTime()));
            return byStick != 0 ? byStick : Long.compare(time(b.getSaveTime()), time(a.getSaveTime()));
        }
    };

    private final ShelfView view;
    private final ShelfManager shelfManager = new ShelfManager();

    public ShelfPresenter(ShelfView view) {
        this.view = view;
    }

    private static long time(String value) {
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    /** Modes 0 and 1 are lists, 2 and 3 grids; the view lays itself out before it gets the books. */
    public void loadBooks() {
        view.setListMode(BookCache.getInstance().getShelfMode() < 2);
        view.showBooks(getBooks());
    }

    public List<CollectBook> getBooks() {
        List<CollectBook> books = DataSupport.findAll(CollectBook.class);
        Collections.sort(books, ORDER);
        return books;
    }

    public void deleteBooks(String[] ids) {
        for (String id : ids) {
            shelfManager.removeBook(null, id);
        }
    }
}
