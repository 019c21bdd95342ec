/*
 * Checks the danmaku emoticon menu against a host EditText. The send button starts disabled, and
 * an emoticon picked through the pager's item listener ends up as [呵呵] after the typed text. That
 * pick leaves send enabled, and a tap on send passes the whole text to the OnInputMenuListener.
 */
package com.solviro.reader.widget.emoticon;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonInputMenuForDanmakuTest {

    private String sent;

    /**
     * Depth-first search that returns the first view, in child order, that is an instance of type,
     * starting with the view itself; it gives null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emoticonsGoIntoTheHostTextAndSendPassesIt() {
        Context context = RuntimeEnvironment.getApplication();
        EditText editText = new EditText(context);
        EmoticonInputMenuForDanmaku menu = new EmoticonInputMenuForDanmaku(context);
        List<EmoticonGroup> groups = new ArrayList<EmoticonGroup>();
        groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        menu.init(editText, groups);
        menu.setOnInputMenuListener(new EmoticonInputMenuForDanmaku.OnInputMenuListener() {
            @Override
            public void clickSendButton(String text) {
                sent = text;
            }
        });
        Button send = EmoticonInputMenuForDanmaku.getSendButton(menu);
        // Read before any text is typed, so the disabled state belongs to an empty EditText.
        assertFalse(send.isEnabled());

        editText.setText("好看");
        // Reaches the item listener of the pager inside the first EmoticonMenu found in the menu's
        // view tree, then fires it directly for SMILE instead of tapping a laid-out page.
        EmoticonPagerView pager = EmoticonMenu.getPagerView(find(menu, EmoticonMenu.class));
        EmoticonPagerView.getItemClickListener(pager).onExpressionClicked(EnumEmoticon.SMILE);

        // SMILE is written as [呵呵] right after the typed 好看, and send is enabled only once this
        // text is in place.
        assertEquals("好看[呵呵]", editText.getText().toString());
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("好看[呵呵]", sent);
    }
}
