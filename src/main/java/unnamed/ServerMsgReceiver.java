/*
 * Handles server message broadcasts for the shelf. It parses the "serverMsg" JSON extra into a
 * ServerMsg and reads a bookId from its content. It then either removes that book from the shelf
 * adapter or reloads the shelf on logout; other message types are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class ServerMsgReceiver extends BroadcastReceiver {
    final ShelfFragmentGrid shelfFragment;

    public ServerMsgReceiver(ShelfFragmentGrid shelfFragment) {
        this.shelfFragment = shelfFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String serverMsgJson = intent.getStringExtra("serverMsg");
        // Null or empty payloads are dropped before any parsing.
        if (serverMsgJson == null || serverMsgJson.length() <= 0) {
            return;
        }
        ServerMsg msg = ServerMsg.getServerMsg(serverMsgJson);
        JSONObject json = JsonUtil.getJSONObject(msg.getContent());
        // bookId is read for every message type, though only SHELF_DEL uses it.
        int bookId = JsonUtil.getInt(json, "bookId");

        switch (msg.getEnumMQTTType()) {
            case SHELF_DEL:
                ShelfFragmentGrid.getShelfAdapter(shelfFragment).removeBook(bookId);
                break;
            case LOGOUT:
                shelfFragment.reloadShelfFromDB(true, 1);
                break;
        }
    }
}
