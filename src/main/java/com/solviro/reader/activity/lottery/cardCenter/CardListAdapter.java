/*
 * Fills one card list page: each JSON card becomes a row whose title, description, ticket image
 * and use button depend on its enumCardType and enumCardStatus. Rows are recycled through a
 * ViewHolder stored as the view's tag. The use button gets a listener object built for each row. A
 * single static CardUseClickListener, set by the activity, is shared by every adapter instance.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.CardOtherFirstClickListener;
import unnamed.CardOtherSecondClickListener;
import unnamed.CardOtherThirdClickListener;
import unnamed.CardUseItemClickListener;

/**
 * 类介绍:卡券列表适配器
 */
public class CardListAdapter extends BaseAdapter {
    List<JSONObject> cardItems;
    LayoutInflater inflater;

    /**
     * Static, so it is shared by all adapters and the last setClickListener call wins; it stays
     * null until a call is made.
     */
    private static CardUseClickListener clickListener;

    public static CardUseClickListener getClickListener() {
        return clickListener;
    }

    public CardListAdapter(Context context, List<JSONObject> items) {
        this.cardItems = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cardItems.size();
    }

    @Override
    public Object getItem(int position) {
        return cardItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, because the rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        JSONObject item = cardItems.get(position);
        // A view is inflated only when none is recycled; otherwise the holder from the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_card_content_view_item, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.card_item_title);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.card_item_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.card_item_content);
            viewHolder.useButton = (TextView) convertView.findViewById(R.id.card_item_use);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.img_cardType);
            viewHolder.cardImage = (ImageView) convertView.findViewById(R.id.card_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // lotteryId and cardId are read for every card but are passed on only for AUTHOR_LOTTERY
        // cards.
        JSONObject lotteryObject = JsonUtil.getJSONObject(item, "fromObject");
        JSONObject bookObject = JsonUtil.getJSONObject(lotteryObject, "book");
        int lotteryId = JsonUtil.getInt(lotteryObject,"lotteryId");
        int cardId = JsonUtil.getInt(item,"id");

        // finishTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the device's
        // default time zone.
        long time = JsonUtil.getLong(item,"finishTime");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String finishTime = sdf.format(new Date(time));
        viewHolder.timeText.setText("有效期至："+finishTime);

        // For a type outside the four below, both stay zero, and setBackgroundResource(0) then
        // clears the card image background.
        int useImage = 0;
        int finishImage = 0;

        if("REPLENISH".equals(JsonUtil.getString(item,"enumCardType"))){
            useImage = R.drawable.ticket_replenish;
            finishImage = R.drawable.ticket_replenish2;
            viewHolder.titleText.setText("补签卡");
            viewHolder.contentText.setText("1、补签卡仅限当日有效");
            viewHolder.useButton.setOnClickListener(new CardOtherFirstClickListener(this));
        } else if("LOTTERY".equals(JsonUtil.getString(item,"enumCardType"))){
            useImage = R.drawable.ticket_lottery;
            finishImage = R.drawable.ticket_lottery2;
            viewHolder.titleText.setText("抽奖券");
            viewHolder.contentText.setText("1、抽奖券3天内使用有效");
            viewHolder.useButton.setOnClickListener(new CardOtherSecondClickListener(this));
        } else if("DISCOUNT".equals(JsonUtil.getString(item,"enumCardType"))) {
            // The description field holds a JSON object encoded as a string, so it is parsed a
            // second time here. A minmum of 0 means there is no threshold; with minmum 50 and
            // price 10, the title reads ¥10 and the text ends 满50元使用.
            JSONObject objDiscrip = JsonUtil.getJSONObject(JsonUtil.getString(item, "description"));
            int money = JsonUtil.getInt(objDiscrip,"minmum");
            int reduce = JsonUtil.getInt(objDiscrip,"price");
            String dis = "";
            if(money == 0){
                useImage = R.drawable.ticket_discount1;
                finishImage = R.drawable.ticket_discount1_1;
                dis = "无使用门槛";
            }else{
                useImage = R.drawable.ticket_discount2;
                finishImage = R.drawable.ticket_discount2_2;
                dis = "满"+money+"元使用";
            }
            viewHolder.titleText.setText("优惠券 ¥"+reduce);
            viewHolder.contentText.setText("1、仅限购买组合套餐内图书  2、"+dis);
            viewHolder.useButton.setOnClickListener(new CardOtherThirdClickListener(this));
        }else if("AUTHOR_LOTTERY".equals(JsonUtil.getString(item,"enumCardType"))){
            useImage = R.drawable.task_ticket;
            finishImage = R.drawable.task_ticket2;
            viewHolder.titleText.setText("刮刮卡");
            String bookName = JsonUtil.getString(bookObject, "name");
            viewHolder.contentText.setText("1、全网通用  2、来源：《"+bookName+"》作者任务");
            // Only this listener is given the lottery and card ids, the two values that
            // clickCardUse in the interface below takes.
            viewHolder.useButton.setOnClickListener(new CardUseItemClickListener(this,lotteryId,cardId));
        };

        // Valid cards show the active image and the use button; used and void cards show the faded
        // image with a stamp and no button.
        if ("VALID".equals(JsonUtil.getString(item, "enumCardStatus"))){
            viewHolder.cardImage.setBackgroundResource(useImage);
            viewHolder.typeIcon.setVisibility(View.INVISIBLE);
            viewHolder.useButton.setVisibility(View.VISIBLE);
        } else if ("USED".equals(JsonUtil.getString(item, "enumCardStatus"))){
            viewHolder.cardImage.setBackgroundResource(finishImage);
            viewHolder.typeIcon.setBackgroundResource(R.drawable.card_used);
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.useButton.setVisibility(View.INVISIBLE);
        } else if ("VOID".equals(JsonUtil.getString(item, "enumCardStatus"))){
            viewHolder.cardImage.setBackgroundResource(finishImage);
            viewHolder.typeIcon.setBackgroundResource(R.drawable.card_void);
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.useButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView contentText;
        TextView useButton;
        ImageView typeIcon;
        ImageView cardImage;
    }

    /**
     * Implemented by the card center activity: clickCardUse carries the ids of a scratch card, and
     * clickCardOther carries an integer type code.
     */
    public interface CardUseClickListener {
        void clickCardUse(int lotteryId,int cardId);
        void clickCardOther(int type);
    }

    public static void setClickListener(CardUseClickListener clickListener) {
        CardListAdapter.clickListener = clickListener;
    }
}
