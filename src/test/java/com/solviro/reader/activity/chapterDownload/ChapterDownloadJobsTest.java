/*
 * Runs ChapterDownloadActivity: listing a book's volumes and chapters with price and state,
 * selecting rows, paying with coins, and starting ChapterDownloadService. Other tests cover
 * refusals for a logged-out user, a zero balance, a short book and a limited-free book. After a
 * reset and logIn, the balance reads 500. To read rows, helpers measure and lay out the decor view
 * so the ExpandableListView creates its rows. Each row is then flattened to its visible texts
 * joined by "|". startedService drains recorded service starts until one targets the wanted class.
 */
package com.solviro.reader.activity.chapterDownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.ServerRunner.request;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing chapters to download, paying for them, and the progress the download service reports. */
@RunWith(ServerRunner.class)
public class ChapterDownloadJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resetting restores the 500-coin balance the download and recharge tests start from.
        ServerRunner.backend().reset();
    }

    /** Opens the screen as the book detail's download button does. */
    private Activity open(int bookId) {
        Intent intent = new Intent(app, ChapterDownloadActivity.class);
        intent.putExtra("bookId", bookId);
        Activity activity = Robolectric.buildActivity(ChapterDownloadActivity.class, intent).setup().get();
        settle(0);
        settle(0);
        return activity;
    }

    /** Every row of the list as its visible texts, e.g. "第五章 夜雨客栈|15岩币". */
    private static List<String> shown(Activity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        View root = activity.getWindow().getDecorView();
        // Without measure and layout the list creates no row views; a 2000-pixel height leaves
        // room for all seven rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        // Invisible views yield nothing, so a hidden state label such as "已下载" is absent from the
        // joined text until it is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (t.length() > 0) {
                    // A separator goes only between non-empty parts: "第五章 夜雨客栈" and "15岩币" join as
                    // "第五章 夜雨客栈|15岩币".
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickRow(Activity activity, int row) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        // The row index counts laid-out children, so shown must have laid the list out since the
        // last change.
        list.getChildAt(row).performClick();
    }

    /** The intents of the services started since the last call that run the given class. */
    private Intent startedService(Class<?> cls) {
        Intent intent;
        // Non-matching intents are consumed too, so a later call never sees them; null comes back
        // once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }


    @Test
    public void buysAndDownloadsTheChosenChaptersShowingProgress() {
        ServerRunner.logIn();
        Activity activity = open(1);
        ((ExpandableListView) activity.findViewById(R.id.expandableListView)).expandGroup(1);
        // Expanding group 1 adds volume two's chapters, giving seven rows: two volume headers and
        // five chapters.
        assertEquals(Arrays.asList("第一卷 少年出山|全选", "第一章 山门雪|免费", "第二章 旧剑|免费", "第三章 下山|免费",
                "第二卷 江湖夜雨|全选", "第四章 渡口|已购买", "第五章 夜雨客栈|15岩币"), shown(activity));
        assertEquals("500", text(activity, R.id.textView_chapter_download_balance));
        assertEquals("请选择下载的章节", text(activity, R.id.textView_chapter_download));

        clickRow(activity, 6);
        // Lays the list out again after the click so group row 0 is a current child.
        shown(activity);
        ((ViewGroup) ((ExpandableListView) activity.findViewById(R.id.expandableListView)).getChildAt(0))
                .findViewById(R.id.layout_group_selector).performClick();
        // Goes two parents up from the chapter count text to the view holding the whole summary
        // line.
        View counts = (View) activity.findViewById(R.id.textView_chapter_download_chapter_count).getParent().getParent();
        // The group selector adds volume one's three free chapters and row 6 adds chapter five,
        // giving 4 chapters; only chapter five costs anything, 15 coins.
        assertEquals("已选|4|章|需|15|岩币|余额|500|岩币", ServerRunner.texts(counts));
        assertEquals("购买并下载", text(activity, R.id.textView_chapter_download));

        activity.findViewById(R.id.textView_chapter_download).performClick();
        Intent service = startedService(ChapterDownloadService.class);
        assertEquals(1, service.getIntExtra("bookId", 0));
        // Chapter 104 is absent: it was already bought and was not selected.
        assertEquals(Arrays.asList(101, 102, 103, 105), service.getIntegerArrayListExtra("chapterIdList"));
        // The recorded start is only an intent, so the service is built and started by hand to run
        // the download.
        Robolectric.buildService(ChapterDownloadService.class, service).create().startCommand(0, 1);
        // Polls up to 40 times at 100 ms each until the button reports that all chapters are done.
        for (int i = 0; i < 40 && !"全部章节下载完成".equals(text(activity, R.id.textView_chapter_download)); i++) {
            settle(100);
        }
        assertEquals("全部章节下载完成", text(activity, R.id.textView_chapter_download));
        // Only the four selected chapters gain "已下载"; chapter four keeps "已购买" alone.
        assertEquals(Arrays.asList("第一卷 少年出山|全选", "第一章 山门雪|免费|已下载", "第二章 旧剑|免费|已下载", "第三章 下山|免费|已下载",
                "第二卷 江湖夜雨|全选", "第四章 渡口|已购买", "第五章 夜雨客栈|15岩币|已下载"), shown(activity));

        activity.finish();
        Activity again = open(1);
        ((ExpandableListView) again.findViewById(R.id.expandableListView)).expandGroup(1);
        // 500 minus the 15 paid for chapter five leaves 485, and on reopening chapter five shows
        // "已购买" instead of its price.
        assertEquals("485", text(again, R.id.textView_chapter_download_balance));
        assertEquals("第五章 夜雨客栈|已购买|已下载", shown(again).get(6));
    }

    @Test
    public void tooFewCoinsSendsToRecharge() {
        ServerRunner.logIn();
        // the seeded user gives all 500 coins away first
        assertTrue(JsonUtil.getBoolean(request("/donate/1?type=2&count=1&content=good", EnumMethodType.POST), "result"));
        Activity activity = open(1);
        ((ExpandableListView) activity.findViewById(R.id.expandableListView)).expandGroup(1);
        // A balance of 0 confirms the donation above took the whole 500.
        assertEquals("0", text(activity, R.id.textView_chapter_download_balance));
        shown(activity);
        clickRow(activity, 6);
        // With a priced chapter selected and no coins, the button offers recharging instead of
        // buying.
        assertEquals("余额不足，去充值", text(activity, R.id.textView_chapter_download));
        activity.findViewById(R.id.textView_chapter_download).performClick();
        assertEquals(MoneyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Paying is refused, so no download service start was recorded.
        assertEquals(null, startedService(ChapterDownloadService.class));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        Activity activity = open(1);
        // Opening without a login shows this toast and starts the login screen for a result.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void shortAndLimitedFreeBooksCannotBeDownloaded() {
        ServerRunner.logIn();
        Activity shortBook = open(4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("短篇小说暂不支持下载呢，您可以购买全本后在线阅读\n╮(￣▽￣)╭", shadowOf(dialog).getMessage().toString());
        // The positive button closes the dialog and finishes the screen; the settle lets that run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertTrue(shortBook.isFinishing());

        Activity limitFree = open(3);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("限免图书暂不支持下载呢\n╮(￣▽￣)╭", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertTrue(limitFree.isFinishing());
    }
}
