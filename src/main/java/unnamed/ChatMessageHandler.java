/*
 * Turns chat replies, delivered as JSON strings in the message object, into admin messages in an
 * AutoChatActivity. Only messages whose what is 1100 are acted on. Their code and text fields
 * decide whether the reply text or a fixed welcome text is posted, and the chat adapter is
 * refreshed afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class ChatMessageHandler
extends Handler {
    final AutoChatActivity activity;

    public ChatMessageHandler(AutoChatActivity autoChatActivity) {
        this.activity = autoChatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        JSONObject jSONObject = JsonUtil.getJSONObject((String)message.obj);
        String string = JsonUtil.getString(jSONObject, "code");
        String text = JsonUtil.getString(jSONObject, "text");
        // Any other what value falls through to default and is ignored, though the JSON above has
        // already been parsed for it.
        switch (message.what) {
            case 1100: {
                // error codes or an empty reply fall back to the welcome message
                if ("40001".equals(string) || "40002".equals(string) || "40004".equals(string) || "40007".equals(string) || text == null) {
                    AutoChatActivity.postAdminMsg(this.activity, "msg_type_text", "\u6b22\u8fce\u548c\u6211\u804a\u5929\u54e6~ \n\u5feb\u6377\u5e2e\u52a9\uff1a\n1\u3001\u5ba2\u670d\u8054\u7cfb\u7535\u8bdd\n2\u3001\u5c0f\u9ed1\u7684\u8d85\u80fd\u529b");
                    AutoChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
                    // Scrolls the list to the newest entry after the fallback text is posted,
                    // because size - 1 is the index of the last message.
                    AutoChatActivity.getChatListView(this.activity).setSelection(AutoChatActivity.getMsgList(this.activity).size() - 1);
                    break;
                }
                AutoChatActivity.postAdminMsg(this.activity, "msg_type_text", text);
                AutoChatActivity.getChatAdapter(this.activity).notifyDataSetChanged();
                break;
            }
            default: {
                break;
            }
        }
    }
}
