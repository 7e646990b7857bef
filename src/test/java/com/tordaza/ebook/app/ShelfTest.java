/*
 * Robolectric tests of the shelf screen in MainActivity, seeded in start() with one online book
 * (type 0) and one local book (type 1). Helpers reach rows through the EasyRecyclerView's inner
 * RecyclerView, drive the toolbar menu and click entries in the latest popup window. The tests
 * cover ordering, the long-press options, display modes, edit mode, swipe delete and the import
 * buttons, and check both the adapter and the LitePal CollectBook table.
 */
package com.tordaza.ebook.app;

import static com.tordaza.ebook.app.Tests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

import com.tordaza.ebook.app.adapter.BookShelfAdapter;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.ui.activity.MainActivity;
import com.tordaza.ebook.app.utils.EventMessage;
import com.tordaza.ebook.app.widget.easyrv.EasyRecyclerView;

import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private MainActivity activity;
    private RecyclerView list;

    /**
     * Also called again inside a test to rebuild the activity, which checks that a chosen display
     * mode persists.
     */
    @Before
    public void start() throws Exception {
        shelve("1001", "Online", 0);
        shelve("/sdcard/local.txt", "Local", 1);
        activity = Robolectric.setupActivity(MainActivity.class);
        list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recyclerview)).getRecyclerView();
    }

    private BookShelfAdapter adapter() {
        return (BookShelfAdapter) list.getAdapter();
    }

    /**
     * Waits until the row is laid out, as its view holder is null before that.
     */
    private View row(int position) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicking an entry dismisses the more popup, so the latest popup afterwards is whatever that
     * entry opened, such as the edit popup.
     */
    private View more(int item) {
        menu(R.id.book_shelf_action_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void menu(int item) {
        ((Toolbar) activity.findViewById(R.id.fragment_shelf_toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private int rows() {
        return DataSupport.findAll(CollectBook.class).size();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsOnTheShelf() throws Exception {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container).isVisible());
        row(1);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Writes a screenshot to target/screen.png; native graphics mode makes the drawing produce
        // real pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    @Test
    public void listsPinnedThenRecentBooksAndEachOptionDoesItsJob() throws Exception {
        // With nothing pinned, the more recently shelved Local book comes first.
        assertEquals("Local", adapter().getItem(0).getName());
        row(0).performClick();
        assertEquals("BookReadActivity", started());
        row(0).performLongClick();
        // The local book shows four options and the online book eight, each count including the
        // pin entry.
        assertEquals(4, pick(-1).getCount());
        row(1).performLongClick();
        assertEquals(8, pick(-1).getCount());
        // Index 4 is the pin entry for online books, so Online moves to the top.
        pick(4);
        assertEquals("Online", adapter().getItem(0).getName());
        // Maps option indexes to the screens they open; the empty entries are indexes the loop
        // skips.
        String[] screens = {"BookDetailActivity", "BookNovelDirActivity", "CommentActivity", "", "", "", "", "BookReadActivity"};
        for (int i : new int[]{0, 1, 2, 7}) {
            row(0).performLongClick();
            pick(i);
            assertEquals(screens[i], started());
        }
        row(0).performLongClick();
        // Option 6 on the online book deletes its files once confirmed.
        pick(6);
        confirm();
        assertEquals("Deleted the files of \"Online\"", ShadowToast.getTextOfLatestToast());
        row(1).performLongClick();
        // Option 2 on the local book, once confirmed, removes its row and leaves one book.
        pick(2);
        confirm();
        await(() -> rows() == 1 && adapter().getCount() == 1);
        shelve("2", "New", 1);
        // Posting refresh_shelf_book makes the shelf reload, and the new book lands after the
        // pinned Online.
        EventMessage<Object> event = new EventMessage<>();
        event.setKey("refresh_shelf_book");
        EventBus.getDefault().post(event);
        assertEquals("New", adapter().getItem(1).getName());
    }

    @Test
    public void displayModeIsChosenAndKept() throws Exception {
        more(R.id.main_more_menu_mode);
        // Item 3 of the mode list is Small grid, which uses a four-span staggered grid that
        // survives rebuilding the activity.
        assertEquals("Small grid", pick(-1).getAdapter().getItem(3));
        pick(3);
        start();
        assertEquals(4, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        more(R.id.main_more_menu_mode);
        pick(1);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void editModeSelectsAndDeletesAfterConfirmation() throws Exception {
        View popup = more(R.id.main_more_menu_edit);
        popup.findViewById(R.id.edit_delete_bt).performClick();
        // Deleting with nothing selected only shows a toast.
        assertEquals("Please select a book", ShadowToast.getTextOfLatestToast());
        row(0).performClick();
        assertEquals("1 selected", ((TextView) popup.findViewById(R.id.edit_selected_count_txt)).getText());
        menu(R.id.book_shelf_action_edit_ok);
        assertFalse(adapter().isEditMode());
        more(R.id.main_more_menu_edit);
        popup.findViewById(R.id.edit_select_all_bt).performClick();
        popup.findViewById(R.id.edit_delete_bt).performClick();
        confirm();
        // Select all, then delete and confirm, removes every book and ends edit mode.
        await(() -> rows() == 0 && !adapter().isEditMode());
    }

    @Test
    public void swipeDeletesAndImportButtonsOpenTheirScreens() throws Exception {
        View delete = row(0).findViewById(R.id.item_book_shelf_delete);
        // Down at (200, 20) and a move to (100, 22) make a leftward, mostly horizontal swipe,
        // which opens the row's delete button.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 100, 22, 0));
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        await(() -> rows() == 1);
        // The Wi-Fi import button opens WifiBookActivity directly, while local import goes through
        // the more popup.
        activity.findViewById(R.id.wifi_import_bt).performClick();
        assertEquals("WifiBookActivity", started());
        more(R.id.main_more_local_book);
        assertEquals("ImportFileActivity", started());
    }
}
