/*
 * Fetches a book's chapter catalog from "/book/<id>/chapter" on a StringSyncThread and turns the
 * reply into a ChapterProto. Whether a Book was passed in decides two things: the flag given to
 * the thread, and what handleMessage does when the reply arrives on the Handler. With no Book, the
 * catalog is parsed and the raw reply cached; with a Book, the reply is merged into the stored
 * chapter list. The callback then gets fail or success, and finished last, on every path.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

public class BookCatalogDownloadManager implements Handler.Callback {
    public static interface IBookCatalogDownloadManagerCallback{
        void fail();
        void success(ChapterProto proto);
        void finished();
    }
    private Handler handler;
    private int bookId;
    private IBookCatalogDownloadManagerCallback callback;
    /**
     * This field is static, so one slot is shared by every instance, and starting any download
     * cancels whichever request was last started by any instance.
     */
    private static StringSyncThread syncThread;
    private Book book;

    public BookCatalogDownloadManager(int bookId, IBookCatalogDownloadManagerCallback callback, Book book) {
        this.bookId = bookId;
        this.callback = callback;
        this.book = book;
        handler = new Handler(this);
    }

    public static void cancelThread(){
        if (syncThread != null) {
            syncThread.cancel(true);
        }
    }

    public void download() {
        cancelThread();

        // needSave is true only when no Book was supplied, and the same condition selects the
        // parse-and-cache branch in handleMessage.
        boolean needSave = false;
        if (this.book == null) {
            needSave = true;
        }
        syncThread = new StringSyncThread(handler, buildChapterUrl(), needSave);
        syncThread.execute(new EnumMethodType[0]);
    }

    private String buildChapterUrl(){
        return "/book/" + bookId + "/chapter";
    }

    @Override
    public boolean handleMessage(Message msg) {
        String syncString = (String) msg.obj;
        LogUtil.logd("BookCatalogDownloadManager", syncString);
        JSONObject object = JsonUtil.getJSONObject(syncString);
        if (JsonUtil.getBoolean(object, "result")) {
            JSONObject listObject = JsonUtil.getJSONObject(object, "list");
            String content = JsonUtil.getString(listObject, "content");
            ChapterProto proto = null;
            if (this.book == null) {
                proto = BookContentService.parseContent(content);
                // The whole raw response is cached, keyed by the relative chapter URL, for example
                // "/book/42/chapter".
                StringHelper.saveCacheString(syncString, buildChapterUrl());
            } else {
                proto = BookContentService.updateChapterList(content, bookId);
            }
            if (proto == null) {
                callback.fail();
            } else {
                callback.success(proto);
            }
        }else{
            callback.fail();
        }
        // This runs after fail or success on every path, including a reply whose "result" is
        // false.
        callback.finished();
        return false;
    }
}
