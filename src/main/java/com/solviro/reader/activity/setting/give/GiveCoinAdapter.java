/*
 * Binds each coin record to an item_give_coin row. The title comes from the consume type's
 * description, the time is formatted to the second, and the price is shown as a credit.
 */
package com.solviro.reader.activity.setting.give;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.List;

public class GiveCoinAdapter extends BaseQuickAdapter<GiveCoinBean.DataBean.ItemsBean, BaseViewHolder> {

    GiveCoinAdapter(@Nullable List<GiveCoinBean.DataBean.ItemsBean> data) {
        super(R.layout.item_give_coin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveCoinBean.DataBean.ItemsBean item) {
        helper.setText(R.id.tv_title, item.getEnumConsumeType().getDesc());
        helper.setText(R.id.tv_time, DateUtils.getDateToString(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // The plus sign is prepended to whatever the price is, so a price of 5 shows as "+5".
        helper.setText(R.id.tv_number, "+" + item.getPrice());
    }
}
