package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.BaseReadFragment;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 章节删除, 提示
 */
public class ChapterDelReceiver extends BroadcastReceiver {
    final BaseReadFragment fragment;

    public ChapterDelReceiver(BaseReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 章节删除, 提示
        String serverMsgStr = intent.getStringExtra("serverMsg");
        // A missing or empty "serverMsg" extra returns before any parsing.
        if (null == serverMsgStr || serverMsgStr.length() <= 0) {
            return;
        }
        ServerMsg serverMsgO = ServerMsg.getServerMsg(serverMsgStr);
        JSONObject serverMsg = JsonUtil.getJSONObject(serverMsgO.getContent());
        int tempBookId = JsonUtil.getInt(serverMsg, "bookId");
        // Messages about a book other than the open one are dropped.
        if (tempBookId != fragment.bookId) {
            return;
        }
        // Only CHAPTER_DEL is acted on; every other type reaches default and does nothing.
        switch (serverMsgO.getEnumMQTTType()) {
            case CHAPTER_DEL:
                if (JsonUtil.getInt(serverMsg, "chapterId") == fragment.currChapterId) {
                    int tempId = fragment.preChapterId;
                    // The previous chapter is the target; without one, the next chapter is used.
                    // A reload happens only when the target id is above 0.
                    if (tempId <= 0 && fragment.nextChapterId > 0) {
                        tempId = fragment.nextChapterId;
                    }

                    if (tempId > 0) {
                        // The intent's "chapterId" is only updated while the fragment is attached,
                        // but the reload of the target chapter runs either way.
                        if (fragment.isAdded()) {
                            fragment.activity.getIntent().putExtra("chapterId", tempId);
                        }
                        fragment.currChapterId = tempId;
                        fragment.reloadContent();
                        if (fragment.isAdded()) {
                            Toast.makeText(fragment.getActivity(), R.string.read_chapter_del, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
