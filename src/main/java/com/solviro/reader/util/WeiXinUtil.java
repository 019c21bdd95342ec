package com.solviro.reader.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.Build;
import com.solviro.reader.model.domain.Book;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Sign-in, payment and opening of WeChat through the WeChat SDK. This build carries no WeChat app
 * id of its own.
 */
public class WeiXinUtil {

    public static final String APP_ID = "0";

    private IWXAPI api;

    public WeiXinUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
    }

    public void regToWx() {
        api.registerApp(APP_ID);
    }

    public void unRegisterFromWx() {
        api.unregisterApp();
    }

    /**
     * WeChat is installed and new enough to pay.
     */
    public boolean isWXAppInstalledAndSupported() {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * False when WeChat can't be opened, as when it is not installed.
     */
    public boolean openWeixin() {
        return api.openWXApp();
    }

    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * Pays the order the server made; the keys are those of WeChat's app payment.
     */
    public void sendPayReq(JSONObject json) {
        PayReq req = new PayReq();
        req.appId = JsonUtil.getString(json, "appid");
        req.partnerId = JsonUtil.getString(json, "partnerid");
        req.prepayId = JsonUtil.getString(json, "prepayid");
        req.packageValue = JsonUtil.getString(json, "package");
        req.nonceStr = JsonUtil.getString(json, "noncestr");
        req.timeStamp = JsonUtil.getString(json, "timestamp");
        req.sign = JsonUtil.getString(json, "sign");
        api.sendReq(req);
    }

    /**
     * Shares the book's page with a WeChat contact.
     */
    public void sendUrlToUser(String bookId, Bitmap thumb, Book book) {
        sendBookPage(SendMessageToWX.Req.WXSceneSession, getBookUrl(bookId, 0), thumb,
                book.getBookName(), book.getIntroduce());
    }

    public void sendUrlToUser(String bookId, Bitmap thumb, JSONObject book, int chapterId) {
        sendBookPage(SendMessageToWX.Req.WXSceneSession, getBookUrl(bookId, chapterId), thumb,
                JsonUtil.getString(book, "name"), JsonUtil.getString(book, "introduce"));
    }

    /**
     * Shares the book's page to the WeChat moments.
     */
    public void sendUrlToFriendZone(String bookId, Bitmap thumb, Book book) {
        sendBookPage(SendMessageToWX.Req.WXSceneTimeline, getBookUrl(bookId, 0), thumb,
                book.getBookName(), book.getIntroduce());
    }

    public void sendUrlToFriendZone(String bookId, Bitmap thumb, JSONObject book, int chapterId) {
        sendBookPage(SendMessageToWX.Req.WXSceneTimeline, getBookUrl(bookId, chapterId), thumb,
                JsonUtil.getString(book, "name"), JsonUtil.getString(book, "introduce"));
    }

    /**
     * The book's web page, or the chapter's when a chapter is given.
     */
    static String getBookUrl(String bookId, int chapterId) {
        String url = Constants.WEB_SERVER_DOMAIN + "/book/" + bookId;
        return chapterId > 0 ? url + "/" + chapterId : url;
    }

    /**
     * The cover goes along as a 100x100 thumbnail; without a cover the page is sent alone.
     */
    private void sendBookPage(int scene, String url, Bitmap thumb, String title, String description) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
