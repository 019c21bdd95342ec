/*
 * Stand-in for the QQ Open SDK's com.tencent.connect.auth.QQToken (that SDK is not served). Written
 * from the app's callers: the session that Tencent.getQQToken hands to UserInfo.
 */
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private String openId;
    private long expiresTime;

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expiresTime = 0;
    }
}
