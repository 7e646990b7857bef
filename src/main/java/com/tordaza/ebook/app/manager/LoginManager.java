/*
 * Stand-in for the sign-in service, which is not rebuilt here: a user signs in by a name alone,
 * kept in the settings.
 */
package com.tordaza.ebook.app.manager;

import android.text.TextUtils;

import com.tordaza.ebook.app.utils.PrefsUtils;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserName());
    }

    public String getUserName() {
        return PrefsUtils.getInstance().getString("LOGIN_USER", "");
    }

    /** Refuses an empty name. */
    public boolean login(String name) {
        if (TextUtils.isEmpty(name.trim())) {
            return false;
        }
        PrefsUtils.getInstance().putString("LOGIN_USER", name.trim());
        return true;
    }
}
