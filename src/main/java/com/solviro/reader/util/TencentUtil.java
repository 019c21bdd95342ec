/*
 * Shares a book to QQ or the QQ zone. Each public method takes either a Book or the server's JSON
 * for a book and pulls out the id, name, introduction and small cover. It passes them to one of
 * two private builders, which fill a Bundle with the QQ SDK keys and hand it to the Tencent
 * instance made in the constructor. The listener receives the SDK's result.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.os.Bundle;

import com.solviro.reader.model.domain.Book;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shares a book's page to QQ friends or the QQ zone through the QQ SDK. This build carries no QQ
 * app id of its own.
 */
public class TencentUtil {

    private static final String APP_ID = "0";

    private Tencent tencent;

    public TencentUtil(Activity activity) {
        // Passing the application context keeps the instance from holding the activity given here,
        // and each share call takes an activity of its own.
        tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
    }

    public void shareToQqZone(Activity activity, Book book, IUiListener listener, int chapterId) {
        // The numeric id becomes a string by concatenation, so 123 gives "123", which is the form
        // getBookUrl takes.
        shareToQzone(activity, book.getBookId() + "", book.getBookName(), book.getIntroduce(),
                book.getIconUrlSmall(), listener, chapterId);
    }

    public void shareToQqZone(Activity activity, JSONObject book, IUiListener listener, int chapterId) {
        // The JSON keys here are bookId, name, introduce and iconUrlSmall.
        shareToQzone(activity, JsonUtil.getInt(book, "bookId") + "", JsonUtil.getString(book, "name"),
                JsonUtil.getString(book, "introduce"), JsonUtil.getString(book, "iconUrlSmall"),
                listener, chapterId);
    }

    public void shareToQqFrind(Activity activity, Book book, IUiListener listener, int chapterId) {
        shareToQQ(activity, book.getBookId() + "", book.getBookName(), book.getIntroduce(),
                book.getIconUrlSmall(), listener, chapterId);
    }

    public void shareToQqFriend(Activity activity, JSONObject book, IUiListener listener, int chapterId) {
        shareToQQ(activity, JsonUtil.getInt(book, "bookId") + "", JsonUtil.getString(book, "name"),
                JsonUtil.getString(book, "introduce"), JsonUtil.getString(book, "iconUrlSmall"),
                listener, chapterId);
    }

    private void shareToQQ(Activity activity, String bookId, String title, String summary, String imageUrl,
                           IUiListener listener, int chapterId) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        // The link is the book's page, or the chapter's page when chapterId is above 0, so a
        // chapterId of 12 appends "/12".
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, WeiXinUtil.getBookUrl(bookId, chapterId));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        tencent.shareToQQ(activity, params, listener);
    }

    private void shareToQzone(Activity activity, String bookId, String title, String summary, String imageUrl,
                              IUiListener listener, int chapterId) {
        Bundle params = new Bundle();
        // The zone takes the image-and-text type and, unlike QQ, a list of image URLs, so the
        // single cover goes into a list of one.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, WeiXinUtil.getBookUrl(bookId, chapterId));
        ArrayList<String> images = new ArrayList<String>();
        images.add(imageUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, listener);
    }
}
