package com.solviro.reader.mvp.base;

/**
 * A presenter holds its view between attachView and detachView; the model comes from getModel on
 * attach. Replies that arrive after detachView find baseView null.
 */
public abstract class BasePresenter<V, M> {

    protected V baseView;
    protected M model;

    public abstract M getModel();

    public void attachView(V view) {
        this.baseView = view;
        this.model = getModel();
    }

    public void detachView() {
        this.baseView = null;
    }
}
