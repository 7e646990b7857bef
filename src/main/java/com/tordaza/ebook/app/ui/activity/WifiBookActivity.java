package com.tordaza.ebook.app.ui.activity;

import com.tordaza.ebook.app.ui.BaseActivity;

public class WifiBookActivity extends BaseActivity {
}
