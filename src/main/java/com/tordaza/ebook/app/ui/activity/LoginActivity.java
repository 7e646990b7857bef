package com.tordaza.ebook.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.manager.LoginManager;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.utils.ToastUtils;

/** Sign-in by a name, through the LoginManager stand-in. */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTopBarOnlyTitle(R.id.login_toolbar, R.string.login_title_txt);
        final EditText nameEdit = (EditText) findViewById(R.id.login_name_edit);
        findViewById(R.id.login_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().login(nameEdit.getText().toString())) {
                    ToastUtils.show(LoginActivity.this, R.string.login_success_txt);
                    finish();
                } else {
                    ToastUtils.show(LoginActivity.this, R.string.login_name_empty_txt);
                }
            }
        });
    }
}
