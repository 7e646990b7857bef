/*
 * Base for list fragments: it keeps the fragment registered with EventBus from onCreate to
 * onDestroy and forwards events on the main thread to onEventReceived. It also offers helpers to
 * attach an adapter to an EasyRecyclerView and to show a confirm dialog. T is the adapter's item
 * type, and item clicks come in through RecyclerArrayAdapter.OnItemClickListener, which subclasses
 * implement.
 */
package com.tordaza.ebook.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tordaza.ebook.app.adapter.rv.RecyclerArrayAdapter;
import com.tordaza.ebook.app.utils.EventMessage;
import com.tordaza.ebook.app.widget.DialogTips;
import com.tordaza.ebook.app.widget.easyrv.EasyRecyclerView;

import org.greenrobot.eventbus.*;

public abstract class BaseListFragment<T> extends Fragment implements RecyclerArrayAdapter.OnItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDestroy, so the bus does not keep
        // holding a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        onEventReceived(event);
    }

    protected void onEventReceived(EventMessage event) {
    }

    /** Called when the list is pulled down, which initRecyclerView allows only with canRefresh. */
    public void onRefresh() {
    }

    /**
     * The adapter's type parameter must match the fragment's T, so the list and its clicks share
     * one item type.
     */
    protected void initRecyclerView(EasyRecyclerView recyclerView, RecyclerArrayAdapter<T> adapter,
            boolean canRefresh, boolean canLoadMore) {
        recyclerView.setAdapter(adapter);
        // canRefresh is passed negated to the pull-to-refresh layout.
        recyclerView.getPtrClassicFrameLayout().a(!canRefresh);
    }

    protected void showConfirmDialog(Context context, String message, DialogTips.OnConfirmListener onConfirm,
            DialogTips.OnCancelListener onCancel, boolean cancelable) {
        // A new dialog is built on each call, so earlier listeners never carry over.
        DialogTips dialog = new DialogTips(context);
        dialog.setMessage(message);
        dialog.setOnConfirmListener(onConfirm);
        dialog.setOnCancelListener(onCancel);
        // All settings, including cancelable as given, are in place before show, so they already
        // apply when the dialog first appears.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
