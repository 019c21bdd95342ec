/*
 * Tests of a book's review list, review detail and review editor, run against a backend reset
 * before each test. The shared helpers come from MessageJobsTest: open starts an activity, follow
 * picks up the activity just started, send submits text, and rows returns each list row as a
 * string with its fields joined by a vertical bar. openList opens the list for book 1, and tab
 * finds the list of the newest or best tab through its fragment's showType argument. Deletes go
 * through confirm. Most tests reopen a screen afterwards to check that the change came back from
 * the backend and not just from local state.
 */
package com.solviro.reader.activity.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.setting.user.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.follow;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.open;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.rows;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews of a book, a review with its replies, write a review. */
@RunWith(ServerRunner.class)
public class ReviewJobsTest {

    /**
     * Application context taken from Robolectric in seed, used to build intents, look up string
     * resources and read activities started outside an activity.
     */
    private Application app;

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The review list of book 1 as the book's detail page opens it. */
    private ReviewListActivity openList() {
        Intent intent = new Intent(app, ReviewListActivity.class);
        intent.putExtra("bookId", 1);
        intent.putExtra("bookName", "青云剑歌");
        ReviewListActivity list = open(ReviewListActivity.class, intent).get();
        // The settle call runs before returning, so tab can find the fragments and their lists
        // when a test asks for them.
        settle(600);
        return list;
    }

    /** The list of the newest (0) or best (1) tab. */
    private static ListView tab(ReviewListActivity activity, int showType) {
        // Only ReviewListFragment instances are checked, matched on the showType int in their
        // arguments; an AssertionError names the tab if none matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReviewListFragment && f.getArguments().getInt("showType") == showType) {
                return (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        throw new AssertionError("no tab " + showType);
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog and then settles twice before the
        // test reads the results of the confirmed action.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        settle(600);
    }

    private static void clickRow(ListView list, int row) {
        // rows is called first for its effect on the list, because getChildAt only returns row
        // views the list has already created.
        rows(list);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private static String rowsOf(ListView list) {
        // String form of the rows, used as the failure message of assertions.
        return rows(list).toString();
    }

    @Test
    public void listShowsNewestAndBestLikesAndDeletes() {
        ServerRunner.logIn();
        ReviewListActivity activity = openList();
        ListView newest = tab(activity, 0);
        List<String> rows = rows(newest);
        // Two reviews plus a closing row carrying the no_more text make three rows; the logged-in
        // reader's own review is first and ends with the delete label and a like count of 0.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("书友小林|") && rows.get(0).contains("|追更中|渡口那一章")
                && rows.get(0).contains("|青衫客：我猜她就是沈前辈的师妹。|") && rows.get(0).endsWith("|删除|0"));
        assertTrue(rows.get(1), rows.get(1).startsWith("青衫客|") && rows.get(1).contains("|[精]|剑意写得好|")
                && rows.get(1).endsWith("|0"));
        assertEquals(app.getString(R.string.no_more), rows.get(2));
        // The best tab lists the same two reviews in the opposite order.
        rows = rows(tab(activity, 1));
        assertTrue(rows.get(0), rows.get(0).contains("|剑意写得好|"));
        assertTrue(rows.get(1), rows.get(1).contains("|追更中|"));

        // like the other reader's review, delete the own one
        newest.getChildAt(1).findViewById(R.id.goodLayout).performClick();
        settle(0);
        // The like count is the last field, so liking the second review changes its ending from 0
        // to 1.
        assertTrue(rowsOf(newest), rows(newest).get(1).endsWith("|1"));
        newest.getChildAt(0).findViewById(R.id.review_delete).performClick();
        confirm();
        rows = rows(newest);
        assertEquals(rows.toString(), 2, rows.size());
        // After the own review is deleted, the remaining review plus the closing row give two
        // rows, and the like made before still shows 1.
        assertTrue(rows.get(0), rows.get(0).contains("|剑意写得好|") && rows.get(0).endsWith("|1"));

        // A freshly opened list shows the delete and the like, so both reached the backend.
        rows = rows(tab(openList(), 1));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|1"));
    }

    @Test
    public void detailShowsRepliesRepliesLikesAndDeletes() {
        ServerRunner.logIn();
        clickRow(tab(openList(), 0), 1);
        ReviewDetailActivity detail = (ReviewDetailActivity) follow(ReviewDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.replyList);
        List<String> rows = rows(list);
        // Row 0 is the review itself, ending with its reply total and like count; rows 1 to 3 are
        // its three replies, the third answering the second.
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("剑意写得好|青衫客|") && rows.get(0).contains("|第二章磨剑那段")
                && rows.get(0).endsWith("|共3条|0"));
        assertTrue(rows.get(1), rows.get(1).startsWith("晚风|") && rows.get(1).contains("|同感，那句"));
        assertTrue(rows.get(2), rows.get(2).startsWith("书友小林|") && rows.get(2).endsWith("|删除|0"));
        assertTrue(rows.get(3), rows.get(3).contains("|回复@书友小林：同意，刷锅那段就看得出来。|"));

        // a reply to the review, then one to another reader's reply
        send(detail, "师徒关系写得真好");
        assertEquals(app.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        rows = rows(list);
        // Sending a reply raises the total in the header from 3 to 4 and appends the new reply as
        // row 4.
        assertTrue(rows.get(0), rows.get(0).endsWith("|共4条|0"));
        assertTrue(rows.get(4), rows.get(4).startsWith("书友小林|") && rows.get(4).contains("|师徒关系写得真好|"));
        clickRow(list, 1);
        EditText input = (EditText) detail.findViewById(R.id.editText_comment);
        // Picking a reply pre-fills the input with a prefix addressed to that reply's author.
        assertEquals("回复@晚风：", input.getText().toString());
        // picking the reply again keeps typed text that has a colon of its own
        input.append("刷锅那句：");
        clickRow(list, 1);
        // Picking the same reply again keeps text typed after the prefix, even when that text
        // contains its own full-width colon.
        assertEquals("回复@晚风：刷锅那句：", input.getText().toString());
        input.setText("回复@晚风：");
        // The input is reset to the bare prefix and the reply text is sent after it, so the
        // backend receives it as an answer to the picked reply.
        send(detail, input.getText() + "刷锅那句我也笑了");

        // like a reply, delete the own one
        rows(list);
        list.getChildAt(1).findViewById(R.id.goodLayout).performClick();
        settle(0);
        rows(list);
        // Row 2 is the logged-in reader's own reply; it is deleted after the reply in row 1 is
        // liked.
        list.getChildAt(2).findViewById(R.id.reply_delete).performClick();
        confirm();

        detail = (ReviewDetailActivity) open(ReviewDetailActivity.class, detail.getIntent()).get();
        rows = rows((ListView) detail.findViewById(R.id.replyList));
        // the deleted reply goes with the answer to it
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|共3条|0"));
        assertTrue(rows.get(1), rows.get(1).startsWith("晚风|") && rows.get(1).endsWith("|1"));
        assertTrue(rows.get(2), rows.get(2).contains("|师徒关系写得真好|"));
        assertTrue(rows.get(3), rows.get(3).contains("|回复@晚风：刷锅那句我也笑了|"));
    }

    @Test
    public void ownReviewIsDeletedFromItsDetail() {
        ServerRunner.logIn();
        clickRow(tab(openList(), 0), 0);
        ReviewDetailActivity detail = (ReviewDetailActivity) follow(ReviewDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.replyList);
        rows(list);
        // Row 0 is the review header, where the delete control for the reader's own review sits.
        list.getChildAt(0).findViewById(R.id.review_delete).performClick();
        confirm();
        assertEquals("评论删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the review from its detail closes the detail screen; the reopened list then has
        // the other review plus the closing row.
        assertTrue(detail.isFinishing());
        List<String> rows = rows(tab(openList(), 0));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("|剑意写得好|"));
    }

    @Test
    public void writtenReviewIsPostedAndHeadsTheList() {
        ServerRunner.logIn();
        ReviewListActivity list = openList();
        list.findViewById(R.id.img_edit_review).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        EditReviewActivity edit = open(EditReviewActivity.class, started).get();
        ((EditText) edit.findViewById(R.id.title)).setText("沈前辈");
        ((EditText) edit.findViewById(R.id.content)).setText("好");
        edit.findViewById(R.id.button_send).performClick();
        settle(0);
        settle(0);
        // A content of one character is refused with the minimum-length toast and nothing is
        // posted.
        assertEquals("评论内容至少5个字", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.content)).setText("残魂前辈的来历，越读越想知道。");
        edit.findViewById(R.id.button_send).performClick();
        settle(0);
        settle(0);
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // A successful post ends the editor with result code 100; passing that result to the list
        // makes it reload, so the new review heads the newest tab as one of four rows.
        assertEquals(100, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(started, 100, shadowOf(edit).getResultIntent());
        List<String> rows = rows(tab(list, 0));
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("|沈前辈|残魂前辈的来历，越读越想知道。|"));

        // The freshly opened list shows the same new review, so the post reached the backend.
        rows = rows(tab(openList(), 0));
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("|沈前辈|"));
    }

    @Test
    public void formAndLoginRules() {
        // not logged in: liking, writing and replying ask for a login
        ReviewListActivity list = openList();
        rows(tab(list, 0));
        // Without a login, liking, opening the editor and replying each toast a login prompt; the
        // editor and reply paths also start the login screen.
        tab(list, 0).getChildAt(0).findViewById(R.id.goodLayout).performClick();
        assertEquals("登录后再来点赞吧！", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.img_edit_review).performClick();
        assertEquals(app.getString(R.string.login_before_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        clickRow(tab(list, 0), 0);
        Activity detail = follow(ReviewDetailActivity.class);
        send(detail, "写得好");
        assertEquals(app.getString(R.string.login_before_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a title over 20 characters keeps the send button off
        Intent intent = new Intent(app, EditReviewActivity.class);
        intent.putExtra("bookId", 1);
        EditReviewActivity edit = open(EditReviewActivity.class, intent).get();
        ((EditText) edit.findViewById(R.id.content)).setText("残魂前辈的来历，越读越想知道。");
        ((EditText) edit.findViewById(R.id.title)).setText("一二三四五六七八九十一二三四五六七八九十一");
        // Twenty-one title characters toast the limit and disable send, while exactly twenty
        // enable it again, so 20 is still allowed.
        assertEquals("标题最多20字", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.findViewById(R.id.button_send).isEnabled());
        ((EditText) edit.findViewById(R.id.title)).setText("一二三四五六七八九十一二三四五六七八九十");
        assertTrue(edit.findViewById(R.id.button_send).isEnabled());
        // sending without a login
        edit.findViewById(R.id.button_send).performClick();
        // With a valid form but no login, send toasts its own login message.
        assertEquals(app.getString(R.string.login_before_commit_comment), ShadowToast.getTextOfLatestToast());
    }
}
