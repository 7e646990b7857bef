/*
 * Reads the bundled ad_settings.json asset and answers which ad slots are switched on and how tall
 * the banner is. getInstance builds one instance from App.getInstance(), so it needs App.onCreate
 * to have run. The constructor parses the whole asset once and keeps its banner and native
 * sections, and each query then reads one key from them.
 */
package com.tordaza.ebook.app.ad;

import android.content.Context;

import com.tordaza.ebook.app.app.App;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AdManager {
    public interface AdListener {
        void onAdEvent(int which);
    }

    public static final int EVENT_CLOSED = 41;
    private static AdManager instance;
    private final Context context;
    private final JSONObject banner;
    private final JSONObject natives;
    public boolean adClosed;

    private AdManager(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open("ad_settings.json")) {
            // The Scanner delimiter \A matches only at the start of input, so next() returns the
            // whole stream as one string.
            JSONObject settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            banner = settings.getJSONObject("banner");
            natives = settings.getJSONObject("native");
        } catch (Exception e) {
            // A missing asset, malformed JSON, or a missing banner or native section all fail
            // construction with this one unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized AdManager getInstance() {
        // The instance is rebuilt when the application object differs from the one it was built
        // with, so it never keeps a stale Context.
        if (instance == null || instance.context != App.getInstance()) {
            instance = new AdManager(App.getInstance());
        }
        return instance;
    }

    public boolean isBannerAdEnabled() {
        // adClosed is a public flag that callers set; once true, the banner stays off for this
        // instance even if the settings enable it.
        return banner.optBoolean("enabled") && !adClosed;
    }

    public JSONObject getBannerAdConfig() {
        return banner.optJSONObject("config");
    }

    public int getBannerAdHeight() {
        // The height is in dp and is scaled to pixels, with a default of 50. For example, 50 at
        // density 1.5 gives 75, and the cast drops any fraction.
        return (int) (banner.optInt("height", 50) * context.getResources().getDisplayMetrics().density);
    }

    public boolean isFirstNativeAdEnabled() {
        return natives.optBoolean("first");
    }

    public boolean isSecondNativeAdEnabled() {
        return natives.optBoolean("second");
    }

    public boolean isThirdNativeAdEnabled() {
        return natives.optBoolean("third");
    }
}
