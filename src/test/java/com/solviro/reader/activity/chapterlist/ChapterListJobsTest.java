/*
 * Runs ChapterListActivity for a book, opened with bookId and bookName extras as book detail sends
 * them. Tapping a chapter opens ReadActivity at it. Reversing flips both volume and chapter order,
 * and that order holds across a refresh. Offline behaviour is driven by setting the shadow
 * ConnectivityManager's active network: a catalogue loaded while online is shown again offline,
 * and with nothing loaded the error view appears.
 */
package com.solviro.reader.activity.chapterlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter list of a book, online and offline, in both orders, opening the reader. */
@RunWith(ServerRunner.class)
public class ChapterListJobsTest {

    /** Opens the list as the book detail screen does. */
    private static Activity open(int bookId, String bookName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookId", bookId);
        Activity activity = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        settle(0);
        settle(0);
        return activity;
    }

    /** The volume and chapter names the list shows, top to bottom. */
    private static List<String> shown(Activity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list_view);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Lays the decor view out so the list creates row views for shown to read.
        root.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Volume rows and chapter rows both carry R.id.textView, so one lookup reads either
            // kind.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return texts;
    }

    private static void setOnline(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void listsCatalogueAndOpensReaderAtChapter() {
        Activity activity = open(1, "青云剑歌");
        // Volume one opens expanded and volume two collapsed, so five rows show.
        assertEquals(Arrays.asList("第一卷 少年出山", "第一章 山门雪", "第二章 旧剑", "第三章 下山", "第二卷 江湖夜雨"),
                shown(activity));

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list_view);
        // Position 2 is "第二章 旧剑", whose chapter id is 102.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("bookId", 0));
        assertEquals(102, read.getIntExtra("chapterId", 0));
        assertEquals("青云剑歌", read.getStringExtra("bookName"));
        // Opening the reader also finishes the chapter list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reverseTurnsVolumesAndChaptersAndSurvivesRefresh() {
        Activity activity = open(1, "青云剑歌");
        activity.findViewById(R.id.chapterlist_reverse_btn).performClick();
        // Reversed, volume two comes first with its chapters expanded, and the chapters inside
        // each volume run backwards too.
        List<String> reversed = Arrays.asList("第二卷 江湖夜雨", "第五章 夜雨客栈", "第四章 渡口",
                "第一卷 少年出山", "第三章 下山", "第二章 旧剑", "第一章 山门雪");
        assertEquals(reversed, shown(activity));

        activity.findViewById(R.id.chapterlist_refresh_btn).performClick();
        settle(0);
        settle(0);
        // A refresh reloads the catalogue but keeps the reversed order.
        assertEquals(reversed, shown(activity));

        activity.findViewById(R.id.chapterlist_reverse_btn).performClick();
        assertEquals("第一卷 少年出山", shown(activity).get(0));
    }

    @Test
    public void offlineReadsTheSavedCatalogueOrShowsTheError() {
        // Keeps the real network info so it can be restored after the offline open.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline.
        setOnline(null);
        Activity none = open(2, "长街灯火");
        assertEquals(View.VISIBLE, none.findViewById(R.id.error_view).getVisibility());
        // Nothing was loaded for book 2 yet, so the list has zero groups.
        assertEquals(0, ((ExpandableListView) none.findViewById(R.id.list_view)).getExpandableListAdapter().getGroupCount());

        setOnline(network);
        open(2, "长街灯火");
        // Waits after the online open so its load has finished before going offline, where the
        // next open reads it back.
        settle(200);
        setOnline(null);
        Activity saved = open(2, "长街灯火");
        // Book 2 has a single volume, "正文", with three chapters.
        assertEquals(Arrays.asList("正文", "第一章 搬家", "第二章 楼下的面馆", "第三章 灯火"), shown(saved));
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.error_view).getVisibility());
    }
}
