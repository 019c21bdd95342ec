/*
 * Stand-in for the QQ Open SDK's com.tencent.tauth.IUiListener (that SDK is not served). Written
 * from the app's callers: the outcome of a login or an API call.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
