/*
 * Centered status text that hides itself on success, shows loading or failure text otherwise, and
 * calls an optional reload listener when tapped.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tordaza.ebook.app.R;

public class LoadingView extends TextView {
    public enum LoadingState {
        loading, failed, success
    }

    public interface OnReloadListener {
        void onReload();
    }

    private OnReloadListener onReloadListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            if (onReloadListener != null) {
                onReloadListener.onReload();
            }
        });
    }

    /**
     * Only the failed state is clickable, so taps while loading trigger no reload. Before the
     * first setType call the view is clickable, because setOnClickListener enables clicks.
     */
    public void setType(LoadingState state) {
        setVisibility(state == LoadingState.success ? GONE : VISIBLE);
        setText(state == LoadingState.failed ? R.string.loading_failed_txt : R.string.loading_txt);
        setClickable(state == LoadingState.failed);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }
}
