/*
 * Gives one shared instance through which screens are started; each method passes the Intent
 * straight to the given Context or Activity.
 */
package com.tordaza.ebook.app.app;

import android.app.Activity;
import android.content.*;

public class AppRouter {
    private static final AppRouter instance = new AppRouter();

    public static AppRouter getInstance() {
        return instance;
    }

    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
