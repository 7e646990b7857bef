/*
 * Keeps the application object in a static field when onCreate runs, so code without a Context can
 * reach it; getInstance returns null before then.
 */
package com.tordaza.ebook.app.app;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
