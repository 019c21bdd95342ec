/*
 * Runs the donate screen, MoreActivity, for book 1. Each test resets the backend, opens the screen
 * and settles it. donate picks a kind, fills in count and message, presses donate and settles, and
 * the tests then check the toast, the balance line and the donation rows. The checks fall in
 * order: count first, then message, then login. A logged-out donor is sent to login, and the login
 * result reopens the donate dialog at the kind chosen before.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.dic.EnumDonateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.texts;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Donate: the screen as the book detail page opens it for book 1. */
@RunWith(ServerRunner.class)
public class DonateJobsTest {

    /**
     * Index i holds the view for EnumDonateType.getEnum(i + 1), so the loop below checks all six
     * kinds in order.
     */
    private static final int[] KIND_VIEWS = {R.id.imageView_donate_1, R.id.imageView_donate_2, R.id.imageView_donate_3,
            R.id.imageView_donate_4, R.id.imageView_donate_5, R.id.imageView_donate_6};

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
    }

    private static MoreActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class);
        intent.putExtra("bookId", 1);
        intent.putExtra("title", "打赏");
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        settle(0);
        settle(0);
        return activity;
    }

    private static String text(MoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The donation rows below the header. */
    private static List<String> donations(MoreActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // An 8000-pixel height lets every donation row be laid out as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> rows = new ArrayList<String>();
        // Header views are skipped, so only donation rows remain, each flattened by
        // ServerRunner.texts.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    private static void donate(MoreActivity activity, int kindView, String count, String message) {
        // The kind is chosen before count and message are entered.
        activity.findViewById(kindView).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText(count);
        ((EditText) activity.findViewById(R.id.content)).setText(message);
        activity.findViewById(R.id.do_donate).performClick();
        settle(0);
        settle(0);
    }

    @Test
    public void donationOfEachKindTakesCoinsAndJoinsTheList() {
        ServerRunner.logIn();
        MoreActivity activity = open();
        assertEquals("我的余额：500 岩币", text(activity, R.id.my_money));
        List<String> rows = donations(activity);
        assertEquals(2, rows.size());
        // Each row starts with the donor's name and ends with the count, "× n".
        assertTrue(rows.get(0), rows.get(0).startsWith("晚风|") && rows.get(0).endsWith("|× 1"));
        assertTrue(rows.get(1), rows.get(1).startsWith("青衫客|") && rows.get(1).endsWith("|× 2"));

        for (int i = 0; i < KIND_VIEWS.length; i++) {
            EnumDonateType kind = EnumDonateType.getEnum(i + 1);
            activity.findViewById(KIND_VIEWS[i]).performClick();
            assertEquals(kind.getClazz(), text(activity, R.id.donate_name));
            assertEquals("(" + kind.getPrice() + "岩币/" + kind.getUnit() + ")", text(activity, R.id.rechange));
            assertEquals(kind.getDesc(), text(activity, R.id.content));
        }

        activity.findViewById(R.id.imageView_donate_1).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("2");
        // Two 美酒 come to 200 coins, so one costs 100.
        assertEquals("2杯美酒=200岩币", text(activity, R.id.rechange_txt));
        donate(activity, R.id.imageView_donate_1, "2", "前辈快教剑法");
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // 500 minus the 200 just spent leaves 300.
        assertEquals("我的余额：300 岩币", text(activity, R.id.my_money));
        rows = donations(activity);
        assertEquals(3, rows.size());
        // The new donation becomes the first row.
        assertTrue(rows.get(0), rows.get(0).startsWith("书友小林|") && rows.get(0).endsWith("|× 2"));

        // A fan costs 500 and 300 are left.
        donate(activity, R.id.imageView_donate_2, "1", "好");
        // The second kind costs 500 and only 300 remain, so the donation is refused and nothing
        // changes.
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals("我的余额：300 岩币", text(activity, R.id.my_money));
        assertEquals(3, donations(activity).size());
    }

    @Test
    public void countMessageAndLoginAreCheckedFirst() {
        MoreActivity activity = open();
        // An empty count is rejected before the message is looked at.
        donate(activity, R.id.imageView_donate_1, "", "好");
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        donate(activity, R.id.imageView_donate_1, "1", "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        donate(activity, R.id.imageView_donate_3, "1", "好");
        assertEquals("请先登录再打赏", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The chosen kind, 3, travels to login so it can come back in the result.
        assertEquals(3, login.getIntExtra("dType", 0));

        // Back from logging in, as the login screen answers, the dialog opens at the chosen kind.
        ServerRunner.logIn();
        // Result code 1 with money and dType extras, as the login screen answers.
        shadowOf(activity).receiveResult(login, 1, new Intent().putExtra("money", 500).putExtra("dType", 3));
        settle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DonateDialog && dialog.isShowing());
        assertEquals(EnumDonateType.getEnum(3).getClazz(), ((TextView) dialog.findViewById(R.id.donate_name)).getText().toString());
        dialog.findViewById(R.id.imageView_donate_1).performClick();
        // Tapping kind 1 inside the dialog switches it from kind 3 to 美酒.
        assertEquals("美酒", ((TextView) dialog.findViewById(R.id.donate_name)).getText().toString());
        dialog.findViewById(R.id.btn1).performClick();
        dialog.findViewById(R.id.do_donate).performClick();
        settle(0);
        settle(0);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // 500 minus 100 leaves 400, so btn1 here sets a count of one 美酒.
        assertEquals("我的余额：400 岩币", text(activity, R.id.my_money));
    }
}
