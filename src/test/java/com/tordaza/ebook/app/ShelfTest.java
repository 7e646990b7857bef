package com.tordaza.ebook.app;

import static com.tordaza.ebook.app.Tests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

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
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The shelf's jobs, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private MainActivity activity;
    private RecyclerView list;

    private void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recyclerview)).getRecyclerView();
    }

    private String name(int position) {
        return ((BookShelfAdapter) list.getAdapter()).getItem(position).getName();
    }

    private View row(int position) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View more(int item) {
        ((Toolbar) activity.findViewById(R.id.fragment_shelf_toolbar)).getMenu()
                .performIdentifierAction(R.id.book_shelf_action_more, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(item).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private int rows() {
        return DataSupport.findAll(CollectBook.class).size();
    }

    @Test
    public void listsPinnedFirstOpensReaderAndReloadsOnEvent() throws Exception {
        shelve("1", "Pinned", 0);
        shelve("2", "Older", 0);
        shelve("3", "Newer", 0);
        ContentValues values = new ContentValues();
        values.put("stickTime", "5");
        DataSupport.updateAll(CollectBook.class, values, "collectId = ?", "1");
        start();
        assertEquals("Pinned Newer Older", name(0) + " " + name(1) + " " + name(2));
        row(1).performClick();
        assertEquals("BookReadActivity", started());
        shelve("4", "Imported", 1);
        EventMessage<Object> event = new EventMessage<>();
        event.setKey("refresh_shelf_book");
        EventBus.getDefault().post(event);
        assertEquals("Imported", name(1));
    }

    @Test
    public void displayModeIsChosenAndKept() throws Exception {
        shelve("1", "A", 0);
        start();
        more(R.id.main_more_menu_mode);
        assertEquals(0, pick(-1).getCheckedItemPosition());
        pick(3);
        assertEquals(3, BookCache.getInstance().getShelfMode());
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
        row(1).performLongClick();
        assertEquals(8, pick(-1).getCount());
        pick(4);
        assertEquals("Online", name(0));
        String[] screens = {"BookDetailActivity", "BookNovelDirActivity", "CommentActivity", "", "", "", "", "BookReadActivity"};
        for (int i : new int[]{0, 1, 2, 7}) {
            row(0).performLongClick();
            pick(i);
            assertEquals(screens[i], started());
        }
        row(0).performLongClick();
        pick(6);
        confirm();
        assertEquals("The downloaded files of \"Online\" are deleted", ShadowToast.getTextOfLatestToast());
        row(1).performLongClick();
        pick(2);
        confirm();
        await(() -> rows() == 1 && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void editModeSelectsAndDeletesAfterConfirmation() throws Exception {
        shelve("1001", "Online", 0);
        shelve("/sdcard/local.txt", "Local", 1);
        start();
        View popup = more(R.id.main_more_menu_edit);
        popup.findViewById(R.id.edit_delete_bt).performClick();
        assertEquals("Please select a book", ShadowToast.getTextOfLatestToast());
        row(0).performClick();
        assertNull(started());
        assertEquals("1 selected", ((TextView) popup.findViewById(R.id.edit_selected_count_txt)).getText());
        popup.findViewById(R.id.edit_select_all_bt).performClick();
        popup.findViewById(R.id.edit_delete_bt).performClick();
        confirm();
        await(() -> rows() == 0 && !((BookShelfAdapter) list.getAdapter()).isEditMode());
    }

    @Test
    public void swipeRevealsDeleteAndImportButtonsOpenTheirScreens() throws Exception {
        shelve("1001", "Online", 0);
        start();
        View delete = row(0).findViewById(R.id.item_book_shelf_delete);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 22, 0));
        delete.performClick();
        await(() -> rows() == 0);
        activity.findViewById(R.id.wifi_import_bt).performClick();
        assertEquals("WifiBookActivity", started());
        more(R.id.main_more_local_book);
        assertEquals("ImportFileActivity", started());
    }
}
