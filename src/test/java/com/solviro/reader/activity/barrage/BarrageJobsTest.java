/*
 * Tests the reader's paragraph-comment mode under Robolectric against the backend ServerRunner
 * provides, which is reset before each test. The first test turns the mode on from the reader's
 * more menu and reads the comment-count badges page by page. It then opens one paragraph's comment
 * list and posts to it, first logged out and then logged in. The second test reopens the reader
 * with the mode on, tries a short and a long pull-up, and sends a danmaku through the bar. A
 * receiver registered in setUp copies every send-complete broadcast's content into sent, so each
 * test can check exactly what went out.
 */
package com.solviro.reader.activity.barrage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.read.ReadJobsTest.key;
import static com.solviro.reader.activity.read.ReadJobsTest.open;
import static com.solviro.reader.activity.read.ReadJobsTest.readIntent;
import static com.solviro.reader.ServerRunner.request;
import static com.solviro.reader.activity.read.ReadJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paragraph comments in the reader, BarrageDetailActivity and SendBarrageActivity.
 */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarrageJobsTest {

    /**
     * Filled by the receiver registered in setUp, one entry per broadcast in arrival order. JUnit
     * builds a new test object per method, so it starts empty in each test.
     */
    private final List<String> sent = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The comment counts asserted below (2, then 3 after posting) depend on starting from the
        // seeded data, so the backend is reset first.
        ServerRunner.backend().reset();
        // Registered on the application rather than on an activity, so the broadcast is caught
        // whichever screen sends it, BarrageDetailActivity or SendBarrageActivity.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("content"));
            }
        }, new IntentFilter("action_send_danmaku_complete"));
    }

    @Test
    public void paragraphsShowCommentCountsAndTheirListTakesNewComments() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        // A tap at mid-page raises the action bar, whose more button opens the menu holding the
        // paragraph-comment toggle.
        tap(fragment, 0.5f);
        fragment.readView.getPopActionBarView().findViewById(R.id.read_top_btn_more).performClick();
        byText(fragment.readView.getReadMoreView(), "段落评论").performClick();
        settle(0);
        settle(0);
        // badges sit at paragraph ends: the title's and the first paragraph's (2 comments) on the first page,
        // the second paragraph's (1 comment) and the third's (none) on the next
        assertEquals("01 2", texts(badges(fragment)));
        // the first key closes the menu, the second turns the page
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("1 01", texts(badges(fragment)));
        // Volume-up returns to the first page, so child 1 of its badge group is the first
        // paragraph's badge, the one with 2 comments that the detail screen then reports.
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        ViewGroup badges = badges(fragment);
        badges.getChildAt(1).performClick();
        // getNextStartedActivity only hands back the recorded intent. The detail activity is then
        // built from that intent by hand.
        Intent detail = shadowOf(reader).getNextStartedActivity();
        assertEquals(BarrageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity comments = Robolectric.buildActivity(BarrageDetailActivity.class, detail).setup().get();
        settle(0);
        assertTrue(((TextView) comments.findViewById(R.id.chapter_content)).getText().toString().startsWith("青云山的雪下了三天"));
        assertEquals("2", ((TextView) comments.findViewById(R.id.textView_comment_count)).getText().toString());
        assertEquals("扫了五年的雪 老道人肯定不简单", rows((ListView) comments.findViewById(R.id.listview)));

        EditText input = (EditText) comments.findViewById(R.id.editText_comment);
        input.setText("雪景真静");
        comments.findViewById(R.id.button_send).performClick();
        settle(0);
        // A logged-out send stops at a toast and the login screen but leaves the text in the
        // input. That is why the retry after logIn clicks send without typing again.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        ServerRunner.logIn();
        comments.findViewById(R.id.button_send).performClick();
        settle(0);
        settle(0);
        // A successful send takes the count from 2 to 3, appends the comment as the last row and
        // clears the input.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) comments.findViewById(R.id.textView_comment_count)).getText().toString());
        assertEquals("扫了五年的雪 老道人肯定不简单 雪景真静", rows((ListView) comments.findViewById(R.id.listview)));
        assertEquals("", input.getText().toString());
        // Exactly one entry proves that the failed logged-out attempt broadcast nothing.
        assertEquals("[雪景真静]", sent.toString());
    }

    @Test
    public void aPullUpShowsTheDanmakuBarOrOpensChapterCommentsAndTheBarSendsOneAfterLogin() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        tap(fragment, 0.5f);
        fragment.readView.getPopActionBarView().findViewById(R.id.read_top_btn_more).performClick();
        byText(fragment.readView.getReadMoreView(), "段落评论").performClick();
        settle(0);
        // The reader is closed and opened again, so the reopened reader shows the bar only if the
        // paragraph-comment setting outlives the activity.
        reader.finish();

        // with paragraph comments on, a short pull-up springs back and brings the danmaku bar
        reader = open(readIntent(1, 101));
        fragment = reader.getReadFragment();
        View bar = reader.findViewById(R.id.layout_send_danmaku);
        assertEquals(View.GONE, bar.getVisibility());
        // A 60 px pull stays under the threshold. The page springs back (top margin 0) and shows
        // the bar without starting any screen.
        pull(fragment, 60);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) fragment.readView.getLayoutParams()).topMargin);
        assertEquals(null, shadowOf(reader).getNextStartedActivity());
        // a pull past the threshold opens the chapter's comments
        pull(fragment, 300);
        Intent review = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChapterReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(101, review.getIntExtra("chapterId", 0));

        // the bar's first tap opens the danmaku, the second the send screen
        View danmaku = ReadFragment.getDanmakuView(fragment);
        // Three seconds of drawn frames paint nothing before the bar is tapped. The danmaku layer
        // only starts showing after the first tap.
        assertEquals(0, painted(danmaku, 3000));
        bar.performClick();
        settle(0);
        settle(0);
        assertTrue(painted(danmaku, 3000) > 0);

        bar.performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(SendBarrageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("chapterId", 0));
        Activity send = Robolectric.buildActivity(SendBarrageActivity.class, intent).setup().get();
        EditText input = (EditText) send.findViewById(R.id.editText);
        View button = byText((ViewGroup) send.findViewById(R.id.emoticon_input_menu_danmaku), "发送");
        // Whitespace-only text leaves the send button disabled, so blank input is caught before
        // any send.
        input.setText("   ");
        assertTrue(!button.isEnabled());
        input.setText("磨剑像刷锅");
        button.performClick();
        settle(0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        ServerRunner.logIn();
        button.performClick();
        settle(0);
        // The extra 500 ms lets delayed work run before the screen is checked to be finishing.
        settle(500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        assertEquals("[磨剑像刷锅]", sent.toString());
        // Reads the backend's reply list for the chapter directly, newest first (isAsc=false).
        // Index 0 must therefore be the danmaku just sent, which proves it was stored on the
        // server and not only shown.
        JSONArray replies = JsonUtil.getJSONArray(request("/rv/reply/list/101/4?pageSize=20&pageNo=1&isAsc=false", EnumMethodType.POST), "data");
        assertEquals("磨剑像刷锅", JsonUtil.getString(JsonUtil.getJSONObject(replies, 0), "content"));
    }

    /** Pulls the page up by the given pixels and lets go. */
    private static void pull(ReadFragment fragment, int by) {
        // Touches down at 80% of the view's height and moves up in four equal 20 ms steps. With
        // by=60 the moves reach y-15, y-30, y-45 and y-60, and the release happens at y-60.
        // settle(500) then lets any spring-back or navigation finish.
        View view = fragment.readView;
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y - by * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y - by, 0));
        settle(500);
    }

    /** Lets the given time pass in display frames, each drawing the view; the pixels painted in the last one. */
    private static int painted(View view, int millis) {
        // Each pass advances the main looper by one 16 ms frame and redraws onto a cleared bitmap,
        // so only the last frame is counted. For 3000 ms that is 188 passes (time 0 to 2992). The
        // view must already be laid out, because a zero-sized bitmap cannot be created.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frame.eraseColor(Color.TRANSPARENT);
            view.draw(new Canvas(frame));
        }
        // Any pixel with non-zero alpha counts as painted, whatever its colour.
        int painted = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                if (Color.alpha(frame.getPixel(x, y)) != 0) {
                    painted++;
                }
            }
        }
        return painted;
    }

    private static ViewGroup badges(ReadFragment fragment) {
        // Badges come from the page the view pager currently shows, so the result changes with
        // every page turn.
        return ((ReadPageView) fragment.readView.getReadViewPager().getCurrentView()).getLayoutParagraphComment();
    }

    /**
     * Joins the children's texts with single spaces: children "1" and "2" give "1 2", and an empty
     * group gives "".
     */
    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no recycled view, so rows beyond the
            // visible area are read as well.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.content)).getText());
        }
        return rows.toString();
    }

    /** The view showing the text: buttons built in code have no id. */
    static View byText(View view, String text) {
        // A depth-first, pre-order search that returns the first view whose whole text equals the
        // given text, or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
