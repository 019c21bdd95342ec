/*
 * List adapter for the six genre labels. Each cell holds an icon and the genre text. Cells are
 * recycled through a view holder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 悬疑
 * 社会
 * 游戏
 * 科幻
 * 玄幻
 * 古言
 */
public class GenreAdapter extends BaseAdapter {

    /**
     * Order matters. HookedReadItemClickListener reads labels from this list by position and loads
     * books for position + 1, so index 0 maps to type 1 and index 5 to type 6.
     */
    List<String> genres = new ArrayList<String>(Arrays.asList("悬疑", "社会", "游戏", "科幻", "玄幻", "古言"));
    LayoutInflater inflater;

    public GenreAdapter(Context context) {
        this.inflater =  LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return genres.size();
    }

    @Override
    public Object getItem(int pos) {
        return genres.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, which is stable because the list is never changed here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's own layout params from its root
            // are not applied against the list.
            convertView = inflater.inflate(R.layout.activity_hooked_read_item2, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item2_img);
            holder.label = (TextView) convertView.findViewById(R.id.item2_text);
            convertView.setTag(holder);
        } else {
            // A recycled view already has its holder tag, so findViewById runs only once per
            // inflated cell.
            holder = (ViewHolder) convertView.getTag();
        }
        // The genre icons hooked_book_one_1 to _6 take the drawable ids right after hooked_book_one.
        holder.icon.setBackgroundResource(R.drawable.hooked_book_one + (position + 1));
        holder.label.setText(genres.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView label;
    }

}
