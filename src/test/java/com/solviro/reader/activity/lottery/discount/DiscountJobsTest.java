/*
 * Robolectric tests for the bundle screen and the bought-bundles screen, each run against a
 * backend that is reset and then logged in. openBundles starts DiscountActivity and tells the
 * header WebView's client that its page has finished. items and rows lay the bundle RecyclerView
 * out at a fixed size so that its child views exist, then turn each child into text. The tests buy
 * bundles through the confirm dialog and the coupon popup, and check toasts, rows and the balance
 * that request("/userinfo") returns. They also fetch the header page and feed each of its links to
 * shouldOverrideUrlLoading, and they open bought bundles and their books.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.solviro.reader.ServerRunner.open;
import static com.solviro.reader.ServerRunner.request;
import static com.solviro.reader.ServerRunner.texts;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bundles and bought bundles. Robolectric has no web engine, so the test plays its part
 * for the header page: it fetches the page the header WebView was given, reports it finished and
 * follows its links through the page's WebViewClient.
 */
@RunWith(ServerRunner.class)
public class DiscountJobsTest {

    /**
     * Runs before every test: the reset comes first so balances, purchases and coupons start from
     * the seed, and the log-in follows it so every test acts as the seeded user.
     */
    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
        ServerRunner.logIn();
    }

    /** The bundle screen with its header page loaded. */
    private static DiscountActivity openBundles() {
        DiscountActivity activity = open(DiscountActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class));
        WebView header = header(activity);
        // The view never finishes a load on its own here, so its client is given the last URL the
        // view was asked to load, as if that page had just finished.
        shadowOf(header).getWebViewClient().onPageFinished(header, shadowOf(header).getLastLoadedUrl());
        settle(0);
        // A second settle lets work queued during the first one run too, so the list and header
        // are filled before the test looks at them.
        settle(0);
        return activity;
    }

    private static WebView header(DiscountActivity activity) {
        // The header WebView is reached through the fragment's header view, found by the
        // fragment's container id.
        DiscountFragment fragment = (DiscountFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_discount);
        return (WebView) DiscountFragment.getHeaderView(fragment).findViewById(R.id.webView_discount);
    }

    private static List<View> items(RecyclerView list) {
        // The view has no window, so it is measured and laid out by hand; the 8000-pixel height is
        // tall enough that every row of these short lists gets a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> items = new ArrayList<View>();
        // Child order is layout order: row 0 is the header, the bundles follow and the last row is
        // the footer, as the assertions below rely on.
        for (int i = 0; i < list.getChildCount(); i++) items.add(list.getChildAt(i));
        return items;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<String>();
        // texts joins an item's texts, which the assertions match as fields split by '|'.
        for (View item : items(list)) rows.add(texts(item));
        return rows;
    }

    /** Drags the laid-out list up by hand, which ends in the idle scroll state with its end in view. */
    private static void drag(RecyclerView list) {
        long t = android.os.SystemClock.uptimeMillis();
        // A 200-pixel upward drag, from y 400 to y 200, with all three events sharing one down
        // time and set 10 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
        settle(0);
        settle(0);
    }

    private static void buy(DiscountActivity activity, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_discount);
        // The row index counts the header as row 0, so row 1 is the first bundle.
        items(list).get(row).findViewById(R.id.button_discount_buy).performClick();
        settle(0);
        settle(0);
    }


    private static String fetch(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read on a non-empty buffer returns -1 at the end of the stream, so the loop stops
            // there and keeps every chunk read before it.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Bytes are decoded only once all of them are in, so a multi-byte character split
            // across two reads still decodes whole.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    @Test
    public void bundlesListAndBuyingOneWithItsCouponTakesCoins() throws Exception {
        DiscountActivity activity = openBundles();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_discount);
        List<String> rows = rows(list);
        // Four rows: the header, the two seeded bundles and the footer.
        assertEquals(4, rows.size());
        // The fields of the first bundle: its two books, the price 3 and the original price 5, and
        // the buy label.
        assertTrue(rows.get(1), rows.get(1).startsWith("江湖侠客礼包|") && rows.get(1).contains("|青云剑歌|雾港疑案|3|原价 ¥ 5|立即抢购"));
        assertTrue(rows.get(2), rows.get(2).startsWith("深夜食堂套餐|") && rows.get(2).contains("|长街灯火|山海食肆|2|原价 ¥ 4|立即抢购"));
        // The end of the list asks for page 2, which is empty: the list keeps its two bundles and, at the
        // next stop at its end, says there are no more.
        drag(list);
        drag(list);
        rows = rows(list);
        // Still four rows: the empty page 2 added none.
        assertEquals(4, rows.size());
        assertEquals("没有更多啦", rows.get(3));

        buy(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("确定购买《江湖侠客礼包》吗？(购买后30天内免费畅读)|"));
        assertTrue(shown, shown.contains("1张优惠券可用"));
        // Tapping the coupon line opens the coupon PopupWindow; its content is laid out by hand
        // below so that its rows exist to be read.
        dialog.findViewById(R.id.layout_coupon).performClick();
        PopupWindow coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View couponView = coupons.getContentView();
        couponView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        couponView.layout(0, 0, 480, 800);
        String couponList = texts(couponView);
        assertTrue(couponList, couponList.contains("组合套餐1元优惠券|满2元立减1元"));
        coupons.getContentView().findViewById(R.id.textView_coupon_ok).performClick();
        settle(0);
        // Confirming the coupon closes only the popup and leaves the purchase dialog open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.textView_bale_ok).performClick();
        settle(0);
        settle(0);
        assertEquals(activity.getString(R.string.discount_buy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list).get(1).endsWith("|已购买"));

        // 3 yuan less the 1-yuan coupon; the header page now tells the new balance and no coupon.
        String page = fetch(shadowOf(header(activity)).getLastLoadedUrl());
        // 500 seeded coins less (3 − 1) × 100 for the bundle leaves 300.
        assertTrue(page, page.contains("余额：<span class=\"n\">300</span> 岩币　可用优惠券：0 张"));

        // The only coupon is spent, so the second bundle is bought without one, and its dialog
        // promises permanent reading.
        buy(activity, 2);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).startsWith("确定购买《深夜食堂套餐》组合套餐吗？(购买后永久畅读，不再收费)|"));
        dialog.findViewById(R.id.textView_bale_ok).performClick();
        settle(0);
        settle(0);
        assertTrue(rows(list).get(2).endsWith("|已购买"));
        // 300 − 2 × 100 for the second bundle leaves 100.
        assertEquals(100, JsonUtil.getInt(request("/userinfo", EnumMethodType.POST), "money"));
    }

    @Test
    public void tooFewCoinsOffersRecharge() {
        // the seeded user gives all 500 coins away first
        request("/donate/1?type=2&count=1&content=good", EnumMethodType.POST);
        DiscountActivity activity = openBundles();
        // Row 2 is the second bundle, which costs 200 coins, and the donation has left 0.
        buy(activity, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_bale_ok).performClick();
        settle(0);
        settle(0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.discount_no_enough_money), shadowOf(alert).getMessage().toString());
        // The positive button of the low-balance alert leads to the recharge screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals(MoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The failed purchase leaves the row still offering to buy.
        assertTrue(rows((RecyclerView) activity.findViewById(R.id.recyclerView_discount)).get(2).endsWith("|立即抢购"));
    }

    @Test
    public void headerPageLinksAndCouponButtonOpenAppScreens() throws Exception {
        DiscountActivity activity = openBundles();
        WebView header = header(activity);
        String pageUrl = shadowOf(header).getLastLoadedUrl();
        List<String> opened = new ArrayList<String>();
        // Takes every double-quoted href in the page as fetched from the URL the header was given.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(pageUrl));
        while (link.find()) {
            // Relative links are resolved against the page URL, as the WebView would resolve them.
            String url = new URL(new URL(pageUrl), link.group(1)).toString();
            // The client must claim each link, or the WebView would load it in place instead of
            // opening an app screen.
            assertTrue(url, shadowOf(header).getWebViewClient().shouldOverrideUrlLoading(header, url));
            // All started activities are drained for each link, because one link can start more
            // than one screen.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("title") + " " + next.getStringExtra("loadUrl"));
            }
        }
        // the orders link opens the wallet with the order list over it
        Collections.sort(opened);
        // Sorted, the list no longer depends on the order of the links in the page; one of the two
        // MoneyActivity entries comes from the orders link.
        assertEquals(Arrays.asList(
                LotteryActivity.class.getName() + " null " + Constants.ANDROID_URL_BOOK_BALE_TO_COUPON,
                LotteryActivity.class.getName() + " 活动规则 " + Constants.ANDROID_URL_BOOK_BALE_DESC,
                MoneyActivity.class.getName() + " null null",
                MoneyActivity.class.getName() + " null null",
                OrderCheckActivity.class.getName() + " null null"), opened);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_discount);
        // The coupon button sits in the header, which is row 0 of the list.
        items(list).get(0).findViewById(R.id.imageView_discount_header_coupon).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("超值兑换", exchange.getStringExtra("title"));
    }

    @Test
    public void boughtBundlesListAndOpenTheirBooks() {
        // Two bundle purchases are made straight through the backend before the screen opens.
        request("/buy/bale/1/11", EnumMethodType.POST);
        request("/buy/bale/2/21", EnumMethodType.POST);
        DiscountActivity bundles = openBundles();
        bundles.findViewById(R.id.text_toolbar_discount_bought).performClick();
        Intent intent = shadowOf(bundles).getNextStartedActivity();
        assertEquals(BoughtDiscountActivity.class.getName(), intent.getComponent().getClassName());
        // The bought screen is opened with the exact intent the toolbar button started.
        BoughtDiscountActivity activity = open(BoughtDiscountActivity.class, intent);
        List<View> items = items((RecyclerView) activity.findViewById(R.id.recyclerView_discount));
        assertEquals(2, items.size());
        assertEquals("江湖侠客礼包|青云剑歌|雾港疑案", texts(items.get(0)));
        assertEquals("深夜食堂套餐|长街灯火|山海食肆", texts(items.get(1)));

        GridView books = (GridView) items.get(0).findViewById(R.id.gridView_discount);
        // Clicks the first book of the first bought bundle, at position 0 with id 0.
        books.performItemClick(books.getChildAt(0), 0, 0);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("bookId", 0));
        ReadActivity reader = open(ReadActivity.class, read);
        // at the seeded bookmark
        assertEquals(102, reader.getReadFragment().currChapterId);
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("那柄锈剑沉得出奇"));

        // the bundle's paid chapters read without buying
        JSONObject chapter104 = request("/chapter2/1/103", EnumMethodType.POST);
        assertTrue(JsonUtil.getBoolean(chapter104, "result"));
        // 500 coins less 300 and 200 for the two bundles leaves 0, and the chapter took nothing.
        assertEquals(0, JsonUtil.getInt(request("/userinfo", EnumMethodType.POST), "money"));
    }
}
