/*
 * Loads the book category list from the "/sort/list" path through the model and gives it to the
 * view as one flat list. The base presenter supplies baseView and model, and getModel supplies a
 * BookClassifyModel. On success the male, female and press lists are joined in that order, and the
 * top data is passed alongside. On failure the loading view is hidden and the fail view is shown.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibraryResp;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;
import com.solviro.reader.mvp.model.BookClassifyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookClassifyPresenter extends IBookLibrarysContact.IBookLibraryPresenter {

    Gson gson = new Gson();

    @Override
    public IBookLibrarysContact.IBookLibraryModel getModel() {
        return new BookClassifyModel();
    }

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData("/sort/list", new HashMap<String, String>(), new INetCallBack<BookLibraryResp>() {

            @Override
            public void onSuccess(BookLibraryResp resp) {
                // baseView may be null by the time the reply arrives, and the callback then does
                // nothing.
                if (baseView == null) {
                    return;
                }
                // The joined order (male, then female, then press) is the order the view receives,
                // and each addAll needs a non-null list from the response.
                List<BookLibraryResp.BookLibraryDetailResp> mCategoryList = new ArrayList<BookLibraryResp.BookLibraryDetailResp>();
                mCategoryList.addAll(resp.getMaleList());
                mCategoryList.addAll(resp.getFemaleList());
                mCategoryList.addAll(resp.getPressList());
                baseView.updateListView(mCategoryList, resp.getTopdata());
            }

            @Override
            public void onFail(String error) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.setFailView();
            }
        });
    }
}
