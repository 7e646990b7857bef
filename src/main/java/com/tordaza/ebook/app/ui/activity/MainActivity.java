/*
 * Hosts BookShelfFragment in main_container.
 */
package com.tordaza.ebook.app.ui.activity;

import android.os.Bundle;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.ui.shelf.BookShelfFragment;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding again would stack a second shelf.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new BookShelfFragment()).commit();
        }
    }
}
