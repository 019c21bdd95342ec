/*
 * Handles the network reply for opening a book from the rank list. Stale or late replies are
 * dropped. Otherwise the loading view is hidden and clicks are re-enabled. A successful JSON
 * result is cached under the book URL for index arg1 and opened as a Book. A failure shows the
 * server's message, or a generic network error when that message is empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.rank.RankFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class RankBookHandlerCallback
implements Handler.Callback {
    final RankFragment rankFragment;

    public RankBookHandlerCallback(RankFragment rankFragmentSNDream) {
        this.rankFragment = rankFragmentSNDream;
    }

    @Override
    public boolean handleMessage(Message message) {
        // For example, if the fragment's current version is 3, a reply tagged arg2 = 2 from an
        // earlier tap is discarded, so only the latest request opens a book.
        if (RankFragment.hasDestroyed(this.rankFragment) || message.arg2 < RankFragment.getOpenBookVersion(this.rankFragment)) {
            return false;
        }
        if (RankFragment.getLoadingView(this.rankFragment) != null) {
            RankFragment.loadingViewOf(this.rankFragment).setVisibility(View.INVISIBLE);
        }
        this.rankFragment.enableClick();
        String string = (String)message.obj;
        JSONObject jSONObject = JsonUtil.getJSONObject(string);
        if (JsonUtil.getBoolean(jSONObject, "result")) {
            int arg1 = message.arg1;
            LogUtil.logd("bookStr2", string);
            StringHelper.saveCacheString(string, RankFragment.getBookUrl(this.rankFragment, arg1));
            Book book = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(string), "book"));
            this.rankFragment.open(book);
        } else {
            String errorMessage = JsonUtil.getString(jSONObject, "message");
            if (StringUtil.strIsNull(errorMessage)) {
                // Toasts are shown only while the fragment is attached, since getActivity and
                // getResources need a host activity.
                if (this.rankFragment.isAdded()) {
                    Toast.makeText(this.rankFragment.getActivity(), this.rankFragment.getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (this.rankFragment.isAdded()) {
                Toast.makeText(this.rankFragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback, the same
        // as in the early return above.
        return false;
    }
}
