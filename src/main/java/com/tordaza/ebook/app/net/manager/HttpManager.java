/*
 * Sends GET requests to the book server and parses the JSON answers. read fetches raw bytes from a
 * URL. getSync adds a path to the configured base URL, reads the answer and rejects any whose code
 * is not 0. get runs getSync on the shared thread pool and delivers the outcome on the main thread
 * through post. Callers build paths whose query values are already passed through encode.
 */
package com.tordaza.ebook.app.net.manager;

import android.os.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.app.App;
import com.tordaza.ebook.app.utils.PrefsUtils;

import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.util.concurrent.*;

/** The book server's client, at the "server_url" setting; answers are {"code":0,"data":...}. */
public class HttpManager {
    /**
     * A cached pool starts threads as they are needed and reuses idle ones, so requests made at
     * the same time do not wait for each other.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * This Handler is bound to the main looper, so anything posted through it runs on the UI
     * thread, whichever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String encode(String value) {
        try {
            // A null value becomes "" and so gives an empty parameter rather than the text "null";
            // for example, "a b&c" gives "a+b%26c".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            // Java always supports UTF-8, so this branch only satisfies the checked
            // UnsupportedEncodingException.
            return "";
        }
    }

    public static byte[] read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        // For status 400 or above, the error stream is read, so an error body such as
        // {"code":1,"msg":...} is still returned rather than getInputStream throwing.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream and at least one byte otherwise, so the
            // loop runs until the whole body is copied.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Calls path on this thread; a server's failure throws IllegalStateException with its message. */
    public static JSONObject getSync(String path) throws Exception {
        // The "server_url" setting overrides the default from resources, and the path is added as
        // it is, so it must begin with "/".
        String base = PrefsUtils.getInstance().getString("server_url", App.getInstance().getString(R.string.server_url));
        JSONObject result = new JSONObject(new String(read(base + path), "UTF-8"));
        // A missing code counts as -1 and also fails. For example, {"code":1,"msg":"unknown id"}
        // throws with "unknown id".
        if (result.optInt("code", -1) != 0) {
            throw new IllegalStateException(result.optString("msg"));
        }
        return result;
    }

    /** Calls path off the main thread and answers on the main thread. */
    public static void get(String path, ResponseCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                JSONObject result = getSync(path);
                post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // Only IllegalStateException carries the server's text. Network errors and a
                // JSONException from an unreadable body get the generic net_error_txt instead.
                String msg = e instanceof IllegalStateException ? e.getMessage()
                        : App.getInstance().getString(R.string.net_error_txt);
                post(() -> callback.onFailure(msg));
            }
        });
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
