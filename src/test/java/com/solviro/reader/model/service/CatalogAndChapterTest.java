/*
 * Exercises ChapterService's storage of downloaded chapter text with its extras, and
 * BookContentService's handling of a book's catalogue, a ChapterProto of volumes and chapters.
 * Catalogues travel as Base64 of the proto bytes: parseContent decodes, updateChapterList decodes
 * and stores, and appendToCatalog and updateCatalog merge JSON volumes into the stored copy. The
 * tests use books 8 and 6 and read back through getChapterContent, getChapterExtras and
 * getBookContent; input that cannot be decoded must give null and store nothing.
 */
package com.solviro.reader.model.service;

import android.util.Base64;

import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Downloaded chapter text with its extras, and the book catalogue in SPEC.md's wire format.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogAndChapterTest {


    @Test
    public void chapterReplyIsKeptWithItsExtras() throws Exception {
        // A successful reply: result true, the text in message, and title, neighbours and
        // additional kept as extras.
        String reply = new JSONObject().put("result", true).put("chapterId", 12).put("title", "第一章")
                .put("isFirst", true).put("isLast", false).put("preChapterId", 0).put("nextChapterId", 13)
                .put("message", "第一段\n第二段").put("key", "").put("additional", "/img/top.png").toString();
        // Stores chapter 12 of book 8 from the reply JSON and reports success with true.
        assertTrue(ChapterService.saveChapterWithExtras(8, 12, reply));

        // The stored text comes back with STATE_OK and its newline intact.
        ChapterResult result = ChapterService.getChapterContent(8, 12);
        assertEquals(ChapterResult.STATE_OK, result.getState());
        assertEquals("第一段\n第二段", result.getData());
        ChapterCacheExtras extras = ChapterService.getChapterExtras(8, 12);
        assertEquals("第一章", extras.getTitle());
        assertEquals("/img/top.png", extras.getAdditional());
        // A preChapterId of 0 stays 0; only a save without neighbours gives -1.
        assertEquals(13, extras.getNextChapterId());
        assertEquals(0, extras.getPreChapterId());
        assertTrue(extras.isFirst());

        // A download saved without neighbours leaves them unknown (-1).
        assertTrue(ChapterService.saveChapter(8, 13, "第二章", "正文", "", ""));
        assertEquals(-1, ChapterService.getChapterExtras(8, 13).getNextChapterId());
        // Sorted before comparing, so the check does not depend on the order the list comes back
        // in.
        assertEquals(Arrays.asList(12, 13), sorted(ChapterService.getAllDownloadedChapters(8)));
        assertTrue(ChapterService.hasChapter(8, 13));

        // Clearing removes the extras along with the text, so getChapterExtras then gives null.
        ChapterService.delBookAll();
        assertFalse(ChapterService.hasChapter(8, 12));
        assertNull(ChapterService.getChapterExtras(8, 12));
    }

    private static List<Integer> sorted(List<Integer> ids) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void missingOrRefusedChapterGivesNoContent() throws Exception {
        // A chapter that was never saved gives STATE_NOT_FOUND and null data.
        ChapterResult result = ChapterService.getChapterContent(8, 99);
        assertEquals(ChapterResult.STATE_NOT_FOUND, result.getState());
        assertNull(result.getData());

        String unpaid = new JSONObject().put("result", false).put("code", "pay-2").put("message", "请购买").toString();
        // A refused reply, result false with a code and a message, is not stored, so book 8 has no
        // chapters.
        assertFalse(ChapterService.saveChapterWithExtras(8, 99, unpaid));
        assertFalse(ChapterService.hasChapter(8, 99));
        assertTrue(ChapterService.getAllDownloadedChapters(8).isEmpty());
    }

    // Volume{volumeId=1, title="A", chapter=[Chapter{chapterId=2, name="B", free=true}]}, written by hand after SPEC.md.
    private static final byte[] TINY = {0x0A, 0x0E, 0x08, 0x01, 0x12, 0x01, 0x41, 0x1A, 0x07, 0x08, 0x02, 0x12, 0x01, 0x42, 0x18, 0x01};

    @Test
    public void catalogueReadsAndWritesTheSpecWireFormat() {
        // Parsing the hand-written bytes and writing them back must give identical bytes, so field
        // order and encoding match the format exactly.
        ChapterProto proto = ChapterProto.parseFrom(TINY);
        assertEquals(1, proto.getVolume(0).getVolumeId());
        assertEquals("A", proto.getVolume(0).getTitle());
        assertEquals("B", proto.getVolume(0).getChapter(0).getName());
        assertTrue(proto.getVolume(0).getChapter(0).getFree());
        assertArrayEquals(TINY, proto.toByteArray());

        // An unknown field (15, varint) is skipped.
        byte[] withUnknown = Arrays.copyOf(TINY, TINY.length + 2);
        // The re-encoded result equals TINY, so the unknown field is not written back.
        withUnknown[TINY.length] = 0x78;
        withUnknown[TINY.length + 1] = 0x05;
        assertArrayEquals(TINY, ChapterProto.parseFrom(withUnknown).toByteArray());
    }

    private static String base64(ChapterProto proto) {
        // NO_WRAP keeps the Base64 on one line, with no line breaks inserted.
        return Base64.encodeToString(proto.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Two volumes and three chapters: one free, one paid with price and hongBao set, and one with
     * price -1; the fields are read back in catalogueFromServerIsDecodedAndStored.
     */
    private static ChapterProto twoVolumes() {
        ChapterProto proto = new ChapterProto();
        ChapterProto.Volume first = new ChapterProto.Volume(1, "第一卷");
        first.getChapterList().add(new ChapterProto.Chapter(101, "序章", true, 0, 0, "2024-01-01", 3000));
        first.getChapterList().add(new ChapterProto.Chapter(102, "第一章", false, 12, 3, "2024-01-02", 2500));
        ChapterProto.Volume second = new ChapterProto.Volume(2, "第二卷");
        second.getChapterList().add(new ChapterProto.Chapter(201, "第二章", false, -1, 5, "", 0));
        proto.getVolumeList().add(first);
        proto.getVolumeList().add(second);
        return proto;
    }

    @Test
    public void catalogueFromServerIsDecodedAndStored() {
        ChapterProto parsed = BookContentService.parseContent(base64(twoVolumes()));
        assertEquals(2, parsed.getVolumeCount());
        assertEquals("第二卷", parsed.getVolume(1).getTitle());
        ChapterProto.Chapter paid = parsed.getVolume(0).getChapter(1);
        assertEquals(102, paid.getChapterId());
        assertFalse(paid.isFree());
        assertEquals(12, paid.getPrice());
        assertEquals(3, paid.getHongBao());
        assertEquals("2024-01-02", paid.getShowTime());
        // A price of -1 survives the round trip unchanged.
        assertEquals(-1, parsed.getVolume(1).getChapter(0).getPrice());

        // Before anything is stored, book 6 has no catalogue and its first chapter id is 0.
        assertNull(BookContentService.getBookContent(6));
        assertEquals(0, BookContentService.getBookFirstChapterId(6));
        BookContentService.updateChapterList(base64(twoVolumes()), 6);
        // Stored content is the decoded proto bytes, not the Base64 text; the first chapter id is
        // the first chapter of the first volume, 101.
        assertArrayEquals(twoVolumes().toByteArray(), BookContentService.getBookContent(6).getContent());
        assertEquals(101, BookContentService.getBookFirstChapterId(6));
    }

    @Test
    public void undecodableCatalogueGivesNull() {
        // Invalid Base64, Base64 of bytes that don't parse as a ChapterProto, and the empty string
        // must each give null.
        assertNull(BookContentService.parseContent("A"));
        assertNull(BookContentService.parseContent(Base64.encodeToString(new byte[]{0x0A, 0x10, 0x08}, Base64.NO_WRAP)));
        assertNull(BookContentService.parseContent(""));
        // A failed update returns null and stores nothing, so book 6 still has no catalogue.
        assertNull(BookContentService.updateChapterList("A", 6));
        assertNull(BookContentService.getBookContent(6));
    }

    /**
     * Builds the JSON a shelf check merges: an array holding one volume with one free chapter.
     */
    private static JSONArray volumeJson(int volumeId, String title, int chapterId, String name) throws Exception {
        JSONObject chapter = new JSONObject().put("chapterId", chapterId).put("name", name).put("free", true);
        return new JSONArray().put(new JSONObject().put("volumeId", volumeId).put("title", title)
                .put("chapter", new JSONArray().put(chapter)));
    }

    @Test
    public void shelfCheckAppendsUpdatesOrReplacesTheCatalogue() throws Exception {
        BookContentService.updateChapterList(base64(twoVolumes()), 6);

        // Append: new chapters join their volume, a known chapter is left as it is.
        BookContentService.appendToCatalog(6, volumeJson(2, "第二卷", 202, "第三章"));
        // Chapter 101 already exists in volume 1, so its name stays 序章 despite the new name given.
        BookContentService.appendToCatalog(6, volumeJson(1, "第一卷", 101, "改名"));
        // Volume 3 is new, so it is added after the others as a third volume.
        BookContentService.appendToCatalog(6, volumeJson(3, "第三卷", 301, "第四章"));
        ChapterProto proto = ChapterProto.parseFrom(BookContentService.getBookContent(6).getContent());
        assertEquals(3, proto.getVolumeCount());
        // Chapter 202 follows 201 in volume 2, at index 1.
        assertEquals(202, proto.getVolume(1).getChapter(1).getChapterId());
        assertEquals("序章", proto.getVolume(0).getChapter(0).getName());
        assertEquals("第三卷", proto.getVolume(2).getTitle());

        // Partial update: the listed chapter changes in place.
        BookContentService.updateCatalog(6, volumeJson(1, "第一卷", 101, "改名"), true);
        proto = ChapterProto.parseFrom(BookContentService.getBookContent(6).getContent());
        assertEquals("改名", proto.getVolume(0).getChapter(0).getName());
        assertEquals(2, proto.getVolume(0).getChapterCount());

        // Full update: the catalogue becomes the one given.
        BookContentService.updateCatalog(6, volumeJson(9, "新卷", 901, "新章"), false);
        proto = ChapterProto.parseFrom(BookContentService.getBookContent(6).getContent());
        assertEquals(1, proto.getVolumeCount());
        assertEquals(901, BookContentService.getBookFirstChapterId(6));
    }
}
