package com.solviro.reader.mvp.base;

import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;

/**
 * Creates the presenter for a type; the caller casts it to the presenter it asked for.
 */
public class PresenterFactory {

    public static BasePresenter createPresenter(EnumPresenterType type) {
        switch (type) {
            case USERCOMMENTPRESENTER:
                return new UserCommentPresenter();
            default:
                return null;
        }
    }
}
