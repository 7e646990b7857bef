/*
 * Base for the app's activities: it keeps each one registered with EventBus while it lives and
 * offers hooks for subclasses. Events arrive on the main thread in onEvent and are passed to
 * onEventCallback. The toolbar menu is inflated only when getToolBarMenuView returns
 * MENU_BOOK_DETAIL, and every selected item goes to onItemMenuSelected.
 */
package com.tordaza.ebook.app.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.utils.EventMessage;

import org.greenrobot.eventbus.*;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final int MENU_BOOK_DETAIL = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDestroy; without it, the bus would
        // keep holding the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMsg) {
        onEventCallback(eventMsg);
    }

    protected void onEventCallback(EventMessage eventMsg) {
    }

    protected void initTopBarOnlyTitle(int toolbarId, int titleRes) {
        Toolbar toolbar = findViewById(toolbarId);
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
    }

    protected int getToolBarMenuView() {
        // 0 means no menu; a subclass returns MENU_BOOK_DETAIL to get the book detail items.
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getToolBarMenuView() == MENU_BOOK_DETAIL) {
            getMenuInflater().inflate(R.menu.menu_book_detail, menu);
        }
        // Returning true keeps the menu, even when nothing was inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onItemMenuSelected(item);
        // Every item counts as handled, and the super implementation is never reached.
        return true;
    }

    protected void onItemMenuSelected(MenuItem item) {
    }
}
