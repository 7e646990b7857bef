/*
 * Rating dialog holding a StarBar preset to five stars. Confirming sends the mark to the server's
 * /book/rate endpoint and toasts either the returned score or the error message.
 */
package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.net.manager.*;
import com.tordaza.ebook.app.utils.*;

import org.json.JSONObject;

public class StarRateDialog extends AlertDialog {
    public StarRateDialog(Context context, Book book) {
        super(context);
        StarBar starBar = new StarBar(context, null);
        starBar.setStarMark(5);
        setTitle(R.string.rate_title_txt);
        setView(starBar, 40, 40, 40, 0);
        // The score sent is stars times two, truncated to an int: five stars sends 10 and three
        // sends 6. The book id goes through HttpManager.encode before it is joined into the query
        // string.
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_confirm_txt), (dialog, which) -> HttpManager.get("/book/rate?id="
                + HttpManager.encode(book.getId()) + "&score=" + (int) (starBar.getStarMark() * 2), new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Reads data.score from the JSON reply and fills it into the
                        // rate_success_txt format.
                        ToastUtils.show(context, ResUtils.formatString(context, R.string.rate_success_txt,
                                result.optJSONObject("data").optString("score")));
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils.show(context, errMsg);
                    }
                }));
    }
}
