/*
 * Supplies list rows for card log entries, each a JSON object read for its date, description and
 * prize. A row is inflated only when no recycled view is offered. Its three text views are cached
 * in a ViewHolder stored as the view's tag, so later binds skip the lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class CardLogAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<JSONObject> items;

    public CardLogAdapter(Context context, List<JSONObject> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id changes whenever entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject json = this.items.get(position);
        // A recycled view already carries its ViewHolder tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.activity_card_log_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.log_time);
            holder.taskView = (TextView) convertView.findViewById(R.id.log_task);
            holder.giftView = (TextView) convertView.findViewById(R.id.log_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String time = JsonUtil.getString(json, "date");
        String prize = JsonUtil.getString(json, "prize");
        String task = JsonUtil.getString(json, "desc");
        // The prize text gets a fixed suffix appended, while the date and description are shown
        // exactly as read.
        holder.giftView.setText(prize + "岩币");
        holder.timeView.setText(time);
        holder.taskView.setText(task);
        return convertView;
    }

    /**
     * Holds the three text views of one row so that binding a recycled row needs no view lookups.
     */
    class ViewHolder {
        private TextView giftView;
        private TextView taskView;
        private TextView timeView;
    }
}
