/*
 * The answer to HttpManager.get, delivered on the main thread as either the whole server JSON or
 * an error message.
 */
package com.tordaza.ebook.app.net.manager;

import org.json.JSONObject;

public interface ResponseCallback {
    void onSuccess(JSONObject result);

    void onFailure(String errMsg);
}
