package com.tordaza.ebook.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.net.manager.HttpManager;
import com.tordaza.ebook.app.net.manager.ResponseCallback;
import com.tordaza.ebook.app.utils.ResUtils;
import com.tordaza.ebook.app.utils.ToastUtils;

import org.json.JSONObject;

/** Rates a book with one to five stars, sent to the server as a score of two points a star. */
public class StarRateDialog extends AlertDialog {
    public StarRateDialog(final Context context, final Book book) {
        super(context);
        final StarBar starBar = new StarBar(context, null);
        starBar.setStarMark(5);
        setTitle(R.string.rate_title_txt);
        setView(starBar, 40, 40, 40, 0);
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_confirm_txt), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int score = (int) (starBar.getStarMark() * 2);
                HttpManager.get("/book/rate?id=" + HttpManager.encode(book.getId()) + "&score=" + score,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                ToastUtils.show(context, ResUtils.formatString(context, R.string.rate_success_txt,
                                        result.optJSONObject("data").optString("score")));
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                ToastUtils.show(context, errMsg);
                            }
                        });
            }
        });
    }
}
