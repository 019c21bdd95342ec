/*
 * Builds request paths for a book's page, for following it and for syncing a bookmark, by joining
 * ids and flags into fixed patterns.
 */
package com.solviro.reader.util;

/**
 * Request paths of a book, relative to Constants.ANDROID_REQUEST_URL.
 */
public class NetUtil {

    public static String getBookRelUrl(int bookId) {
        return "/book/" + bookId;
    }

    public static String getBookFollowRelUrl(int bookId, String from) {
        return "/book/follow/" + bookId + "?add=true&from=" + from;
    }

    /**
     * The path is the same as for following, and only the add flag differs, so the server tells
     * the two apart by add=false.
     */
    public static String getBookUnFollowRelUrl(int bookId, String from) {
        return "/book/follow/" + bookId + "?add=false&from=" + from;
    }

    public static String getBookMarkSyncUrl(int bookId, int chapterId, int position) {
        return "/bookmark/sync?bookId=" + bookId + "&chapterId=" + chapterId + "&position=" + position;
    }
}
