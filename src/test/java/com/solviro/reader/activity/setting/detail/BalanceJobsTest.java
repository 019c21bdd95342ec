/*
 * Tests the recharge order and consumption screens against the backend, which each test resets and
 * logs into first. Data is created through request calls: alipay order posts for recharges and
 * chapter requests with buy=true for purchases. Each screen is opened with ServerRunner.open and
 * read back row by row. rows forces a tall layout so the ListView creates a view for each item,
 * and pagedRows repeats that until the end row appears. pickFirstDay works the date popup by
 * finding cells by their text, and clickRow taps a row by prefix and returns the intent the tap
 * started.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.dic.EnumMethodType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.ServerRunner.open;
import static com.solviro.reader.ServerRunner.request;
import static com.solviro.reader.ServerRunner.texts;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge orders and consumption, against the seeded wallet of the reader account. */
@RunWith(ServerRunner.class)
public class BalanceJobsTest {

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
        ServerRunner.logIn();
    }


    /** Lays the list out in full (which also fires its scroll listener) and reads each row. */
    private static List<String> rows(ListView list) {
        // An exact 8000-pixel height leaves room for all rows, so the ListView inflates a child
        // for each item instead of only a phone screen's worth. Rows beyond that height would
        // still be left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> rows = new ArrayList<String>();
        // Each row view is flattened by ServerRunner.texts into one string, the pipe-joined form
        // that the assertions compare against, such as "充值|+500".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string,
     * returning null when none matches. Because the match is exact, "1" finds the day cell and not
     * 10 or 11.
     */
    private static View cell(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the calendar of a date field, moves one month (by "<" or ">") and picks day 1. */
    private static void pickFirstDay(Activity activity, int dateViewId, String monthButton) {
        // Lets 1000 ms pass before the click, so earlier loading on the screen has settled before
        // the date field is touched.
        settle(1000);
        activity.findViewById(dateViewId).performClick();
        // The calendar lives in a PopupWindow outside the activity's view tree, so it is reached
        // through the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        cell(popup.getContentView(), monthButton).performClick();
        cell(popup.getContentView(), "1").performClick();
        // Settles twice after picking the day, so the date change and the reload it causes both
        // run before the caller reads the list.
        settle(0);
        settle(0);
    }

    /**
     * Lays the list out again and taps the first row whose flattened text starts with prefix,
     * using the index as both position and id. It returns the intent of the screen the tap
     * started, or fails with the rows it did see.
     */
    private static Intent clickRow(Activity activity, ListView list, String prefix) {
        settle(1000);
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(prefix)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + prefix + " in " + rows);
    }

    private static List<String> pagedRows(ListView list) {
        List<String> rows = rows(list);
        // Up to five rounds, each letting 600 ms pass, settling again and re-reading the rows. The
        // loop stops once the last row is the end-of-list text, since each layout in rows fires
        // the scroll listener that asks for the next page.
        for (int i = 0; i < 5 && !rows.get(rows.size() - 1).equals("没有更多了"); i++) {
            settle(600);
            settle(0);
            rows = rows(list);
        }
        return rows;
    }

    @Test
    public void ordersByDateRangeComePageByPage() {
        // Creates eleven orders of 1 to 11, one more than the ten that fit on the first page, so a
        // second page is needed.
        for (int amount = 1; amount <= 11; amount++) {
            request("/accounts/alipay4client?amount=" + amount, EnumMethodType.POST);
        }
        OrderCheckActivity activity = open(OrderCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderCheckActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // This month's orders: a first page of ten, then the next page as the list reaches its end.
        assertEquals(11, rows(list).size());
        List<String> rows = pagedRows(list);
        // After paging there are twelve rows: newest first, the amount-11 order leads and shows
        // the failed state, and index 10 is the amount-1 order, the eleventh and last.
        assertTrue(rows.get(0), rows.get(0).contains("+11.00") && rows.get(0).contains("支付失败"));
        assertTrue(rows.get(10), rows.get(10).contains("+1.00"));
        assertEquals("没有更多了", rows.get(rows.size() - 1));

        // From the first of last month the seeded, paid order of ten days ago comes in too.
        pickFirstDay(activity, R.id.text_date_start, "<");
        rows = pagedRows(list);
        // Thirteen rows: the eleven new orders, seeded order 1001 now inside the range, and the
        // end row, with 1001 at index 11 as the oldest.
        assertEquals(13, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("+11.00"));
        assertTrue(rows.get(11), rows.get(11).contains("订单号：1001") && rows.get(11).contains("+5.00")
                && rows.get(11).contains("充值成功") && rows.get(11).contains("+500 岩币"));
    }

    @Test
    public void orderDatesMustNotPassTodayOrCross() {
        OrderCheckActivity activity = open(OrderCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderCheckActivity.class));
        TextView start = (TextView) activity.findViewById(R.id.text_date_start);
        TextView end = (TextView) activity.findViewById(R.id.text_date_end);
        // The end field starts out showing today's date, and it must still show it after both
        // refused picks.
        String today = end.getText().toString();

        // Day 1 of next month lies after today, so the pick is refused with a toast.
        pickFirstDay(activity, R.id.text_date_end, ">");
        assertEquals("结束日期不能大于今天", ShadowToast.getTextOfLatestToast());
        // Day 1 of last month lies before the start date, which shows the first of a month per the
        // last check, so it is refused too.
        pickFirstDay(activity, R.id.text_date_end, "<");
        assertEquals("结束日期不能小于起始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(today, end.getText().toString());
        assertTrue(start.getText().toString().endsWith("-01"));
    }

    @Test
    public void consumptionSumsByKindThenPerBookThenPerItem() {
        // Buys chapter 502 of book 5, then 105 of book 1, as the reader does (the chapter after the one named).
        request("/chapter2/5/501?buy=true", EnumMethodType.GET);
        request("/chapter2/1/104?buy=true", EnumMethodType.GET);
        DealCheckActivity activity = open(DealCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DealCheckActivity.class));
        ListView kinds = (ListView) activity.findViewById(R.id.list_view);
        // Widens the range to the first of last month so older seeded entries fall inside it as
        // well.
        pickFirstDay(activity, R.id.text_date_start, "<");
        // One row per kind with its summed amount; the chapter total -39 is the two per-book
        // totals checked below, -27 plus -12.
        assertEquals(Arrays.asList("章节购买|-39", "抽奖奖品|+12", "充值|+500"), rows(kinds));

        Intent topup = clickRow(activity, kinds, "充值");
        assertEquals(DetailCheckActivity.class.getName(), topup.getComponent().getClassName());
        DetailCheckActivity topups = open(DetailCheckActivity.class, topup);
        assertEquals("充值", ((TextView) topups.findViewById(R.id.text_toolbar_title)).getText().toString());
        List<String> items = rows((ListView) topups.findViewById(R.id.list_view));
        // The single top-up item carries the amount 5.00, the +500 credit and a note naming order
        // 1001.
        assertTrue(items.toString(), items.get(0).startsWith("支付宝充值 5.00 元|+500|") && items.get(0).endsWith("备注: 订单 1001"));

        Intent chapters = clickRow(activity, kinds, "章节购买");
        assertEquals(BookConsumeActivity.class.getName(), chapters.getComponent().getClassName());
        BookConsumeActivity books = open(BookConsumeActivity.class, chapters);
        ListView bookList = (ListView) books.findViewById(R.id.listview);
        List<String> perBook = rows(bookList);
        // Three rows: the two books that have purchases plus one more row.
        assertEquals(3, perBook.size());
        assertTrue(perBook.toString(), perBook.get(0).endsWith("《青云剑歌》|共购买2章|-27"));
        assertTrue(perBook.toString(), perBook.get(1).endsWith("《大明驿丞》|共购买1章|-12"));

        // The first book row's full text serves as the prefix, so exactly that row is tapped.
        Intent book = clickRow(books, bookList, perBook.get(0));
        DetailCheckActivity detail = open(DetailCheckActivity.class, book);
        assertEquals("青云剑歌", ((TextView) detail.findViewById(R.id.text_toolbar_title)).getText().toString());
        List<String> perItem = rows((ListView) detail.findViewById(R.id.list_view));
        // The first book's two purchases, -15 and -12, which add up to its -27, plus one more row.
        assertEquals(3, perItem.size());
        assertTrue(perItem.toString(), perItem.get(0).startsWith("购买《青云剑歌》第五章 夜雨客栈|-15|"));
        assertTrue(perItem.toString(), perItem.get(1).startsWith("购买《青云剑歌》第四章 渡口|-12|"));
    }
}
