/*
 * Binds a list of donation records, each a JSONObject, to list rows that show the giver's avatar,
 * name, donation count with a type icon, and time. Each row view is inflated once and then reused
 * through a ViewHolder kept in the view's tag. Avatar paths that are not absolute URLs get the
 * image server domain prepended before the image loader fetches them.
 */
package com.solviro.reader.activity.donate;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * List adapter over the donation records passed to the constructor; the list is held by reference,
 * not copied.
 */
public class DonateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * May be null, in which case the adapter reports no rows.
     */
    private List<JSONObject> items;

    public DonateAdapter(Context context, List<JSONObject> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getView for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw from List.get as usual.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // No null check here; getCount returning 0 for a null list keeps this from being reached.
        final JSONObject item = items.get(position);

        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // only happen for newly inflated rows.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_more_item, null);

            holder = new ViewHolder();
            holder.header = (ImageView)convertView.findViewById(R.id.img_head);
            holder.userName = (TextView)convertView.findViewById(R.id.user_name);
            holder.count = (TextView)convertView.findViewById(R.id.count);
            holder.createTime = (TextView)convertView.findViewById(R.id.create_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final String header = JsonUtil.getString(item, "iconUrlSmall");
        final String userName = JsonUtil.getString(item, "userName");
        final int count = JsonUtil.getInt(item, "count");
        final String createTime = JsonUtil.getString(item, "createTime");
        final EnumDonateType donateType = EnumDonateType.getEnum(JsonUtil.getInt(item, "type"));

        //头像
        String fullHeader = header;
        // A path such as "avatar/1.png" becomes IMG_SERVER_DOMAIN + "avatar/1.png"; values
        // starting with "http" (including "https") and null are passed through unchanged.
        if (header != null && !header.startsWith("http")) {
            fullHeader = Constants.IMG_SERVER_DOMAIN + header;
        }
        ImageLoader.getInstance().displayImage(fullHeader, holder.header, ImageLoaderOptUtils.getHeaderOpt());

        //用户名
        holder.userName.setText(userName);

        //打赏数量
        holder.count.setText(Html.fromHtml("× <font color='" + context.getString(R.string.donate_money_color) + "'>" + count + "</font>"));
        // The left drawable is only set when the numeric type maps to a known EnumDonateType.
        if (donateType != null) {
            holder.count.setCompoundDrawablesWithIntrinsicBounds(donateType.getResId(), 0, 0, 0);
        }

        //打赏时间
        holder.createTime.setText(createTime);

        return convertView;
    }

    /**
     * Caches the four child views of a row so reused rows skip the lookups.
     */
    public static class ViewHolder {
        public ImageView header;
        public TextView userName;
        public TextView count;
        public TextView createTime;
    }

}
