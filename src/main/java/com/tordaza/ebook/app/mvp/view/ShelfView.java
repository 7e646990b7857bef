/*
 * The shelf screen as ShelfPresenter sees it. The presenter shown calls setListMode first and then
 * showBooks with the sorted books.
 */
package com.tordaza.ebook.app.mvp.view;

import com.tordaza.ebook.app.bean.CollectBook;

import java.util.List;

public interface ShelfView {
    void showBooks(List<CollectBook> books);

    void setListMode(boolean isLinearLayout);

    void showMessage(String message);

    void showLoading(String message);

    void showProgress(String message);

    void hideProgress();
}
