package com.tordaza.ebook.app.ui.book;

import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.utils.PrefsUtils;

/** The book last shown in detail, and the shelf's display mode, which is kept in the settings. */
public class BookCache {
    private static final BookCache instance = new BookCache();
    private Book book;

    public static BookCache getInstance() {
        return instance;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    /** 0 large list, 1 small list, 2 large grid, 3 small grid. */
    public int getShelfMode() {
        return PrefsUtils.getInstance().getInt("SHELF_MODE", 0);
    }

    public void setShelfMode(int mode) {
        PrefsUtils.getInstance().putInt("SHELF_MODE", mode);
    }
}
