/*
 * Takes a name and passes it to LoginManager.login. On true it shows the success toast and closes;
 * on false it stays open and shows the empty-name message.
 */
package com.tordaza.ebook.app.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.manager.LoginManager;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.utils.ToastUtils;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTopBarOnlyTitle(R.id.login_toolbar, R.string.login_title_txt);
        EditText nameEdit = findViewById(R.id.login_name_edit);
        findViewById(R.id.login_bt).setOnClickListener(v -> {
            // The text is passed as typed, untrimmed; what counts as valid is decided by
            // LoginManager.
            if (LoginManager.getInstance().login(nameEdit.getText().toString())) {
                ToastUtils.show(this, R.string.login_success_txt);
                finish();
            } else {
                ToastUtils.show(this, R.string.login_name_empty_txt);
            }
        });
    }
}
