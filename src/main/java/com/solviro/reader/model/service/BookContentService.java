/*
 * Keeps one catalog per book in the BookContent table as serialized ChapterProto bytes. A catalog
 * arrives either as Base64 of those bytes, which parseContent decodes and updateChapterList
 * stores, or as JSON volume arrays that appendToCatalog and updateCatalog merge into the stored
 * catalog through loadCatalog, mergeCatalog and saveBookContent. Readers flatten the stored
 * volumes into one chapter list or look up the first chapter. The two merge methods are
 * synchronized on the class, so their load, merge and save steps never interleave with each other.
 */
package com.solviro.reader.model.service;

import android.database.Cursor;
import android.util.Base64;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录. 接口中的目录 (list.content) 为 ChapterProto 字节的 Base64; 表 BookContent 保存 ChapterProto 字节.
 * 书架检查 (/ios/book/check) 返回的目录为 JSON 数组, 每项一卷:
 * {"volumeId":1,"title":"..","chapter":[{"chapterId":1,"name":"..","free":true,"price":0,"hongBao":0,"showTime":"..","words":0}]}
 */
public class BookContentService {

    /**
     * 解析接口中的目录, 无法解析时返回 null
     */
    public static ChapterProto parseContent(String content) {
        if (StringUtil.strIsNull(content)) {
            return null;
        }
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which ends as a
            // null result just like empty input.
            return ChapterProto.parseFrom(Base64.decode(content, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本地保存的目录, 没有时返回 null
     */
    public static BookContent getBookContent(int bookId) {
        BookContent bookContent = null;
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT bookId, content FROM BookContent WHERE bookId = ?", new String[]{bookId + ""});
            if (cursor.moveToFirst()) {
                bookContent = new BookContent();
                bookContent.setBookId(cursor.getInt(0));
                bookContent.setContent(cursor.getBlob(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bookContent;
    }

    private static void saveBookContent(int bookId, byte[] content) {
        // Runs on the caller's thread; REPLACE drops any row that clashes with the new one on a
        // unique key before inserting.
        Database.execSql("REPLACE INTO BookContent (bookId, content) VALUES (?,?)", new Object[]{bookId, content});
    }

    /**
     * 在后台线程中保存目录
     */
    public static void setBookContentAsync(final BookContent bookContent) {
        // Each call starts its own thread, so two quick saves for one book may finish in either
        // order, and the caller returns before the row is written.
        new Thread() {
            @Override
            public void run() {
                saveBookContent(bookContent.getBookId(), bookContent.getContent());
            }
        }.start();
    }

    /**
     * 解析并保存该书的目录, 无法解析时不保存, 返回 null
     */
    public static ChapterProto updateChapterList(String content, int bookId) {
        ChapterProto proto = parseContent(content);
        if (proto != null) {
            // What is stored is the proto re-serialized, not the decoded Base64 itself; when
            // parsing fails the stored catalog is left as it was.
            saveBookContent(bookId, proto.toByteArray());
        }
        return proto;
    }

    /**
     * 目录中所有章节, 按目录顺序
     */
    public static List<ChapterProto.Chapter> getChapterListOnly(byte[] content) {
        List<ChapterProto.Chapter> chapters = new ArrayList<>();
        try {
            // Volumes are concatenated in order, e.g. volume 1 [5,6] and volume 2 [9] give
            // [5,6,9]; bytes that fail to parse give an empty list.
            for (ChapterProto.Volume volume : ChapterProto.parseFrom(content).getVolumeList()) {
                chapters.addAll(volume.getChapterList());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return chapters;
    }

    public static boolean hasChapter(List<ChapterProto.Chapter> chapters, int chapterId) {
        for (ChapterProto.Chapter chapter : chapters) {
            if (chapter.getChapterId() == chapterId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 第一章的id, 没有章节时为 0
     */
    public static int getFirstChapterId(List<ChapterProto.Chapter> chapters) {
        return chapters.size() > 0 ? chapters.get(0).getChapterId() : 0;
    }

    public static int getBookFirstChapterId(ChapterProto proto) {
        for (ChapterProto.Volume volume : proto.getVolumeList()) {
            // Empty volumes are skipped, so with volume 1 empty and volume 2 [7,8] the result is
            // 7.
            if (volume.getChapterCount() > 0) {
                return volume.getChapter(0).getChapterId();
            }
        }
        return 0;
    }

    /**
     * 本地保存的目录的第一章, 没有目录时为 0
     */
    public static int getBookFirstChapterId(int bookId) {
        BookContent bookContent = getBookContent(bookId);
        if (bookContent == null) {
            return 0;
        }
        // Stored bytes that don't parse give an empty list and so 0 as well.
        return getFirstChapterId(getChapterListOnly(bookContent.getContent()));
    }

    /**
     * 缓存的目录接口返回 ({"list":{"content":..}}) 的第一章, 无法解析时为 0
     */
    public static int getBookFirstChapterId(String catalogJson) {
        JSONObject list = JsonUtil.getJSONObject(JsonUtil.getJSONObject(catalogJson), "list");
        ChapterProto proto = parseContent(JsonUtil.getString(list, "content"));
        return proto == null ? 0 : getBookFirstChapterId(proto);
    }

    /**
     * Falls back to an empty catalog when nothing is stored or the bytes don't parse, so a merge
     * then rebuilds the catalog from the JSON alone.
     */
    private static ChapterProto loadCatalog(int bookId) {
        BookContent bookContent = getBookContent(bookId);
        if (bookContent != null) {
            try {
                return ChapterProto.parseFrom(bookContent.getContent());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return new ChapterProto();
    }

    private static ChapterProto.Volume findVolume(ChapterProto proto, int volumeId) {
        for (ChapterProto.Volume volume : proto.getVolumeList()) {
            if (volume.getVolumeId() == volumeId) {
                return volume;
            }
        }
        return null;
    }

    /**
     * The search stays inside one volume, so a chapter whose id already sits in another volume
     * counts as absent and is added again to this one.
     */
    private static int indexOfChapter(ChapterProto.Volume volume, int chapterId) {
        for (int i = 0; i < volume.getChapterCount(); i++) {
            if (volume.getChapter(i).getChapterId() == chapterId) {
                return i;
            }
        }
        return -1;
    }

    private static ChapterProto.Chapter toChapter(JSONObject json) {
        return new ChapterProto.Chapter(JsonUtil.getInt(json, "chapterId"), JsonUtil.getString(json, "name"),
                JsonUtil.getBoolean(json, "free"), JsonUtil.getInt(json, "price"), JsonUtil.getInt(json, "hongBao"),
                JsonUtil.getString(json, "showTime"), JsonUtil.getInt(json, "words"));
    }

    /**
     * 将卷和章节并入目录: replace 为 true 时已有的章节被替换, 否则只添加目录中没有的章节; 新卷加在最后
     */
    private static void mergeCatalog(ChapterProto proto, JSONArray volumes, boolean replace) {
        for (int i = 0; i < volumes.length(); i++) {
            JSONObject volumeJson = JsonUtil.getJSONObject(volumes, i);
            ChapterProto.Volume volume = findVolume(proto, JsonUtil.getInt(volumeJson, "volumeId"));
            if (volume == null) {
                volume = new ChapterProto.Volume(JsonUtil.getInt(volumeJson, "volumeId"), JsonUtil.getString(volumeJson, "title"));
                // The new volume joins proto only because getVolumeList hands back the proto's own
                // list; a volume that already exists keeps its old title.
                proto.getVolumeList().add(volume);
            }
            JSONArray chapters = JsonUtil.getJSONArray(volumeJson, "chapter");
            // A volume without a chapter array is still created, left empty.
            for (int j = 0; chapters != null && j < chapters.length(); j++) {
                ChapterProto.Chapter chapter = toChapter(JsonUtil.getJSONObject(chapters, j));
                int index = indexOfChapter(volume, chapter.getChapterId());
                // With stored volume 1 [10,11] and incoming [11',12]: replace false gives
                // [10,11,12], replace true gives [10,11',12]; new chapters always go to the end,
                // unsorted.
                if (index < 0) {
                    volume.getChapterList().add(chapter);
                } else if (replace) {
                    volume.getChapterList().set(index, chapter);
                }
            }
        }
    }

    /**
     * 目录后追加新章节 (已有的章节不变)
     */
    public static synchronized void appendToCatalog(int bookId, JSONArray volumes) {
        ChapterProto proto = loadCatalog(bookId);
        mergeCatalog(proto, volumes, false);
        saveBookContent(bookId, proto.toByteArray());
    }

    /**
     * partial 为 true 时只更新(或添加)所给的章节, 否则用所给目录替换整个目录
     */
    public static synchronized void updateCatalog(int bookId, JSONArray volumes, boolean partial) {
        if (volumes == null) {
            return;
        }
        // With partial false the merge starts from an empty catalog, so stored volumes and
        // chapters missing from the array are dropped and the array's order is kept.
        ChapterProto proto = partial ? loadCatalog(bookId) : new ChapterProto();
        mergeCatalog(proto, volumes, true);
        saveBookContent(bookId, proto.toByteArray());
    }
}
