/*
 * Robolectric tests, run under ServerRunner, that reach the chapter comment screen from the reader
 * and exercise posting, liking and deleting comments. The single test opens the reader and sends
 * the volume-down key. tapChapterEnd then taps the comment button on the current page, and the
 * intent that tap started is used to build ChapterReviewActivity. After every action the test
 * calls settle before it reads the list. It checks results both through the rows rebuilt from the
 * adapter and by querying the backend with request. A comment is first refused without a login and
 * then accepted after ServerRunner.logIn.
 */
package com.solviro.reader.activity.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.page.Line;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.read.ReadJobsTest.key;
import static com.solviro.reader.activity.read.ReadJobsTest.open;
import static com.solviro.reader.activity.read.ReadJobsTest.readIntent;
import static com.solviro.reader.ServerRunner.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapter comments (ChapterReviewActivity, ChapterReplyCtrl), opened from the comment button
 * at the end of a chapter.
 */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterReviewJobsTest {

    @Before
    public void setUp() throws Exception {
        // The backend is reset before every test because the assertions compare exact row text,
        // which earlier posts, likes or deletes would change.
        ServerRunner.backend().reset();
    }

    @Test
    public void chapterCommentsListAddWithEmoticonsLikeAndDelete() {
        ReadActivity reader = open(readIntent(1, 101));
        // The volume-down key is sent before the button is searched for, so tapChapterEnd inspects
        // the page reached after it.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        tapChapterEnd(reader);
        // The intent the tap started is reused to build the activity, so whatever extras the
        // reader put on it reach ChapterReviewActivity unchanged.
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChapterReviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity review = Robolectric.buildActivity(ChapterReviewActivity.class, intent).setup().get();
        settle(0);
        ListView list = (ListView) review.findViewById(R.id.chapter_review_list);
        // rows joins each comment as author, colon, content, so a single seeded comment gives one
        // pair and no separating space.
        assertEquals("青衫客:开篇的雪景写得真安静。", rows(list));

        // a comment with an emoticon, first without login
        review.findViewById(R.id.button_emoticon).performClick();
        settle(100);
        GridView emoticons = grid(review.findViewById(R.id.emoticon_menu));
        // The first emoticon cell inserts a bracketed token into the input, and the typed text is
        // appended after it, which gives the token-then-text value asserted next.
        emoticons.performItemClick(emoticons.getChildAt(0), 0, 0);
        EditText input = (EditText) review.findViewById(R.id.editText_comment);
        input.append("好静");
        assertEquals("[呵呵]好静", input.getText().toString());
        review.findViewById(R.id.button_send).performClick();
        assertEquals("请先登录再评论", ShadowToast.getTextOfLatestToast());
        // Without a login, send only toasts and starts the login screen for a result; the input
        // keeps its text, so the same click can be repeated after logging in.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(review).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ServerRunner.logIn();
        review.findViewById(R.id.button_send).performClick();
        settle(0);
        settle(0);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("青衫客:开篇的雪景写得真安静。 书友小林:[呵呵]好静", rows(list));
        // The row text still holds the bracketed token, but the TextView content is a Spanned that
        // carries exactly one ImageSpan drawing the emoticon.
        CharSequence shown = ((TextView) row(list, 1).findViewById(R.id.content)).getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        // A successful send clears the input.
        assertEquals("", input.getText().toString());

        // like the other reader's comment
        row(list, 0).findViewById(R.id.goodLayout).performClick();
        settle(0);
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.goodCount)).getText().toString());
        // reply reads the backend list in ascending order, which matches the screen order here, so
        // index 0 is the same comment as row 0 that was just liked.
        assertEquals(1, JsonUtil.getInt(reply(0), "good"));

        // only the own comment can be deleted
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.chapter_review_delete).getVisibility());
        row(list, 1).findViewById(R.id.chapter_review_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        settle(0);
        assertEquals("青衫客:开篇的雪景写得真安静。", rows(list));
        // This backend query omits isAsc; after the delete only one reply is left, so its length
        // is 1 whatever the order.
        assertEquals(1, JsonUtil.getJSONArray(request("/rv/reply/list/101/4?pageSize=20&pageNo=1", EnumMethodType.POST), "data").length());
    }

    /** Taps the comment button drawn at the end of the chapter's last page, once the page is drawn. */
    private static void tapChapterEnd(ReadActivity reader) {
        View root = reader.getWindow().getDecorView();
        // The decor view is drawn into a full-size ARGB_8888 bitmap before the current page's
        // lines are read for their views.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ReadFragment fragment = reader.getReadFragment();
        View button = null;
        // Every line of the current page is scanned; if several views carry the id, the last one
        // found is tapped.
        for (Line line : fragment.getCurrentPage().getList()) {
            if (line.getViewList() != null) {
                for (View view : line.getViewList()) {
                    if (view.getId() == R.id.pager_chapter_end) {
                        button = view;
                    }
                }
            }
        }
        assertNotNull(button);
        // The button's position is relative to the page content, so Constants.offx and offy are
        // added to reach the readView coordinates, and half the width and height aims at its
        // centre.
        float x = button.getX() + Constants.offx + button.getWidth() / 2f;
        float y = button.getY() + Constants.offy + button.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point is dispatched to
        // readView as a tap.
        fragment.readView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.readView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Fetches the backend's reply list in ascending order, with 20 per page and page 1, and
     * returns the entry at index, for checking state the screen does not show.
     */
    private static JSONObject reply(int index) {
        return JsonUtil.getJSONObject(JsonUtil.getJSONArray(request("/rv/reply/list/101/4?pageSize=20&pageNo=1&isAsc=true", EnumMethodType.POST), "data"), index);
    }

    /**
     * Builds a fresh row view from the adapter with no view to recycle, so it reflects current
     * adapter data even for rows the list has not laid out, and clicks on it run the adapter's
     * listeners.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(index, null, list);
    }

    /** Author and text of each comment listed. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Footer views are subtracted from the adapter count so loading or end markers are not
        // read as comments; this assumes the footers come after the comment rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = row(list, i);
            rows.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.author)).getText())
                    .append(':').append(((TextView) row.findViewById(R.id.content)).getText());
        }
        return rows.toString();
    }

    /**
     * Depth-first search that returns the first GridView at or under view, or null when none is
     * found.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
