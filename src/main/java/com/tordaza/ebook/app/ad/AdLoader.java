/*
 * Stand-in for the ad network, which is not rebuilt here: every ad is a plain placeholder that
 * says it is an ad, with a close control when a listener is given.
 */
package com.tordaza.ebook.app.ad;

import android.content.Context;
import android.view.*;
import android.widget.TextView;

import com.tordaza.ebook.app.R;

import org.json.JSONObject;

public class AdLoader {
    private View adView;

    /** Puts the ad into layout and returns whether it loaded. */
    public boolean load(View layout, Context context, JSONObject config, AdManager.AdListener listener) {
        ViewGroup group = (ViewGroup) layout;
        group.removeAllViews();
        adView = LayoutInflater.from(context).inflate(R.layout.view_ad_placeholder, group, false);
        ((TextView) adView.findViewById(R.id.ad_text)).setText(context.getString(R.string.ad_placeholder_txt,
                config.optString("unit", config.optString("slot"))));
        View close = adView.findViewById(R.id.ad_close_bt);
        close.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> listener.onAdEvent(AdManager.EVENT_CLOSED));
        group.addView(adView);
        return true;
    }

    /** The placeholder has nothing to refresh, so resume and pause leave it as it is. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
