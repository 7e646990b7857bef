/*
 * Wraps one private SharedPreferences file, ebook_prefs, behind a shared singleton with typed
 * getters and setters. Each call fetches the file again through App.getInstance(), so it works
 * only once the App instance exists. Writes use apply(), which updates the in-memory values at
 * once and saves to disk in the background.
 */
package com.tordaza.ebook.app.utils;

import android.content.*;

import com.tordaza.ebook.app.app.App;

public class PrefsUtils {
    private static final PrefsUtils instance = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("ebook_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
