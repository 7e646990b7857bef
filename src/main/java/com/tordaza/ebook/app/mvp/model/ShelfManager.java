/*
 * Keeps the shelf in the LitePal database: finding a book by collectId, adding a book once,
 * removing it, and checking a fixed size cap.
 */
package com.tordaza.ebook.app.mvp.model;

import android.content.Context;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.*;
import com.tordaza.ebook.app.utils.*;

import org.litepal.crud.DataSupport;

import java.util.List;

public class ShelfManager {
    public static final int MAX_BOOKS = 100;

    public CollectBook findBook(String id) {
        // If several rows share an id, the first one returned is used.
        List<CollectBook> books = DataSupport.where("collectId = ?", id).find(CollectBook.class);
        return books.isEmpty() ? null : books.get(0);
    }

    public void addBook(Context context, Book book, boolean showToast) {
        // A book already on the shelf is left as it is, and no toast is shown.
        if (findBook(book.getId()) != null) {
            return;
        }
        CollectBook collectBook = new CollectBook();
        collectBook.setCollectId(book.getId());
        collectBook.setName(book.getName());
        collectBook.setIcon(book.getImg());
        collectBook.setBookType(book.getCName());
        collectBook.setAuthor(book.getAuthor());
        collectBook.setDesc(book.getDesc());
        collectBook.setFirstChapterId(book.getFirstChapterId());
        collectBook.setLastCapterId(book.getLastChapterId());
        collectBook.setLastCapterName(book.getLastChapter());
        collectBook.setLastUpdateTime(book.getLastTime());
        saveBook(collectBook);
        if (showToast) {
            ToastUtils.show(context, R.string.shelf_add_success_txt);
        }
    }

    public void saveBook(CollectBook book) {
        book.setSaveTime(String.valueOf(System.currentTimeMillis()));
        book.save();
        // The flag is set on every save, including saves made directly by callers.
        PrefsUtils.getInstance().putBoolean("IS_ADDBOOK_TO_SHELF", true);
    }

    public void removeBook(Context context, String id) {
        // Deletes every row with this collectId, not just the first.
        DataSupport.deleteAll(CollectBook.class, "collectId = ?", id);
    }

    public boolean isShelfFull(Context context, boolean showToast) {
        // Loads all rows to count them; for example, 99 books is not full and 100 is.
        boolean full = DataSupport.findAll(CollectBook.class).size() >= MAX_BOOKS;
        if (full && showToast) {
            ToastUtils.show(context, R.string.shelf_full_txt);
        }
        return full;
    }
}
