/*
 * Fills each bound row with an ad placeholder, using the book's id as the slot. It keeps every
 * loader it creates, so the hosting screen can pass resume, pause and destroy on to them.
 */
package com.tordaza.ebook.app.adapter;

import android.content.Context;
import android.view.View;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.ad.AdLoader;
import com.tordaza.ebook.app.adapter.rv.RecyclerArrayAdapter;
import com.tordaza.ebook.app.bean.Book;

import org.json.JSONObject;

import java.util.*;

public class NativeAdListAdapter extends RecyclerArrayAdapter<Book> {
    private final List<AdLoader> loaders = new ArrayList<>();

    public NativeAdListAdapter(Context context) {
        super(context, R.layout.item_native_ad);
    }

    @Override
    protected void bindItem(View itemView, Book item, int position) {
        try {
            AdLoader loader = new AdLoader();
            // With a null listener the placeholder hides its close control; load also empties the
            // row view before adding the ad.
            loader.load(itemView, context, new JSONObject().put("slot", item.getId()), null);
            loaders.add(loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        for (AdLoader loader : loaders) {
            loader.resume();
        }
    }

    public void pause() {
        for (AdLoader loader : loaders) {
            loader.pause();
        }
    }

    public void destroy() {
        for (AdLoader loader : loaders) {
            loader.destroy();
        }
        // The list is emptied after destroying, so a later destroy or resume doesn't touch loaders
        // that were already torn down.
        loaders.clear();
    }
}
