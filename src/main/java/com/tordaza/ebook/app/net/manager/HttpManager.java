package com.tordaza.ebook.app.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.app.App;
import com.tordaza.ebook.app.utils.PrefsUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the book server. Its address is the "server_url" setting, which defaults to
 * R.string.server_url. Answers are {"code":0,"data":...}; any other code is a failure with "msg".
 */
public class HttpManager {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String baseUrl() {
        return PrefsUtils.getInstance().getString("server_url", App.getInstance().getString(R.string.server_url));
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static byte[] read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Calls path on the server on this thread; throws with the server's message on a failure. */
    public static JSONObject getSync(String path) throws Exception {
        JSONObject result = new JSONObject(new String(read(baseUrl() + path), "UTF-8"));
        if (result.optInt("code", -1) != 0) {
            throw new IllegalStateException(result.optString("msg"));
        }
        return result;
    }

    /** Calls path on the server off the main thread and answers on the main thread. */
    public static void get(final String path, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject result = getSync(path);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    final String msg = e instanceof IllegalStateException ? e.getMessage()
                            : App.getInstance().getString(R.string.net_error_txt);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(msg);
                        }
                    });
                }
            }
        });
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
