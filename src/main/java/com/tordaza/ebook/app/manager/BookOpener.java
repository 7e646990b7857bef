/*
 * Starts screens for a book through AppRouter: a share chooser with text, an email-type feedback
 * chooser, and the reading screen for a shelf book found by name.
 */
package com.tordaza.ebook.app.manager;

import android.content.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.app.AppRouter;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.ui.book.BookReadActivity;

import org.litepal.crud.DataSupport;

public class BookOpener {
    public static void share(Context context, String name, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_book_txt, name));
        AppRouter.getInstance().startActivity(context, Intent.createChooser(intent, context.getString(R.string.share_txt)));
    }

    public static void feedback(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        AppRouter.getInstance().startActivity(context, Intent.createChooser(intent, title));
    }

    public static void open(Context context, String name, int type) {
        Intent intent = new Intent(context, BookReadActivity.class);
        // Passes the first shelf row with this name as the serializable collectBook extra; with no
        // match, get(0) throws IndexOutOfBoundsException.
        intent.putExtra("collectBook", DataSupport.where("name = ?", name).find(CollectBook.class).get(0));
        AppRouter.getInstance().startActivity(context, intent);
    }
}
