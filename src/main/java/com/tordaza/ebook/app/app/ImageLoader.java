/*
 * Downloads an image on the shared HTTP executor and sets it on the view from the main thread, as
 * long as the view still wants that URL.
 */
package com.tordaza.ebook.app.app;

import android.graphics.*;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tordaza.ebook.app.net.manager.HttpManager;

public class ImageLoader {
    public static void load(String url, ImageView view) {
        // The tag is set before the empty check, so an empty URL also cancels any earlier load
        // still pending for this view.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpManager.EXECUTOR.execute(() -> {
            try {
                byte[] data = HttpManager.read(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // A recycled view may show another book by now.
                HttpManager.post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
