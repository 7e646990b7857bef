package com.tordaza.ebook.app.manager;

import android.content.Context;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.utils.ResUtils;
import com.tordaza.ebook.app.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Online books' chapters, kept in the app's storage once downloaded: books/ID/CHAPTER_ID.json for
 * each chapter and books/ID/chapters.json, written last, for the chapter list.
 */
public class BookManager {
    public interface CacheCallback {
        void onCacheResult(boolean isOk);
    }

    private static final BookManager instance = new BookManager();

    public static BookManager getInstance() {
        return instance;
    }

    private static File bookDir(Context context, String id) {
        return new File(context.getFilesDir(), "books/" + id);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The chapter list, each {id, title}: from the cache when there, else from the server. */
    public JSONArray getChapters(Context context, String id) throws Exception {
        File list = new File(bookDir(context, id), "chapters.json");
        if (list.exists()) {
            return new JSONArray(read(list));
        }
        return HttpManager.getSync("/book/chapters?id=" + HttpManager.encode(id)).getJSONArray("data");
    }

    /** A chapter, {id, title, content}: from the cache when there, else from the server. */
    public JSONObject getChapter(Context context, String id, String chapterId) throws Exception {
        File file = new File(bookDir(context, id), chapterId + ".json");
        if (file.exists()) {
            return new JSONObject(read(file));
        }
        return HttpManager.getSync("/book/chapter?id=" + HttpManager.encode(id) + "&cid="
                + HttpManager.encode(chapterId)).getJSONObject("data");
    }

    /** Downloads every chapter off the main thread; the callback, if any, runs on the main thread. */
    public void cacheBook(final Context context, final String id, final String name, final boolean showToast,
            final CacheCallback callback) {
        HttpManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    JSONArray chapters = HttpManager.getSync("/book/chapters?id=" + HttpManager.encode(id))
                            .getJSONArray("data");
                    File dir = bookDir(context, id);
                    dir.mkdirs();
                    for (int i = 0; i < chapters.length(); i++) {
                        String chapterId = chapters.getJSONObject(i).getString("id");
                        write(new File(dir, chapterId + ".json"), getChapter(context, id, chapterId).toString());
                    }
                    write(new File(dir, "chapters.json"), chapters.toString());
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean isOk = ok;
                HttpManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showToast) {
                            ToastUtils.show(context, ResUtils.formatString(context,
                                    isOk ? R.string.cache_success_txt : R.string.cache_failed_txt, name));
                        }
                        if (callback != null) {
                            callback.onCacheResult(isOk);
                        }
                    }
                });
            }
        });
    }

    public void startDownload(Context context, String id, String name, boolean showToast, CacheCallback callback) {
        cacheBook(context, id, name, showToast, callback);
    }

    public void deleteDownload(Context context, String id, String name) {
        File dir = bookDir(context, id);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
        ToastUtils.show(context, ResUtils.formatString(context, R.string.download_deleted_txt, name));
    }
}
