package com.tordaza.ebook.app;

import static com.tordaza.ebook.app.Tests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.tordaza.ebook.app.adapter.BookShelfAdapter;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.ui.activity.MainActivity;
import com.tordaza.ebook.app.ui.book.BookCache;
import com.tordaza.ebook.app.utils.EventMessage;
import com.tordaza.ebook.app.widget.easyrv.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shelf's jobs, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private MainActivity activity;
    private RecyclerView list;

    private void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recyclerview)).getRecyclerView();
        await(() -> true);
    }

    private BookShelfAdapter adapter() {
        return (BookShelfAdapter) list.getAdapter();
    }

    private View row(int position) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void more(int item) {
        ((Toolbar) activity.findViewById(R.id.fragment_shelf_toolbar)).getMenu()
                .performIdentifierAction(R.id.book_shelf_action_more, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private int rows() {
        return DataSupport.findAll(CollectBook.class).size();
    }

    @Test
    public void listsPinnedFirstOpensReaderAndReloadsOnEvent() throws Exception {
        shelve("1001", "Pinned", 0);
        shelve("1002", "Older", 0);
        shelve("1003", "Newer", 0);
        ContentValues values = new ContentValues();
        values.put("stickTime", "5");
        DataSupport.updateAll(CollectBook.class, values, "collectId = ?", "1001");
        start();
        assertEquals("Pinned Newer Older", adapter().getItem(0).getName() + " " + adapter().getItem(1).getName()
                + " " + adapter().getItem(2).getName());
        row(1).performClick();
        assertEquals("Newer", ((CollectBook) nextStarted().getSerializableExtra("collectBook")).getName());
        shelve("1004", "Imported", 1);
        EventMessage<Object> event = new EventMessage<>();
        event.setKey("refresh_shelf_book");
        EventBus.getDefault().post(event);
        assertEquals("Imported", adapter().getItem(1).getName());
    }

    @Test
    public void displayModeIsChosenAndKept() throws Exception {
        shelve("1001", "A", 0);
        start();
        more(R.id.main_more_menu_mode);
        assertEquals(0, pick(-1).getCheckedItemPosition());
        pick(3);
        assertEquals(3, BookCache.getInstance().getShelfMode());
        assertEquals(4, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        start();
        assertEquals(4, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        more(R.id.main_more_menu_mode);
        pick(2);
        assertEquals(3, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        more(R.id.main_more_menu_mode);
        pick(1);
        assertNotNull(row(0).findViewById(R.id.item_book_shelf_delete));
    }

    @Test
    public void longPressOptionsForOnlineAndLocalBooks() throws Exception {
        shelve("1001", "Online", 0);
        shelve("/sdcard/local.txt", "Local", 1);
        start();
        row(0).performLongClick();
        assertEquals(4, pick(-1).getCount());
        pick(0);
        assertEquals("Local", adapter().getItem(0).getName());
        assertFalse(DataSupport.findAll(CollectBook.class).get(1).getStickTime().isEmpty());
        row(1).performLongClick();
        assertEquals(8, pick(-1).getCount());
        pick(4);
        assertEquals("Online", adapter().getItem(0).getName());
        String[] screens = {"BookDetailActivity", "BookNovelDirActivity", "CommentActivity"};
        for (int i = 0; i < 3; i++) {
            row(0).performLongClick();
            pick(i);
            assertTrue(nextStarted().getComponent().getClassName().endsWith(screens[i]));
        }
        row(0).performLongClick();
        pick(7);
        assertEquals("Online", ((CollectBook) nextStarted().getSerializableExtra("collectBook")).getName());
        row(0).performLongClick();
        pick(6);
        confirm();
        assertEquals("The downloaded files of \"Online\" are deleted", ShadowToast.getTextOfLatestToast());
        row(1).performLongClick();
        pick(2);
        confirm();
        await(() -> rows() == 1 && adapter().getCount() == 1);
    }

    @Test
    public void editModeSelectsAndDeletesAfterConfirmation() throws Exception {
        shelve("1001", "Online", 0);
        shelve("/sdcard/local.txt", "Local", 1);
        start();
        more(R.id.main_more_menu_edit);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.edit_delete_bt).performClick();
        assertEquals("Please select a book", ShadowToast.getTextOfLatestToast());
        row(0).performClick();
        assertNull(nextStarted());
        assertEquals("1 selected", ((android.widget.TextView) popup.findViewById(R.id.edit_selected_count_txt)).getText());
        popup.findViewById(R.id.edit_select_all_bt).performClick();
        popup.findViewById(R.id.edit_delete_bt).performClick();
        confirm();
        await(() -> rows() == 0 && !adapter().isEditMode());
        start();
        assertEquals(0, adapter().getCount());
    }

    @Test
    public void swipeRevealsTheDeleteButton() throws Exception {
        shelve("1001", "Online", 0);
        start();
        View delete = row(0).findViewById(R.id.item_book_shelf_delete);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 22, 0));
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        await(() -> rows() == 0);
    }

    @Test
    public void importButtonsOpenTheImportScreens() throws Exception {
        start();
        activity.findViewById(R.id.wifi_import_bt).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("WifiBookActivity"));
        more(R.id.main_more_local_book);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("ImportFileActivity"));
    }
}
