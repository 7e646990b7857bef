/*
 * Shows the user's collected books as a list or a grid and handles what can be done to them:
 * opening, selecting, deleting, pinning and opening related screens. ShelfPresenter supplies the
 * books and calls back through the ShelfView methods, above all setListMode, which creates the
 * adapter on its first call and fills it. After that, bindAdapterListeners, onItemClick and the
 * edit-mode methods all rely on that adapter. Edit mode is shared state across the adapter's edit
 * flag, the bottom EditPopupWindow, the toolbar's more/done items, the swipe touch listener and an
 * EventBus event. Deletions run on an AsyncTask that removes books from storage through the
 * presenter, then from the adapter on the UI thread.
 */
package com.tordaza.ebook.app.ui.shelf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.adapter.BookShelfAdapter;
import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.tordaza.ebook.app.adapter.rv.RecyclerArrayAdapter;
import com.tordaza.ebook.app.app.AppRouter;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.manager.BookOpener;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.presenter.ShelfPresenter;
import com.tordaza.ebook.app.mvp.view.ShelfView;
import com.tordaza.ebook.app.ui.BaseListFragment;
import com.tordaza.ebook.app.ui.activity.BookDetailActivity;
import com.tordaza.ebook.app.ui.activity.BookNovelDirActivity;
import com.tordaza.ebook.app.ui.activity.CommentActivity;
import com.tordaza.ebook.app.ui.activity.ImportFileActivity;
import com.tordaza.ebook.app.ui.activity.WifiBookActivity;
import com.tordaza.ebook.app.ui.book.BookCache;
import com.tordaza.ebook.app.ui.book.BookReadActivity;
import com.tordaza.ebook.app.utils.ClickListener;
import com.tordaza.ebook.app.utils.Constants;
import com.tordaza.ebook.app.utils.EventMessage;
import com.tordaza.ebook.app.utils.MessageUtils;
import com.tordaza.ebook.app.utils.PrefsUtils;
import com.tordaza.ebook.app.utils.ResUtils;
import com.tordaza.ebook.app.utils.ToastUtils;
import com.tordaza.ebook.app.widget.BookOptionsDialog;
import com.tordaza.ebook.app.widget.DialogTips;
import com.tordaza.ebook.app.widget.EditPopupWindow;
import com.tordaza.ebook.app.widget.ModeSelectDialog;
import com.tordaza.ebook.app.widget.MorePopupWindow;
import com.tordaza.ebook.app.widget.SwipeItemLayout;
import com.tordaza.ebook.app.widget.easyrv.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Book-shelf screen that acts as the presenter's ShelfView, handles the toolbar menu and receives
 * item long-presses from the list adapter.
 */
public class BookShelfFragment extends BaseListFragment<CollectBook> implements Toolbar.OnMenuItemClickListener,
        RecyclerArrayAdapter.OnItemLongClickListener, ShelfView {
    /**
     * Static, so it is shared by every instance of this fragment; onDestroy clears all of its
     * pending callbacks and messages.
     */
    private static Handler uiHandler = new Handler();

    private Toolbar toolbar;

    private EasyRecyclerView recyclerView;

    private BookShelfAdapter adapter;

    private View progressView;

    private View progressLayout;

    private TextView progressMsgView;

    private ShelfPresenter presenter;

    /**
     * Item layout chosen by setListMode from the stored shelf mode and handed to the adapter on
     * every mode change.
     */
    private int layoutRes;

    /**
     * Anchor view under which the toolbar's "more" popup drops down.
     */
    private View moreTagView;

    /**
     * Created lazily by ensureEditPopup and then reused; it is built with clickListener, so its
     * select-all and delete buttons land in the same switch as the toolbar popups.
     */
    private EditPopupWindow editPopup;

    /**
     * Replaced with a new dialog on every long-press of a book.
     */
    private BookOptionsDialog optionsDialog;

    /**
     * Created in initViews; setEditMode detaches it while editing and reattaches it afterwards.
     */
    private SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    /**
     * Single dispatcher for the empty-shelf import buttons, the edit popup and the "more" popup,
     * chosen by view id; ids it does not know fall through to the default case and do nothing.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        protected void onViewClick(View v) {
            switch (v.getId()) {
            case R.id.wifi_import_bt:
            case R.id.main_more_wifi_import_book:
                // Do wifi file transfer.
                Intent intent = new Intent(getActivity(), WifiBookActivity.class);
                AppRouter.getInstance().startActivity(getActivity(), intent);
                break;
            case R.id.local_import_bt:
            case R.id.main_more_local_book:
                // Import local files into book-shelf.
                Intent importIntent = new Intent(getActivity(), ImportFileActivity.class);
                AppRouter.getInstance().startActivity(getActivity(), importIntent);
                break;
            // selectAll returns how many items are now selected, and the same count is passed as
            // both values so the popup shows every book selected, e.g. 5 of 5.
            case R.id.edit_select_all_bt: {
                int allSelectedCount = adapter.selectAll();
                ensureEditPopup();
                editPopup.updateSelection(allSelectedCount, allSelectedCount);
            }
                break;
            case R.id.edit_delete_bt: {
                // Captures the selection at tap time; if the dialog is confirmed, deleteBooks
                // works on this snapshot, and an empty selection only shows a toast.
                final List<CollectBook> deleteBooks = adapter.getSelectedItems();
                if (deleteBooks.size() > 0) {
                    final DialogTips dialog = new DialogTips(getActivity());
                    dialog.setMessage(ResUtils.getString(getActivity(), R.string.main_delete_if_affirm));
                    dialog.setOnConfirmListener(new DialogTips.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteBooks(deleteBooks);
                        }
                    });
                    dialog.setOnCancelListener((DialogTips.OnCancelListener) null);
                    dialog.show();
                } else {
                    ToastUtils.show(getActivity(), R.string.main_please_select_book);
                }
            }
                break;
            case R.id.main_more_menu_edit:
                // Edit mode opens only when the IS_ADDBOOK_TO_SHELF preference is set and the
                // shelf has at least one book; -1 means no item starts out selected.
                if (PrefsUtils.getInstance().getBoolean("IS_ADDBOOK_TO_SHELF", false)
                        && adapter.getCount() != 0) {
                    setEditMode(true, -1);
                }
                break;
            case R.id.main_more_menu_mode:
                // The same preference gates the display-mode dialog, so nothing opens when the
                // shelf has never had a book added.
                if (!PrefsUtils.getInstance().getBoolean("IS_ADDBOOK_TO_SHELF", false)) {
                    return;
                }
                // The order of these labels is the mode number that is stored: 0 big list, 1 small
                // list, 2 big grid, 3 small grid, and setListMode compares against 0 and 2.
                List<String> list = new ArrayList<>();
                list.add(ResUtils.getString(getActivity(), R.string.main_list_mode_big));
                list.add(ResUtils.getString(getActivity(), R.string.main_list_mode_small));
                list.add(ResUtils.getString(getActivity(), R.string.main_grid_mode_big));
                list.add(ResUtils.getString(getActivity(), R.string.main_grid_mode_small));
                // The dialog opens with the current shelf mode marked, since it is given
                // BookCache's stored value.
                ModeSelectDialog modeSelect = new ModeSelectDialog(getActivity(), list, BookCache
                        .getInstance().getShelfMode(), new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Every valid choice stores its position as the shelf mode and reloads
                        // through the presenter, so setListMode rebuilds the layout; any position
                        // outside 0 to 3 changes nothing.
                        switch (position) {
                        case 0:
                            BookCache.getInstance().setShelfMode(0);
                            presenter.loadBooks();
                            break;
                        case 1:
                            BookCache.getInstance().setShelfMode(1);
                            presenter.loadBooks();
                            break;
                        case 2:
                            BookCache.getInstance().setShelfMode(2);
                            presenter.loadBooks();
                            break;
                        case 3:
                            BookCache.getInstance().setShelfMode(3);
                            presenter.loadBooks();
                            break;
                        default:
                            break;
                        }
                    }
                });
                modeSelect.show();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audit_index, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views must exist before the presenter is created, because presenter callbacks such
        // as setListMode use recyclerView right away.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initPresenter();
    }

    private void initViews() {
        toolbar = getView().findViewById(R.id.fragment_shelf_toolbar);
        // The title is blanked and the search action hidden, leaving only the menu's other actions
        // on the toolbar.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.toolbar_menu_book_shelf);
        toolbar.setOnMenuItemClickListener(this);
        Menu menu = toolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.book_shelf_action_search);
        menuItem.setVisible(false);
        moreTagView = getView().findViewById(R.id.fragment_shelf_toolbar_more_tag);

        recyclerView = getView().findViewById(R.id.easy_recyclerview);
        recyclerView.getPtrClassicFrameLayout().a(true);

        // Only the two import buttons are wired here; the edit and more popups get clickListener
        // when they are created.
        getView().findViewById(R.id.wifi_import_bt).setOnClickListener(clickListener);
        getView().findViewById(R.id.local_import_bt).setOnClickListener(clickListener);

        // 初始化SwipeItem
        swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        // Added at start-up because the shelf is not in edit mode yet; setEditMode keeps exactly
        // one registration.
        recyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    private void initPresenter() {
        // bindAdapterListeners dereferences adapter, which only setListMode creates, so
        // setListMode must already have been called, via loadBooks, by the time this line's next
        // steps run.
        presenter = new ShelfPresenter(this);
        presenter.loadBooks();
        bindAdapterListeners();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onEventReceived(EventMessage event) {
        // Only the REFRESH_SHELF_BOOK key reloads the list; every other event is ignored here.
        if (Constants.REFRESH_SHELF_BOOK.equals(event.getKey())) {
            reloadBooks();
        }
    }

    /**
     * Refills the adapter from the presenter's current list without calling loadBooks, so the
     * layout mode and item layout stay as they are.
     */
    private void reloadBooks() {
        List<CollectBook> books = presenter.getBooks();
        adapter.clear();
        adapter.addAll(books);
        refreshList();
    }

    /**
     * A ViewStub can be inflated only once and is replaced in the hierarchy by its content, so the
     * inflated view and its children are kept and reused rather than looked up again.
     */
    private void ensureProgressView() {
        if (progressView == null) {
            progressView = ((ViewStub) getView().findViewById(R.id.fragment_shelf_progressdialog))
                    .inflate();
            progressMsgView = progressView.findViewById(R.id.id_tv_loadingmsg);
            progressLayout = progressView.findViewById(R.id.progress_layout);
        }
    }

    @Override
    public void showBooks(List<CollectBook> books) {
        // A null list leaves the current items on screen; any failure while refilling is only
        // printed.
        if (books != null) {
            try {
                adapter.clear();
                adapter.addAll(books);
                refreshList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the fragment, the same monitor setListMode uses, so a notify cannot run
     * while the layout is being rebuilt through these methods.
     */
    private synchronized void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public synchronized void setListMode(boolean isLinearLayout) {
        if (isLinearLayout) {// 列表布局
            try {
                if (BookCache.getInstance().getShelfMode() == 0) {
                    layoutRes = R.layout.item_book_shlef_list;
                } else {
                    layoutRes = R.layout.item_book_shlef_list_small;
                    
                }
                if (adapter == null) {
                    adapter = new BookShelfAdapter(getActivity(), layoutRes, isLinearLayout);
                }
                adapter.setLayout(layoutRes, isLinearLayout);
                recyclerView.setAutoAddItem(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                initRecyclerView(recyclerView, adapter, false, false);
                adapter.clear();
                adapter.addAll(presenter.getBooks());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {// 网格布局
            try {
                int spanCount;

                if (BookCache.getInstance().getShelfMode() == 2) {
                    layoutRes = R.layout.include_book_shelf_grid;
                    spanCount = 3;
                } else {
                    layoutRes = R.layout.include_book_shelf_grid_small;
                    spanCount = 4;
                }
                if (adapter == null) {
                    adapter = new BookShelfAdapter(getActivity(), layoutRes, isLinearLayout);
                }
                adapter.setLayout(layoutRes, isLinearLayout);
                // Auto-add is switched on for the list and off for the grid, and this branch fills
                // the adapter before initRecyclerView, the reverse of the list branch.
                recyclerView.setAutoAddItem(false);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount,
                        StaggeredGridLayoutManager.VERTICAL));
                adapter.clear();
                adapter.addAll(presenter.getBooks());
                initRecyclerView(recyclerView, adapter, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定Adapter的点击事件
     */
    private void bindAdapterListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        adapter.setOnInViewClickListener(R.id.item_book_shelf_layout,
                new BaseRecyclerAdapter.OnInViewClickListener() {

                    @Override
                    public void onInViewClick(View parentView, View v, Integer position) {
                        onItemClick(position);
                    }
                });

        adapter.setOnInViewLongClickListener(R.id.item_book_shelf_layout,
                new BaseRecyclerAdapter.OnInViewLongClickListener() {

                    @Override
                    public void onInViewLongClick(View parentView, View v, Integer position) {
                        onItemLongClick(position);
                    }
                });

        // The delete button revealed by swiping deletes that one book straight away through
        // deleteBooks, with no confirmation dialog, unlike the edit popup and the options dialog.
        adapter.setOnInViewClickListener(R.id.item_book_shelf_delete,
                new BaseRecyclerAdapter.OnInViewClickListener() {

                    @Override
                    public void onInViewClick(View parentView, View v, Integer position) {
                        List<CollectBook> books = new ArrayList<CollectBook>();
                        books.add(adapter.getItem(position));
                        deleteBooks(books);
                    }
                });
    }

    public boolean isEditMode() {
        // Safe to call before setListMode has created the adapter; it reports false then.
        return adapter != null ? adapter.isEditMode() : false;
    }

    /**
     * A position of 0 or more starts edit mode with that item already selected: showEditPopup
     * first resets the count to 0, then toggleSelection returns the new count, normally 1. Leaving
     * edit mode dismisses the popup, and either way the toolbar swaps its more and done items.
     */
    public void setEditMode(boolean editMode, int position) {
        adapter.setEditMode(editMode);
        if (editMode) {
            showEditPopup();
            if (position >= 0) {
                // 在编辑状态选中
                ensureEditPopup();
                editPopup.setSelectedCount(adapter.toggleSelection(position));
            }
        } else {
            hideEditPopup();
        }
        updateToolbarMenu();
        // Swipe-to-reveal is disabled while editing so swipes do not conflict with selection taps,
        // and it is re-added on exit, once however often this is called.
        if (swipeTouchListener != null) {
            recyclerView.removeOnItemTouchListener(swipeTouchListener);
            if (!editMode) {
                recyclerView.addOnItemTouchListener(swipeTouchListener);
            }
        }
    }

    @Override
    public void showMessage(final String message) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            MessageUtils.show(getActivity(), message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(final String message) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ensureProgressView();
                        progressLayout.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        progressMsgView.setText(message);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress(final String message) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ensureProgressView();
                        progressLayout.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        progressMsgView.setText(message);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideProgress() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ensureProgressView();
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateToolbarMenu() {
        // The more and done items are always shown one at a time, following the adapter's edit
        // flag.
        if (adapter.isEditMode()) {
            toolbar.getMenu().findItem(R.id.book_shelf_action_more).setVisible(false);
            toolbar.getMenu().findItem(R.id.book_shelf_action_edit_ok).setVisible(true);
        } else {
            toolbar.getMenu().findItem(R.id.book_shelf_action_more).setVisible(true);
            toolbar.getMenu().findItem(R.id.book_shelf_action_edit_ok).setVisible(false);
        }
    }

    private void ensureEditPopup() {
        if (editPopup == null) {
            editPopup = new EditPopupWindow(getActivity(), clickListener);
        }
    }

    private void showEditPopup() {
        ensureEditPopup();
        // The popup is shown at the bottom of the window holding the toolbar, and its count starts
        // at 0 each time edit mode opens.
        editPopup.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        editPopup.setSelectedCount(0);
        postEditModeEvent(true);
    }

    private void hideEditPopup() {
        // Dismissing also posts the false event, so listeners of EVENT_CORE_FUNCS_SHOW_HIDE get a
        // matching on/off pair with showEditPopup.
        ensureEditPopup();
        if (editPopup != null) {
            editPopup.dismiss();
        }
        postEditModeEvent(false);
    }

    private void postEditModeEvent(boolean on) {
        // Posted on the default EventBus with the boolean as data; this fragment posts it and does
        // not itself react to it.
        EventMessage event = new EventMessage();
        event.setKey(Constants.EVENT_CORE_FUNCS_SHOW_HIDE);
        event.setData(on);
        EventBus.getDefault().post(event);
    }

    /**
     * 长按书架中的Item，弹出操作对话框
     * 
     * @param position
     */
    private void showBookOptions(int position) {
        CollectBook book = adapter.getItem(position);
        BookMenuListener listener = null;

        // A file type of 1 is handled as a local book and every other type as online, which
        // decides what each dialog position does in BookMenuListener.
        if (1 == book.getFileType()) { // 本地书籍
            listener = new BookMenuListener(book, false);
        } else {
            listener = new BookMenuListener(book, true);
        }
        optionsDialog = new BookOptionsDialog(getActivity(), book, listener);

        optionsDialog.show();
    }

    @Override
    public void onItemClick(int position) {
        try {
            CollectBook book = adapter.getItem(position);
            if (adapter.isEditMode()) {
                ensureEditPopup();
                editPopup.setSelectedCount(adapter.toggleSelection(position));
            } else {
                Intent intent = new Intent(getActivity(), BookReadActivity.class);
                intent.putExtra("collectBook", book);
                AppRouter.getInstance().startActivity(getActivity(), intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        try {
            if (!adapter.isEditMode()) {
                showBookOptions(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    private void confirmDeleteFile(final CollectBook book) {
        // The id is read before the dialog opens, so the confirm callback deletes the download for
        // the book that was long-pressed, matched by id and name.
        final String id = book.getCollectId();
        String msg = getActivity().getString(R.string.download_is_delete_txt, book.getName());
        showConfirmDialog(getContext(), msg, new DialogTips.OnConfirmListener() {

            @Override
            public void onConfirm() {
                BookManager.getInstance().deleteDownload(getActivity(), id, book.getName());
            }
        }, null, false);
    }

    /**
     * Removes one book through the same async path as a multi-selection, after the same
     * confirmation text.
     */
    private void confirmRemoveBook(final CollectBook book) {
        final DialogTips dialog = new DialogTips(getActivity());
        dialog.setMessage(ResUtils.getString(getActivity(), R.string.main_delete_if_affirm));
        dialog.setOnConfirmListener(new DialogTips.OnConfirmListener() {
            @Override
            public void onConfirm() {
                List<CollectBook> deleteBooks = new ArrayList<CollectBook>();
                deleteBooks.add(book);
                deleteBooks(deleteBooks);
            }
        });
        dialog.setOnCancelListener((DialogTips.OnCancelListener) null);
        dialog.show();
    }

    /**
     * An empty or null stickTime means the book is not pinned. Pinning stores the current time in
     * milliseconds as a string; unpinning clears it and refreshes saveTime. Every row with this
     * collectId is updated, then the list is reloaded, even if the update failed.
     */
    private void toggleStick(CollectBook book) {
        try {
            ContentValues values = new ContentValues();
            if (TextUtils.isEmpty(book.getStickTime())) {
                // 试图置顶
                values.put("stickTime", String.valueOf(System.currentTimeMillis()));
            } else {
                // 试图取消置顶
                values.put("stickTime", "");
                // 更新书籍的保存时间
                values.put("saveTime", String.valueOf(System.currentTimeMillis()));
            }
            DataSupport.updateAll(CollectBook.class, values, "collectId = ?",
                    book.getCollectId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        reloadBooks();
    }

    /**
     * Copies only the fields the directory screen is given; all other Book fields keep their
     * defaults.
     */
    private Book toBook(CollectBook book) {
        Book b = new Book();
        b.setId(book.getCollectId());
        b.setName(book.getName());
        b.setImg(book.getIcon());
        b.setCName(book.getBookType());
        b.setAuthor(book.getAuthor());
        b.setDesc(book.getDesc());
        b.setLastChapterId(book.getLastCapterId());
        b.setFirstChapterId(book.getFirstChapterId());

        return b;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each press of "more" builds a new popup anchored under moreTagView; "done" leaves edit
        // mode with no item preselected.
        switch (item.getItemId()) {
        case R.id.book_shelf_action_more: {
            try {
                MorePopupWindow morePopup = new MorePopupWindow(getActivity(), clickListener, true);
                morePopup.showAsDropDown(moreTagView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            break;
        case R.id.book_shelf_action_edit_ok:
            setEditMode(false, -1);
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the given books off the UI thread and then updates the list. Every book is removed
     * from storage through the presenter and from the adapter; a failure is reported and keeps
     * them.
     */
    private void deleteBooks(final List<CollectBook> books) {

        // Run on THREAD_POOL_EXECUTOR so the deletion does not wait behind other AsyncTasks queued
        // on the default serial executor.
        AsyncTask<Void, Void, Boolean> deleteTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ensureProgressView();
                // The overlay is shown with its message layout hidden, so a delete shows no text,
                // unlike showLoading and showProgress.
                progressLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return deleteFromStorage(params);
            }

            protected void onPostExecute(Boolean result) {
                handleResult(result);
            };

            // Ids keep the list's order, e.g. three selected books give a three-element array in
            // one presenter call; an empty list skips the call and still counts as success.
            protected Boolean deleteFromStorage(Void... params) {
                try {
                    // Every book in the list, online or local (file type 1), is deleted from
                    // storage, so it does not come back on the next load.
                    if (books.size() > 0) {
                        String[] ids = new String[books.size()];
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = books.get(i).getCollectId();
                        }
                        presenter.deleteBooks(ids);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // False only when the loop or presenter.deleteBooks threw, so handleResult shows
                // the failure toast and keeps the books.
                return true;
            }

            protected void handleResult(Boolean result) {
                // Runs on the UI thread from onPostExecute. On success each book is removed from
                // the adapter by object, then the selection and popup count are reset. If the
                // shelf is now empty, edit mode is left, which also hides the popup and posts the
                // hide event when the delete came from outside edit mode.
                super.onPostExecute(result);
                try {
                    ensureProgressView();
                    progressView.setVisibility(View.GONE);
                    if (result) {
                        ToastUtils.show(getActivity(), R.string.main_delete_success_txt);
                        for (CollectBook book : books) {
                            adapter.remove(book);
                        }
                        refreshList();
                        adapter.clearSelection();
                        ensureEditPopup();
                        editPopup.setSelectedCount(0);
                        if (adapter.getCount() == 0) {
                            setEditMode(false, -1);
                        }
                    } else {
                        ToastUtils.show(getActivity(), R.string.main_delete_failed_txt);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 书籍操作对话框的监听器
     */
    private class BookMenuListener implements BaseRecyclerAdapter.OnItemClickListener {

        private CollectBook book;

        private boolean isOnline;

        public BookMenuListener(CollectBook book, boolean isOnline) {
            this.book = book;
            this.isOnline = isOnline;
        }

        @Override
        public void onItemClick(View v, int position) {
            switch (position) {
            // 点击简介
            case 0:
                if (isOnline) {
                    // The detail screen receives a Book with only its id set, taken from the
                    // collect id.
                    Book b = new Book();
                    b.setId(book.getCollectId());
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    intent.putExtra("book", b);
                    AppRouter.getInstance().startActivity(getActivity(), intent);
                } else {
                    toggleStick(book);
                }
                break;
            // 显示目录
            case 1:
                try {
                    Intent intent = new Intent(getActivity(), BookNovelDirActivity.class);
                    intent.putExtra("book", toBook(book));
                    // Started with the fragment's own startActivity rather than through AppRouter
                    // like the other screens, and failures are only printed.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 点击评论
            case 2: {
                if (isOnline) {
                    Intent intent = new Intent(getContext(), CommentActivity.class);
                    intent.putExtra("id", book.getCollectId());
                    intent.putExtra("title", book.getName());
                    AppRouter.getInstance().startActivity(getContext(), intent);
                } else {
                    confirmRemoveBook(book);
                }
                break;
            }
            case 3:
                if (isOnline) {
                    // The collect id is passed as a string together with the book name.
                    BookManager.getInstance().startDownload(
                            getContext(),
                            String.valueOf(book.getCollectId()),
                            book.getName(),
                            true,
                            null);
                } else {
                    BookOpener.open(getContext(), book.getName(), 2);
                }
                break;
            case 4:
                toggleStick(book);
                break;
            // 删除书籍
            case 5:
                confirmRemoveBook(book);
                break;
            // 删除文件
            case 6: {
                confirmDeleteFile(book);
            }
                break;
            case 7:
                BookOpener.open(getContext(), book.getName(), 2);
                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The handler is static, so this clears callbacks and messages queued on it by any
        // instance, not only this one.
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }
}
