package com.solviro.reader.mvp.callback;

/**
 * Result of one request made through NetModel, delivered on the main thread.
 */
public interface INetCallBack<T> {

    void onSuccess(T data);

    void onFail(String error);
}
