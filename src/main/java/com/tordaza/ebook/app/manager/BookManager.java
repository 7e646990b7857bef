/*
 * Reads and saves a book's chapters as JSON files under the app's files directory, falling back to
 * the server for anything not saved. getChapters and getChapter read a cached file when one exists
 * and otherwise fetch synchronously, so they must run off the main thread. cacheBook fetches the
 * list, writes each chapter, then writes the list last, so the list file appears only after every
 * chapter write succeeded.
 */
package com.tordaza.ebook.app.manager;

import android.content.Context;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.utils.*;

import org.json.*;

import java.io.File;
import java.nio.file.Files;

/** Downloaded chapters: books/ID/CHAPTER_ID.json, then the list as books/ID/chapters.json. */
public class BookManager {
    public interface CacheCallback {
        void onCacheResult(boolean isOk);
    }

    private static final BookManager instance = new BookManager();

    public static BookManager getInstance() {
        return instance;
    }

    private static File file(Context context, String id, String name) {
        // A name of "" gives books/ID/.json, whose parent is the book's folder; cacheBook and
        // deleteDownload use this to reach the directory.
        return new File(context.getFilesDir(), "books/" + id + "/" + name + ".json");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The chapter list, each {id, title}, cached or from the server. */
    public JSONArray getChapters(Context context, String id) throws Exception {
        File list = file(context, id, "chapters");
        // Once chapters.json exists, the list comes from disk with no request; before that it is
        // the data array of the server reply.
        return list.exists() ? new JSONArray(read(list))
                : HttpManager.getSync("/book/chapters?id=" + HttpManager.encode(id)).getJSONArray("data");
    }

    /** A chapter, {id, title, content}, cached or from the server. */
    public JSONObject getChapter(Context context, String id, String chapterId) throws Exception {
        File file = file(context, id, chapterId);
        return file.exists() ? new JSONObject(read(file)) : HttpManager.getSync("/book/chapter?id="
                + HttpManager.encode(id) + "&cid=" + HttpManager.encode(chapterId)).getJSONObject("data");
    }

    /** Downloads every chapter off the main thread; the callback, if any, runs on the main thread. */
    public void cacheBook(Context context, String id, String name, boolean showToast, CacheCallback callback) {
        HttpManager.EXECUTOR.execute(() -> {
            boolean ok = true;
            try {
                // The list is always fetched fresh here, even if a saved list exists.
                JSONArray chapters = HttpManager.getSync("/book/chapters?id=" + HttpManager.encode(id)).getJSONArray("data");
                file(context, id, "").getParentFile().mkdirs();
                for (int i = 0; i < chapters.length(); i++) {
                    String chapterId = chapters.getJSONObject(i).getString("id");
                    // getChapter reads a chapter already on disk, so running again after a failure
                    // fetches only the missing chapters and rewrites the rest.
                    write(file(context, id, chapterId), getChapter(context, id, chapterId).toString());
                }
                // Writing the list last means getChapters switches to disk only after every
                // chapter is saved.
                write(file(context, id, "chapters"), chapters.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure stops the loop, and chapters written before it stay on disk.
                ok = false;
            }
            // Copied into an effectively final local so the main-thread lambda can read it.
            boolean isOk = ok;
            HttpManager.post(() -> {
                if (showToast) {
                    ToastUtils.show(context, ResUtils.formatString(context,
                            isOk ? R.string.cache_success_txt : R.string.cache_failed_txt, name));
                }
                if (callback != null) {
                    callback.onCacheResult(isOk);
                }
            });
        });
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * Delegates to cacheBook with the same arguments.
     */
    public void startDownload(Context context, String id, String name, boolean showToast, CacheCallback callback) {
        cacheBook(context, id, name, showToast, callback);
    }

    public void deleteDownload(Context context, String id, String name) {
        File dir = file(context, id, "").getParentFile();
        File[] files = dir.listFiles();
        // listFiles returns null when the folder doesn't exist, and the loop condition then skips
        // it.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // A directory can be deleted only when empty, hence the files go first; the toast is shown
        // whatever the outcome.
        dir.delete();
        ToastUtils.show(context, ResUtils.formatString(context, R.string.download_deleted_txt, name));
    }
}
