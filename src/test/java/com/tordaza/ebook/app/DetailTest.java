/*
 * Robolectric tests of the book detail, comment and login screens against the stub BookServer that
 * server() returns. Each detail test opens BookDetailActivity with a Book that carries only an id
 * and waits for the page to fill. It then clicks views by id and checks text, list sizes, started
 * activities, toasts and shelf contents. The helpers read a TextView's text, read a RecyclerView
 * adapter's item count or click a view, which keeps the assertions short.
 */
package com.tordaza.ebook.app;

import static com.tordaza.ebook.app.Tests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.manager.LoginManager;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.ui.activity.*;
import com.tordaza.ebook.app.utils.PrefsUtils;
import com.tordaza.ebook.stub.BookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private BookDetailActivity activity;

    /**
     * Waits for either the expected name or the loading failure text, so a test that expects a
     * failed load passes null as the name and still returns.
     */
    private void open(String id, String name) throws Exception {
        Book book = new Book();
        book.setId(id);
        activity = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("book", book)).setup().get();
        await(() -> text(R.id.activity_book_detail_name_txt).equals(name)
                || text(R.id.view_loadingview).startsWith("Loading failed"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTheBookCommentsRelatedBooksAndAds() throws Exception {
        server();
        open("1001", "The Glass Orchard");
        await(() -> text(R.id.activity_book_detail_starbar_txt).equals("8.6 points"));
        assertEquals("Author: Mara Quill", text(R.id.activity_book_detail_author_txt));
        assertEquals("Thaw", text(R.id.activity_book_detail_newchapter_title_txt));
        await(() -> count(R.id.book_detail_comment_recyclerview) == 3);
        assertEquals(3, count(R.id.book_detail_author_recyclerView));
        // The author "more" control expands the author's books from 3 to 4, and a second click
        // collapses them back to 3.
        click(R.id.book_detail_author_book_more_layout);
        assertEquals(4, count(R.id.book_detail_author_recyclerView));
        click(R.id.book_detail_author_book_more_layout);
        assertEquals(3, count(R.id.book_detail_author_recyclerView));
        // After the related-books refresh the recommend list holds four books.
        click(R.id.book_detail_other_refresh);
        assertEquals(4, count(R.id.book_detail_recommend_recyclerView));
        click(R.id.comment_more_layout);
        assertEquals("CommentActivity", started());
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.book_detail_recommend_recyclerView);
        // A row's view holder exists only after layout, so the test waits for it before clicking
        // the first related book.
        await(() -> related.findViewHolderForAdapterPosition(0) != null);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("BookDetailActivity", started());
        assertEquals(2, count(R.id.book_detail_native_recyclerView));
        // Closing the ad hides the ad layout and makes the tag view visible.
        click(R.id.ad_close_bt);
        assertEquals(View.GONE, activity.findViewById(R.id.adview_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adview_tag_siew).getVisibility());
    }

    @Test
    public void aFailedLoadReloadsAndAFullShelfStopsCaching() throws Exception {
        // Fills the shelf to ShelfManager.MAX_BOOKS with placeholder online books, so there is no
        // room to cache this one.
        for (int i = 0; i < ShelfManager.MAX_BOOKS; i++) {
            shelve("x" + i, "x", 0);
        }
        // Points the app at a local address that is expected to refuse, so the first load fails
        // and shows the failure text. The stub server starts only afterwards, and the reload click
        // then reaches it.
        PrefsUtils.getInstance().putString("server_url", "http://127.0.0.1:1");
        open("1002", null);
        server();
        click(R.id.view_loadingview);
        await(() -> text(R.id.activity_book_detail_name_txt).equals("Salt Kings"));
        click(R.id.activity_book_detail_cache_bt);
        await(() -> true);
        // With the shelf full, the cache click must not add the book.
        assertNull(new ShelfManager().findBook("1002"));
    }

    @Test
    public void shelfCacheReadRecommendRateShareAndMenu() throws Exception {
        BookServer server = server();
        open("1002", "Salt Kings");
        // Adding to the shelf switches the button to its remove label; the second click takes the
        // book off again before caching.
        click(R.id.activity_book_detail_add_shelf_bt);
        assertEquals("Remove from shelf", text(R.id.activity_book_detail_add_shelf_bt));
        click(R.id.activity_book_detail_add_shelf_bt);
        click(R.id.activity_book_detail_cache_bt);
        // Caching a book that is not on the shelf puts it on the shelf.
        await(() -> new ShelfManager().findBook("1002") != null);
        click(R.id.activity_book_detail_read_bt);
        assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        click(R.id.book_detail_new_chapter_layout);
        assertEquals("BookNovelDirActivity", started());
        // Recommending while logged out sends the user to LoginActivity.
        click(R.id.activity_book_detail_recommend_bt);
        assertEquals("LoginActivity", started());
        LoginManager.getInstance().login("ann");
        // Once logged in, the first three clicks toast a running count and the fourth toasts that
        // no tickets are left.
        for (int i = 1; i <= 4; i++) {
            click(R.id.activity_book_detail_recommend_bt);
            String toast = i < 4 ? "Recommended: " + i + " in all"
                    : "No recommendation tickets left";
            await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The rating dialog opens at five stars, so confirming sends a score of 10, and the stub's
        // score for the book must then rise above 7.9.
        click(R.id.activity_book_detail_starbar_layout);
        confirm();
        await(() -> server.score("1002") > 7.9f);
        click(R.id.activity_book_detail_share_bt);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.activity_book_detail_error_bt);
        assertEquals("Error report: Salt Kings", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        // The shelf menu item starts an activity with type 1001 and finishes this one.
        shadowOf(activity).clickMenuItem(R.id.book_detail_to_book_shelf);
        assertEquals(1001, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentsAndSignIn() throws Exception {
        server();
        // The comment screen for book 1001 is expected to list five comments from the stub.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        await(() -> ((RecyclerView) comments.findViewById(R.id.list_recyclerview)).getAdapter().getItemCount() == 5);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Submitting before any name is typed must not log in.
        login.findViewById(R.id.login_bt).performClick();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        ((TextView) login.findViewById(R.id.login_name_edit)).setText("ann");
        login.findViewById(R.id.login_bt).performClick();
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
