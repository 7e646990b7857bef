package com.tordaza.ebook.app.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tordaza.ebook.app.net.manager.HttpManager;

/** Loads a picture from its address off the main thread and shows it in the view. */
public class ImageLoader {
    public static void load(final String url, final ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        view.setTag(url);
        HttpManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = HttpManager.read(url);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    HttpManager.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled view may show another book by now.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
