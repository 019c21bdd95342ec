/*
 * Stand-in for the QQ Open SDK's com.tencent.tauth.UiError (that SDK is not served). Written from
 * the app's callers: the error an IUiListener receives.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
    public String errorDetail;
}
