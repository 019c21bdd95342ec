package com.solviro.reader.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.sign.FreeAreaActivity;
import com.solviro.reader.activity.homepage.UserCommentActivity;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskRankActivity;
import com.solviro.reader.activity.read.LastChapterEndRecomend;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.AboutActivity;
import com.solviro.reader.activity.setting.AppActivity;
import com.solviro.reader.activity.setting.ContactActivity;
import com.solviro.reader.activity.setting.FollowWeiXinActivity;
import com.solviro.reader.activity.setting.Hooked.HookedDetailActivity;
import com.solviro.reader.activity.setting.Hooked.HookedReadActivity;
import com.solviro.reader.activity.setting.detail.BalanceStatementActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.notice.NoticeActivity;
import com.solviro.reader.activity.validemail.ChangeEmailActivity;
import com.solviro.reader.activity.validemail.ValidemailActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.SiteTypeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens no code of the app starts: each opens from its intent and shows its data. */
@RunWith(ServerRunner.class)
public class UnstartedScreensJobsTest {

    @Before
    public void seed() throws Exception {
        // ServerRunner keeps one server for the whole JVM in the system properties, so whatever an
        // earlier test left on it is still there for the next one unless it is reset here.
        ServerRunner.backend().reset();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume, and the view hierarchy is
        // built before anything is settled.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Moving the clock 600 ms runs posts delayed up to that time, and its 20 idle rounds let
        // request replies arrive; the second call lets requests started by those replies finish
        // too.
        settle(600);
        settle(0);
        // The class name is the message, so a screen that finishes itself while opening fails with
        // its own name.
        assertFalse(cls.getSimpleName(), activity.isFinishing());
        return activity;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // Builds a bare explicit intent with no extras, for screens that need nothing from their
        // caller.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** All text the screen shows, laid out on a tall window. */
    private static String text(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The 3000 pixel height makes list views create a row for every item they can show, since
        // a ListView only builds children that fit; at a normal height, rows below the fold and
        // their texts would be missing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text inside hidden or
        // gone containers never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every TextView, empty ones included, adds its text plus '|', so neighbouring views
            // read like "雾港疑案|陈默|120钻石" (title, author, count) and a part can span several views.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void assertShows(Activity activity, String... parts) {
        String shown = text(activity);
        for (String part : parts) {
            // Only containment is checked, and the message carries the whole shown text so a
            // failure can be diagnosed from the log.
            assertTrue(activity.getClass().getSimpleName() + " lacks " + part + ": " + shown, shown.contains(part));
        }
    }

    @Test
    public void settingPages() {
        AboutActivity about = open(AboutActivity.class);
        assertShows(about, "当前版本：" + ReaderApplication.getVersionName());
        for (int i = 0; i < 5; i++) {
            // Five clicks on the version line are made before text_view_1 is expected visible; the
            // state after fewer clicks is not checked.
            about.findViewById(R.id.textView).performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.text_view_1).getVisibility());

        assertShows(open(ContactActivity.class), "010-55500001", "kefu@site-one.example");

        FollowWeiXinActivity follow = open(FollowWeiXinActivity.class);
        follow.findViewById(R.id.textView_follow).performClick();
        // The clipboard is read back from the system service, so the test proves the click really
        // copied the name and did not just show the toast.
        ClipboardManager clipboard = (ClipboardManager) follow.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SiteTypeUtil.getWeiXinName(), clipboard.getText().toString());
        assertEquals("公众号已复制到剪切板，请在微信搜索公众号", ShadowToast.getTextOfLatestToast());

        AppActivity apps = open(AppActivity.class);
        assertShows(apps, "岩读听书", "岩读漫画");
        ListView list = (ListView) apps.findViewById(R.id.list_view);
        // Clicks the second row (position 1, id 1); getChildAt(1) is that row only while the list
        // is scrolled to the top, which holds right after opening.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("确认下载 \"岩读漫画\" 吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bookLists() throws Exception {
        assertShows(open(RankActivity.class), "青云剑歌", "雾港疑案", "长街灯火");
        assertShows(open(LimitFreeActivity.class), "限时免费", "雾港疑案", "长街灯火");
        assertShows(open(FreeAreaActivity.class), "免费专区", "雾港疑案", "山海食肆");
        assertShows(open(LastChapterEndRecomend.class), "已是最后一章");

        HookedReadActivity hooked = open(HookedReadActivity.class);
        // Two books are expected, as read back through the activity's static getBooks accessor.
        assertEquals(2, HookedReadActivity.getBooks(hooked).size());
        // The genre list's first row, 悬疑, shows the first genre icon.
        ListView genres = (ListView) hooked.findViewById(R.id.hooked_read_typeList);
        // A null convertView makes the adapter inflate a new row for position 0, so the check does
        // not depend on which rows were laid out.
        View genre = genres.getAdapter().getView(0, null, genres);
        // The icon's background is a GradientDrawable; its color list's default color is compared
        // as an ARGB int with full alpha.
        assertEquals(0xFF8D6E63, ((android.graphics.drawable.GradientDrawable) genre.findViewById(R.id.item2_img)
                .getBackground()).getColor().getDefaultColor());

        // Local books: the shelf books that have downloaded chapters.
        assertShows(open(LocalBookActivity.class), "还没有下载的图书");
        // Seeds the local store through the app's own services: book 1 plus chapters 101 and 102,
        // which gives the two downloaded chapters the list shows.
        Book book = new Book();
        book.setBookId(1);
        book.setBookName("青云剑歌");
        BookService.addOrUpdateBook(book);
        ChapterService.saveChapter(1, 101, "第一章 山门雪", "雪落青云山。", "", "");
        ChapterService.saveChapter(1, 102, "第二章", "磨剑。", "", "");
        // A new instance is opened because the first one was built while the store was still
        // empty.
        LocalBookActivity local = open(LocalBookActivity.class);
        assertShows(local, "青云剑歌（已下载2章）");
        ListView books = (ListView) local.findViewById(R.id.list_view);
        // Clicking the first row starts the reader, and its bookId extra must be 1; the default of
        // 0 would show if the extra were missing.
        books.performItemClick(books.getChildAt(0), 0, 0);
        Intent read = shadowOf(local).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("bookId", 0));
    }

    @Test
    public void authorTaskPages() {
        assertShows(open(AuthorTaskActivityNew.class), "1. 青云剑歌  1280推荐票", "1. 雾港疑案  120钻石",
                "每投1张推荐票", "新书开张", "即将开始");
        // The same screen serves both ranks and picks one by rankType: 1 ranks by diamonds and 2
        // by recommendation tickets, as the expected texts show.
        Intent diamonds = new Intent(RuntimeEnvironment.getApplication(), AuthorTaskRankActivity.class).putExtra("rankType", 1);
        assertShows(open(AuthorTaskRankActivity.class, diamonds), "雾港疑案|陈默|120钻石", "青云剑歌|林清远|86钻石");
        Intent recommend = new Intent(RuntimeEnvironment.getApplication(), AuthorTaskRankActivity.class).putExtra("rankType", 2);
        assertShows(open(AuthorTaskRankActivity.class, recommend), "青云剑歌|林清远|1280推荐票", "雾港疑案|陈默|990推荐票");
    }

    @Test
    public void accountPages() {
        // Logs in first, so the session cookie is already set for the account screens' requests.
        ServerRunner.logIn();
        GiveCoinActivity coins = open(GiveCoinActivity.class);
        assertShows(coins, "我的赠币", "抽奖奖品", "+12");
        coins.findViewById(R.id.img_help).performClick();
        // The help icon's intent is taken as it was started and opened as NoticeActivity; the
        // class it names is not checked.
        Intent notice = shadowOf(coins).getNextStartedActivity();
        assertShows(open(NoticeActivity.class, notice), "什么是赠币？", "1赠币=1岩币");

        assertShows(open(BalanceStatementActivity.class), "充值记录", "订单号：1001", "+500 岩币");

        Intent comments = new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class)
                .putExtra("userId", 1).putExtra("title", "我的书评");
        assertShows(open(UserCommentActivity.class, comments), "我的书评", "《青云剑歌》", "追更中");

        // Mail check, then a new address that the next check goes to.
        ValidemailActivity valid = open(ValidemailActivity.class);
        valid.findViewById(R.id.button).performClick();
        settle(0);
        assertTrue(ServerRunner.backend().mail("reader@example.com").contains("/accounts/valid?token="));
        valid.findViewById(R.id.change).performClick();
        ChangeEmailActivity change = open(ChangeEmailActivity.class, shadowOf(valid).getNextStartedActivity());
        change.findViewById(R.id.button).performClick();
        // The first click comes before any address is typed and must be refused with this toast.
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.edit_email)).setText("lin@example.com");
        change.findViewById(R.id.button).performClick();
        // After a valid address, the change request has to complete; then the success toast shows
        // and the screen finishes.
        settle(0);
        assertEquals("邮箱已修改为 lin@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The first screen is still open, and its button now sends the check to the new address,
        // which proves the server took the change.
        valid.findViewById(R.id.button).performClick();
        settle(0);
        assertTrue(ServerRunner.backend().mail("lin@example.com").contains("/accounts/valid?token="));
    }
}
