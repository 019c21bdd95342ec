/*
 * Checks the chat screen using MessageJobsTest's open and rows helpers. The bot answers sent
 * lines, input like "你好##" is rejected, and history can be cleared. A new visit reloads the
 * earlier rows from the database before greeting again. say types a line, clicks send and settles
 * twice. shown strips the time-stamp prefix so row comparisons do not depend on the clock.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.open;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat bot: answers from the chat service, history kept in the app's database. */
@RunWith(ServerRunner.class)
public class ChatJobsTest {

    /**
     * Greeting the bot adds at the end of every visit.
     */
    private static final String WELCOME = "欢迎和我聊天哦~";

    private static AutoChatActivity openChat() {
        return open(AutoChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), AutoChatActivity.class)).get();
    }

    private static void say(AutoChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_sms)).setText(text);
        chat.findViewById(R.id.send_sms).performClick();
        settle(0);
        settle(0);
    }

    /** The rows without their time stamps, which show whenever the clock's minute changes between messages. */
    private static List<String> shown(AutoChatActivity chat) {
        List<String> rows = new ArrayList<String>();
        for (String row : rows((ListView) chat.findViewById(R.id.message_chat_listview))) {
            // A stamped row starts with two digits, a dash, two digits, a space, a clock time and
            // a bar. replaceFirst drops only that leading prefix, so "05-12 09:30|hi" becomes
            // "hi".
            rows.add(row.replaceFirst("^\\d\\d-\\d\\d \\d\\d:\\d\\d\\|", ""));
        }
        return rows;
    }

    @Test
    public void botAnswersAndHistoryIsKept() {
        AutoChatActivity chat = openChat();
        List<String> rows = shown(chat);
        // A fresh chat shows two rows, the second holding the greeting.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains(WELCOME));
        // a question with a space and non-ASCII text goes into the request's query
        say(chat, "青云剑歌 讲的是什么？");
        say(chat, "3 加 4");
        rows = shown(chat);
        // Each say adds the question and its answer, so two calls take 2 rows to 6.
        assertEquals(rows.toString(), 6, rows.size());
        assertEquals("青云剑歌 讲的是什么？", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).startsWith("《青云剑歌》，林清远 著，连载中。"));
        assertEquals("3 加 4 = 7", rows.get(5));

        // a new visit shows the history from the database, then greets again
        rows = shown(openChat());
        // The reopened screen loads the 6 stored rows and appends one greeting, giving 7.
        assertEquals(rows.toString(), 7, rows.size());
        assertEquals("青云剑歌 讲的是什么？", rows.get(2));
        assertEquals("3 加 4 = 7", rows.get(5));
        assertTrue(rows.get(6), rows.get(6).contains(WELCOME));
    }

    @Test
    public void badInputIsRejectedAndHistoryCanBeCleared() {
        AutoChatActivity chat = openChat();
        say(chat, "你好##");
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        // The rejected line adds no rows: there are still 2.
        assertEquals(2, shown(chat).size());
        say(chat, "3 乘 5");
        assertEquals(4, shown(chat).size());

        chat.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // After the clear one row remains. A reopened chat again shows just 2 rows ending with the
        // greeting, so the cleared messages are gone from the database too.
        assertEquals(1, shown(chat).size());
        List<String> rows = shown(openChat());
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains(WELCOME));
    }
}
