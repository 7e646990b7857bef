package com.tordaza.ebook.app.net.manager;

import org.json.JSONObject;

/** The answer of one book server call, given on the main thread. */
public interface ResponseCallback {
    void onSuccess(JSONObject result);

    void onFailure(String errMsg);
}
