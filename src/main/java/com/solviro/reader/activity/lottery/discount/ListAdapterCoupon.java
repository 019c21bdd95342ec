/*
 * Backs a coupon picker list that has a single selected position. Each row shows a name, a rule
 * line and an amount built from the coupon's "price" and "minmum" keys, plus an icon visible only
 * on the selected row. Callers move the selection by index or by coupon "id". Every change calls
 * notifyDataSetChanged so the icon moves to the new row, and getSelectedCoupon reads the coupon at
 * that index back.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * 组合套餐优惠券列表的adapter
 * </pre>
 *
 */
public class ListAdapterCoupon extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<JSONObject> coupons;
    /**
     * Starts at 0, so the first coupon counts as selected until a caller changes it.
     */
    private int selectedPosition = 0;

    public ListAdapterCoupon(Context context, List<JSONObject> coupons) {
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the coupon at the selected position, or null when the list is null or too short
     * to hold that position.
     */
    public JSONObject getSelectedCoupon() {
        return selectedPosition < getCount() ? (JSONObject)getItem(selectedPosition) : null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows so the old row hides its icon and the new one shows it.
        notifyDataSetChanged();
    }

    /**
     * Linear scan by "id" in which the first match wins. With no match or an empty list, the
     * selection stays as it was.
     */
    public void setSelectedPositionByCouponId(int couponId) {
        if (coupons == null || coupons.size() <= 0) {
            return;
        }
        for (int i = 0; i < coupons.size(); i++) {
            int id = JsonUtil.getInt(coupons.get(i), "id");
            if (id == couponId) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    /**
     * Returns 0 both for a match at index 0 and when nothing matches or the list is empty, so the
     * result alone cannot tell these cases apart.
     */
    public int getSelectedPositionByCouponId(int couponId) {
        if (coupons == null || coupons.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < coupons.size(); i++) {
            int id = JsonUtil.getInt(coupons.get(i), "id");
            if (id == couponId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the grid adapters, the id here is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_bale_coupon, parent, false);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageView_coupon_selected);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_coupon_name);
            holder.descText = (TextView) convertView.findViewById(R.id.textView_coupon_desc);
            holder.moneyText = (TextView) convertView.findViewById(R.id.textView_coupon_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject coupon = (JSONObject) getItem(position);
        if (coupon != null) {
            String price = JsonUtil.getString(coupon, "price");
            String minimum = JsonUtil.getString(coupon, "minmum");
            holder.nameText.setText("组合套餐" + price + "元优惠券");
            // For example, price "10" and minimum "50" give the rule line 满50元立减10元, and the
            // amount view shows "10".
            holder.descText.setText("满" + minimum + "元立减" + price + "元");
            holder.moneyText.setText(price);
            if (position == selectedPosition) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not they are selected.
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView selectedIcon;
        TextView nameText;
        TextView descText;
        TextView moneyText;
    }
}
