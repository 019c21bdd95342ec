/*
 * Robolectric tests of the wallet screen under ServerRunner, with the backend reset before each
 * test. A logged-in user picks an amount and tries Alipay, then WeChat, and the failed order is
 * checked in the order list. A WeChat result reloads the balance. Custom amounts outside 1 to 999
 * are refused. A visitor is first offered phone binding, and a logged-out user is sent to login.
 * The helpers open the wallet, read a TextView by id, flatten each order row to text, and build a
 * visitor session.
 */
package com.solviro.reader.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.solviro.reader.ServerRunner.open;
import static com.solviro.reader.ServerRunner.texts;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge. Payment itself can't happen here: Alipay's PayTask finds no way to pay, and the
 * WeChat SDK finds no WeChat, so orders stay unpaid and the balance stays.
 */
@RunWith(ServerRunner.class)
public class MoneyJobsTest {

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
    }

    /**
     * Each call builds a fresh activity, so reopening the wallet shows the balance as loaded anew.
     */
    private static MoneyActivity openMoney() {
        return open(MoneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The 8000-pixel exact height lets every order row be laid out as a child, so rows returns the
     * whole list, not just one screen of it.
     */
    private static List<String> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** A visitor account, made as the login screen's visitor button makes it. */
    private static void visitorLogIn() {
        // The one-slot array lets the anonymous callback hand the parsed reply back to this
        // method.
        final JSONObject[] reply = new JSONObject[1];
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                reply[0] = JsonUtil.getJSONObject((String) msg.obj);
                return true;
            }
        });
        // LoginSyncThread posts the raw /visitor reply to the main-looper handler, and the loop
        // settles up to 40 times until it arrives. The calls after the loop mark the session as a
        // visitor in config and in the application, then log in with that reply.
        new LoginSyncThread(handler, "/visitor", 1, new HashMap<String, Object>()).execute(EnumMethodType.POST);
        for (int i = 0; i < 40 && reply[0] == null; i++) {
            settle(0);
        }
        ConfigService.saveValue("visiterLogin", true);
        ReaderApplication.getInstance().setVisitor(true);
        ReaderApplication.getInstance().login(reply[0]);
        settle(0);
    }

    @Test
    public void rechargeMakesUnpaidOrderAndMenuOpensOrdersAndConsumption() {
        ServerRunner.logIn();
        MoneyActivity activity = openMoney();
        // A logged-in account on the reset backend opens with 500 in the money field and 2 in the
        // other.
        assertEquals("500", text(activity, R.id.money_text_view));
        assertEquals("2", text(activity, R.id.zuanshi_text_view));

        ((ViewGroup) activity.findViewById(R.id.select_money)).getChildAt(2).performClick();
        assertEquals("100", text(activity, R.id.input));
        activity.findViewById(R.id.pay_zfb).performClick();
        // The Alipay result arrives asynchronously, so the loop waits up to 40 settles of 100 ms
        // for the failure toast.
        for (int i = 0; i < 40 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // WeChat fails at once with a toast, and the row loop below checks that no WeChat order
        // was made.
        activity.findViewById(R.id.pay_wx).performClick();
        settle(0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_history_deal).performClick();
        assertEquals(DealCheckActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_history_order).performClick();
        Intent ordersIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCheckActivity.class.getName(), ordersIntent.getComponent().getClassName());
        // The order screen is opened from the very intent the menu started. Row 0 is the newest
        // order: the failed Alipay order for 100, listed with +100.00 and +10000.
        OrderCheckActivity orders = open(OrderCheckActivity.class, ordersIntent);
        List<String> rows = rows((ListView) orders.findViewById(R.id.list_view));
        String newest = rows.get(0);
        assertTrue(newest, newest.contains("渠道：支付宝") && newest.contains("+100.00") && newest.contains("支付失败")
                && newest.contains("+10000 岩币"));
        for (String row : rows) {
            assertFalse("WeChat made an order: " + row, row.contains("微信"));
        }

        // A freshly opened wallet still reads 500, so neither failed payment changed the balance.
        assertEquals("500", text(openMoney(), R.id.money_text_view));
    }

    /** WeChat hands the payment's outcome to WXPayEntryActivity; paid or cancelled, the open wallet reloads the balance. */
    @Test
    public void weChatPayResultReloadsTheBalance() throws Exception {
        ServerRunner.logIn();
        MoneyActivity activity = openMoney();
        assertEquals("500", text(activity, R.id.money_text_view));

        // coins spent on chapters meanwhile; the WeChat order itself stays unpaid here
        ServerRunner.request("/chapter1/1?chapterId=105&buy=true", EnumMethodType.GET);
        PayResp paid = new PayResp();
        paid.prepayId = "wx-prepay-1";
        // weChatReturns delivers the PayResp to WXPayEntryActivity, which finishes itself. After a
        // settle the open wallet reads 485, which is 500 minus the 15 just spent.
        assertTrue(ServerRunner.weChatReturns(paid, "WXPayEntryActivity").isFinishing());
        settle(0);
        assertEquals("485", text(activity, R.id.money_text_view));

        ServerRunner.request("/chapter1/5?chapterId=502&buy=true", EnumMethodType.GET);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ServerRunner.weChatReturns(cancelled, "WXPayEntryActivity");
        settle(0);
        // A cancelled result reloads as well: 485 minus 12 for the second chapter gives 473.
        assertEquals("473", text(activity, R.id.money_text_view));
    }

    @Test
    public void amountOutsideOneTo999IsNotPaid() {
        ServerRunner.logIn();
        MoneyActivity activity = openMoney();
        EditText custom = (EditText) activity.findViewById(R.id.define);

        // The amount input follows the custom field only within range. 20 is copied, 1000 empties
        // the input, and 0 is also wiped from the field itself.
        custom.setText("20");
        assertEquals("20", text(activity, R.id.input));
        custom.setText("1000");
        assertEquals("", text(activity, R.id.input));
        custom.setText("0");
        assertEquals("", custom.getText().toString());
        assertEquals("", text(activity, R.id.input));

        // With the amount input empty, paying stops at a toast and goes no further.
        activity.findViewById(R.id.pay_zfb).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorIsAskedToBindPhoneFirst() {
        visitorLogIn();
        MoneyActivity activity = openMoney();
        // The visitor account starts at 0, and its first pay click shows the visitors' dialog
        // instead of placing an order.
        assertEquals("0", text(activity, R.id.money_text_view));

        activity.findViewById(R.id.pay_zfb).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.visitors_pay_message), shadowOf(dialog).getMessage().toString());
        // The negative button is the one that leads to BindPhoneActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(0);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // "继续充值" lets the next pay click go on to the order.
        activity.findViewById(R.id.pay_zfb).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // Only after the positive choice does a pay click reach Alipay and end in its failure
        // toast.
        activity.findViewById(R.id.pay_zfb).performClick();
        for (int i = 0; i < 40 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginTheWalletSendsToLogin() {
        MoneyActivity activity = openMoney();
        // Opening the wallet logged out keeps the content invisible, toasts, and starts the login
        // screen.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scroll_view).getVisibility());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
