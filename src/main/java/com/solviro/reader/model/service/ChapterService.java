/*
 * Stores downloaded chapters as files under the book directory of the path ReaderApplication
 * reports, one .txt with the text and one .json with extras per chapter. The two save methods fill
 * both files, from a chapter reply or from given fields; getChapterContent and getChapterExtras
 * read them back, giving state codes or null for missing and failed reads. Text is written and
 * read as UTF-8.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地章节: getBookBasePath()/书籍id/章节id.txt 为正文, 章节id.json 为章节接口的其余返回 (extras)
 */
public class ChapterService {

    private static final String TEXT_SUFFIX = ".txt";
    /**
     * The suffixes also let getAllDownloadedChapters tell chapter text files apart from anything
     * else in a book directory.
     */
    private static final String EXTRAS_SUFFIX = ".json";

    public static String getBookBasePath() {
        // Resolved on every call, so the path follows whatever getUserSdCardPath returns at that
        // moment.
        return ReaderApplication.getInstance().getUserSdCardPath() + File.separator + "book";
    }

    private static File getChapterFile(int bookId, int chapterId, String suffix) {
        // bookId 12, chapterId 345 and ".txt" give <base>/12/345.txt.
        return new File(getBookBasePath() + File.separator + bookId, chapterId + suffix);
    }

    /**
     * 保存章节接口 (/chapter1, /chapter2) 的成功返回: message 为正文, 其余字段为 extras.
     * 返回不是成功结果时不保存, 返回 false; 写文件失败时抛出 IOException.
     */
    public static boolean saveChapterWithExtras(int bookId, int chapterId, String json) throws IOException {
        JSONObject reply = JsonUtil.getJSONObject(json);
        if (reply == null || !JsonUtil.getBoolean(reply, "result") || !reply.has("message")) {
            return false;
        }
        String content = JsonUtil.getString(reply, "message");
        // Everything left in reply becomes the extras file that getChapterExtras parses.
        reply.remove("message");
        // The text file is written first; if the extras write then fails, hasChapter already
        // reports the chapter while getChapterExtras gives null.
        writeFile(getChapterFile(bookId, chapterId, TEXT_SUFFIX), content);
        writeFile(getChapterFile(bookId, chapterId, EXTRAS_SUFFIX), reply.toString());
        return true;
    }

    public static boolean saveChapter(int bookId, int chapterId, String title, String content, String additional, String key) throws IOException {
        // Null content writes nothing; empty content is written but later reads back as
        // STATE_CHECK_ERROR.
        if (content == null) {
            return false;
        }
        // No pre or next chapter ids are stored, so getChapterExtras reports -1 for both; a null
        // title, additional or key leaves that key out, since JSONObject.put with null removes the
        // mapping.
        JSONObject extras = new JSONObject();
        try {
            extras.put("title", title);
            extras.put("additional", additional);
            extras.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeFile(getChapterFile(bookId, chapterId, TEXT_SUFFIX), content);
        writeFile(getChapterFile(bookId, chapterId, EXTRAS_SUFFIX), extras.toString());
        return true;
    }

    /**
     * 没有下载的章节: 状态 3, 内容为 null; 文件为空: 状态 2; 读取失败: 状态 4
     */
    public static ChapterResult getChapterContent(int bookId, int chapterId) {
        File file = getChapterFile(bookId, chapterId, TEXT_SUFFIX);
        if (!file.exists()) {
            return new ChapterResult(ChapterResult.STATE_NOT_FOUND, null);
        }
        try {
            String content = readFile(file);
            if (content.length() == 0) {
                return new ChapterResult(ChapterResult.STATE_CHECK_ERROR, null);
            }
            return new ChapterResult(ChapterResult.STATE_OK, content);
        } catch (IOException e) {
            e.printStackTrace();
            return new ChapterResult(ChapterResult.STATE_IO_ERROR, null);
        }
    }

    /**
     * 没有保存时返回 null; 不知道的前后章节id为 -1
     */
    public static ChapterCacheExtras getChapterExtras(int bookId, int chapterId) {
        File file = getChapterFile(bookId, chapterId, EXTRAS_SUFFIX);
        if (!file.exists()) {
            return null;
        }
        JSONObject extras;
        try {
            extras = JsonUtil.getJSONObject(readFile(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Extras that JsonUtil can't parse give null, the same as a missing file.
        if (extras == null) {
            return null;
        }
        // The has check gives -1 for an absent id instead of whatever getInt returns for a missing
        // key.
        int preChapterId = extras.has("preChapterId") ? JsonUtil.getInt(extras, "preChapterId") : -1;
        int nextChapterId = extras.has("nextChapterId") ? JsonUtil.getInt(extras, "nextChapterId") : -1;
        return new ChapterCacheExtras(JsonUtil.getString(extras, "title"), JsonUtil.getString(extras, "additional"),
                preChapterId, nextChapterId, JsonUtil.getBoolean(extras, "isFirst"));
    }

    public static boolean hasChapter(int bookId, int chapterId) {
        return getChapterFile(bookId, chapterId, TEXT_SUFFIX).exists();
    }

    /**
     * 该书已下载的章节id
     */
    public static List<Integer> getAllDownloadedChapters(int bookId) {
        List<Integer> chapterIds = new ArrayList<>();
        // list gives null when the directory is missing, which becomes an empty list; the names
        // come back unsorted.
        String[] names = new File(getBookBasePath() + File.separator + bookId).list();
        if (names == null) {
            return chapterIds;
        }
        for (String name : names) {
            if (name.endsWith(TEXT_SUFFIX)) {
                try {
                    // "345.txt" gives 345; a name such as "a.txt" fails to parse and is skipped.
                    chapterIds.add(Integer.parseInt(name.substring(0, name.length() - TEXT_SUFFIX.length())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return chapterIds;
    }

    /**
     * 删除所有已下载的章节
     */
    public static void delBookAll() {
        // Removes the book base directory itself along with every book under it.
        deleteAll(new File(getBookBasePath()));
    }

    /**
     * Children go first because a directory must be empty before File.delete can remove it; failed
     * deletes are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private static void writeFile(File file, String text) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // FileOutputStream truncates an existing file, so saving a chapter again overwrites it.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 8 KB at a time until end of stream, holding the whole file in memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
