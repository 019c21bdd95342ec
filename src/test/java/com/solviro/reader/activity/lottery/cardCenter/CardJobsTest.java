/*
 * Exercises the card centre: it lists valid and used cards, scratches a scratch card, draws
 * lottery tickets on the web lottery page, and routes the other card types to their screens. open
 * builds an activity, settles twice and lays out its window at 480×800. page picks the pager list
 * in which every card has a given status, rows lays a list out tall enough to create all its rows
 * and returns them, and row finds one row by the start of its texts. scratch sends touch strokes
 * over the GuaGuaKa and draws it into a real bitmap, which the NATIVE graphics mode allows. The
 * backend is reset before each test, so the asserted counts belong to the seeded reader.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.solviro.reader.ServerRunner.texts;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card centre, as the mine page opens it. Scratching needs real pixels, hence native graphics. */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardJobsTest {

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle(0);
        settle(0);
        // The whole window is laid out at 480×800 so the pager's pages and their lists have sizes
        // and children when the caller reads them.
        layOut(activity);
        return activity;
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The pager's card list whose cards all have the status (VALID on the first tab, USED on the second). */
    private static ListView page(CardActivity activity, String status) {
        layOut(activity);
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.card_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listview);
            // An empty list never counts as a match, so a page with no cards cannot be taken for
            // either status. For example, with 5 VALID cards and 1 USED card, each status picks a
            // different page.
            boolean all = list.getAdapter().getCount() > 0;
            for (int k = 0; k < list.getAdapter().getCount(); k++) {
                // After the first mismatch, all stays false even though the loop keeps going; the
                // status is read from each adapter item's enumCardStatus field.
                all &= status.equals(JsonUtil.getString((JSONObject) list.getAdapter().getItem(k), "enumCardStatus"));
            }
            if (all) return list;
        }
        throw new AssertionError("no page of " + status + " cards");
    }

    private static List<View> rows(ListView list) {
        // The list is laid out 4000px tall so that every card becomes a child; rows below the
        // laid-out height would not appear in getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static View row(ListView list, String title) {
        for (View row : rows(list)) {
            // Matching the title followed by '|' keeps a short title from matching a longer one
            // that starts with the same words.
            if (texts(row).startsWith(title + "|")) return row;
        }
        throw new AssertionError("no card " + title);
    }

    /** Wipes the cover in strokes 40px apart, draws it, and lifts the finger. */
    private static void scratch(GuaGuaKa cover) throws InterruptedException {
        // All events share one timestamp. At each 40px step from the top to the bottom edge, a
        // stroke runs from the left edge to the right edge; a 200px-high cover, for example, gets
        // strokes at y = 0, 40, …, 200.
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= cover.getHeight(); y += 40) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cover.getWidth(), y, 0));
        }
        // The cover is drawn once into a full-size ARGB_8888 bitmap after the strokes and before
        // the finger is lifted.
        cover.draw(new Canvas(Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888)));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cover.getWidth(), cover.getHeight(), 0));
        // Waits 300 ms of real time and then settles, before the caller checks the cover's
        // visibility.
        Thread.sleep(300);
        settle(0);
    }

    @Test
    public void scratchingAnAuthorCardShowsThePrizeAndTheLogKeepsIt() throws Exception {
        ServerRunner.logIn();
        CardActivity activity = open(CardActivity.class);
        List<String> valid = new ArrayList<String>();
        for (View row : rows(page(activity, "VALID"))) valid.add(texts(row));
        // The seeded reader has five valid cards, and the fourth is the scratch card from the 青云剑歌
        // author task; there is one used card.
        assertEquals(5, valid.size());
        assertTrue(valid.get(3), valid.get(3).startsWith("刮刮卡|") && valid.get(3).contains("来源：《青云剑歌》作者任务"));
        assertEquals(1, rows(page(activity, "USED")).size());

        row(page(activity, "VALID"), "刮刮卡").findViewById(R.id.card_item_use).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_giftLayout).getVisibility());
        settle(0);
        // The prize is read only after settling, then settling with 1500, then settling again.
        settle(1500);
        settle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_result_true).getVisibility());
        assertEquals("100 岩币", ((TextView) activity.findViewById(R.id.card_result_number)).getText().toString());
        GuaGuaKa cover = (GuaGuaKa) activity.findViewById(R.id.card_guaguaka);
        assertEquals(View.VISIBLE, cover.getVisibility());
        scratch(cover);
        // Once scratched, the cover hides and one card moves from VALID to USED, so the counts go
        // from 5 to 4 and from 1 to 2.
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertEquals(4, rows(page(activity, "VALID")).size());
        assertEquals(2, rows(page(activity, "USED")).size());

        activity.findViewById(R.id.card_result_log).performClick();
        Intent log = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardLogActivity.class.getName(), log.getComponent().getClassName());
        CardLogActivity logActivity = Robolectric.buildActivity(CardLogActivity.class, log).setup().get();
        settle(0);
        settle(0);
        List<String> entries = new ArrayList<String>();
        for (View row : rows((ListView) logActivity.findViewById(R.id.card_LogList))) entries.add(texts(row));
        assertEquals(2, entries.size());
        // The log lists the newest entry first: this prize, then the seeded 12 岩币 entry.
        assertTrue(entries.toString(), entries.get(0).endsWith("|《青云剑歌》作者抽奖|100岩币"));
        assertTrue(entries.toString(), entries.get(1).endsWith("|签到刮刮卡|12岩币"));
    }

    /** The lottery ticket's page: each draw spends a ticket, its prize goes to the log and the coins; with none left it refuses. */
    @Test
    public void lotteryTicketsAreDrawnOnTheLotteryPage() throws Exception {
        ServerRunner.logIn();
        CardActivity activity = open(CardActivity.class);
        row(page(activity, "VALID"), "抽奖券").findViewById(R.id.card_item_use).performClick();
        // ServerRunner.open builds the activity from the intent that the card's button started.
        LotteryActivity lottery = ServerRunner.open(LotteryActivity.class, shadowOf(activity).getNextStartedActivity());
        WebView web = (WebView) lottery.findViewById(R.id.web_view);
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        // Takes the href of the 抽奖 link from the page, fetched through the app's own HTTP helper.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">抽奖<").matcher(HttpUtils.doGet(pageUrl));
        assertTrue(link.find());
        // resolved and escaped as a browser does
        String drawUrl = new URL(new URL(pageUrl), link.group(1).replace(" ", "%20")).toString();
        List<String> draws = new ArrayList<String>();
        // Three draws against the tickets: the first two win 50 and 5, and the third is refused
        // because no tickets remain.
        for (int i = 0; i < 3; i++) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, drawUrl));
            draws.add(HttpUtils.doGet(shadowOf(web).getLastLoadedUrl()));
        }
        assertTrue(draws.get(0), draws.get(0).contains("恭喜抽中 <span class=\"n\">50</span> 岩币"));
        assertTrue(draws.get(1), draws.get(1).contains("恭喜抽中 <span class=\"n\">5</span> 岩币"));
        assertTrue(draws.get(2), draws.get(2).contains("没有可用的抽奖券"));

        activity = open(CardActivity.class);
        // Reopening shows valid cards down from 5 to 3, and the three used cards are all lottery
        // tickets, the seeded used card included.
        assertEquals(3, rows(page(activity, "VALID")).size());
        for (View row : rows(page(activity, "USED"))) assertTrue(texts(row).startsWith("抽奖券|"));
        assertEquals(3, rows(page(activity, "USED")).size());
        CardLogActivity log = ServerRunner.open(CardLogActivity.class, new Intent(activity, CardLogActivity.class));
        List<String> entries = new ArrayList<String>();
        // Everything up to and including the first '|' is dropped, so only each entry's name and
        // prize are compared.
        for (View row : rows((ListView) log.findViewById(R.id.card_LogList))) entries.add(texts(row).replaceFirst("^[^|]*\\|", ""));
        // Newest first: the second draw (5), the first draw (50), then the seeded 12 entry.
        assertEquals("[签到刮刮卡|5岩币, 签到刮刮卡|50岩币, 签到刮刮卡|12岩币]", entries.toString());
        // The user's money field, read from the backend's /userinfo endpoint, must be 555 after
        // the draws.
        assertEquals(555, JsonUtil.getInt(ServerRunner.request("/userinfo?operators=true", EnumMethodType.GET), "money"));
    }

    @Test
    public void otherCardsOpenWhatTheyAreFor() {
        ServerRunner.logIn();
        CardActivity activity = open(CardActivity.class);
        ListView valid = page(activity, "VALID");

        // A make-up sign-in card opens the sign-in page, a lottery ticket opens the festival
        // lottery page, and the ¥1 coupon opens DiscountActivity.
        row(valid, "补签卡").findViewById(R.id.card_item_use).performClick();
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(Constants.ANDROID_URL_SIGN_IN, sign.getStringExtra("loadUrl"));
        row(valid, "抽奖券").findViewById(R.id.card_item_use).performClick();
        Intent lottery = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals(Constants.ANDROID_URL_FESTIVAL_LOTTERY, lottery.getStringExtra("loadUrl"));
        row(valid, "优惠券 ¥1").findViewById(R.id.card_item_use).performClick();
        assertEquals(DiscountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLoginTheCardsDoNotLoad() {
        CardActivity activity = open(CardActivity.class);
        // Without a login, the card centre shows its error view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
    }
}
