/*
 * A process-wide singleton holding a Book that callers set, plus a shelf mode integer persisted in
 * preferences under "SHELF_MODE", which reads as 0 until set.
 */
package com.tordaza.ebook.app.ui.book;

import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.utils.PrefsUtils;

public class BookCache {
    private static final BookCache instance = new BookCache();
    private Book book;

    public static BookCache getInstance() {
        return instance;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public int getShelfMode() {
        return PrefsUtils.getInstance().getInt("SHELF_MODE", 0);
    }

    public void setShelfMode(int mode) {
        PrefsUtils.getInstance().putInt("SHELF_MODE", mode);
    }
}
