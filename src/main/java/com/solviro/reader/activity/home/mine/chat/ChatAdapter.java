/*
 * Turns the chat screen's msgList into list rows, choosing a row layout from each message's type
 * and direction. getItemViewType maps the type plus isComing to one of ten view type ids. bindView
 * inflates a row through createItemView only when no recycled view is given, then fills in the
 * avatar, time label and text. Taps and long presses on the text are passed back, with the row
 * position, to the OnClickMsgListener given to the constructor.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<Msg>{

    /*
     *   =====定义视图类型
     */
    private final int textReceType = 0; 
    /**
     * Values 0 to 9 are the view type ids, and each pair splits received (isComing 0) from sent.
     */
    private final int textSentType = 1; 
    private final int imgSentType = 2;  
    private final int imgReceType = 3;  
    private final int locationSentType = 4; 
    private final int locationReceType = 5; 
    private final int voiceSentType= 6; 
    private final int voiceReceType= 7; 
    private final int musicType= 8; 
    private final int listType = 9; 

    OnClickMsgListener msgListener;//消息监听器
    
    public ChatAdapter(Context mContext,List<Msg> msgList,OnClickMsgListener msgListener){
        super(mContext,msgList);
        this.mContext = mContext;
        this.msgListener = msgListener;
    }
    
    /**
     *  =====返回各类型的视图总数
     */
    public int getViewTypeCount(){
         // Matches the ten ids, 0 to 9, declared above.
         return 10;
    }
    
    /**
     *  返回消息类型对应的viewType
     */
    public int getItemViewType(int position){
        int type = textReceType;
        Msg msg = list.get(position);
        // Example: a text message with isComing 0 maps to textReceType (0), and with isComing 1 to
        // textSentType (1). Music and list types ignore direction, and an unknown type string
        // gives -1.
        switch(msg.getType()){
            case "msg_type_text":
                type = (msg.getIsComing() == 0)?textReceType:textSentType;
                break;
            case "msg_type_img":
                type = (msg.getIsComing() == 0)?imgReceType:imgSentType;
                break;
            case "msg_type_location":
                type = (msg.getIsComing() == 0)?locationReceType:locationSentType;
                break;
            case "msg_type_voice":
                type = (msg.getIsComing() == 0)?voiceReceType:voiceSentType;
                break;
            case "msg_type_music":
                type = musicType;
                break;
            case "msg_type_list":
                type = listType;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }
    


    /**
     * @param position 调用时使用的参数
     * @return 返回对于position位置的视图
     */
    private View createItemView(Msg msg,int position) {
        View itemView = null;
        // Only text messages get a layout here; for other types itemView stays null.
        switch (msg.getType()) {
            case "msg_type_text":
                int type = this.getItemViewType(position);
                if (type == textReceType){
                    itemView = inflateLayout(R.layout.item_chat_text_rece);
                }else {
                    itemView = inflateLayout(R.layout.item_chat_text_sent);
                }
                break;
        }
        return itemView;
    }

    /**
     * 通过布局id将布局转化为并返回视图View
     * @param resId 要转化的布局id
     */
    private View inflateLayout(int resId){
        // Inflated without a parent view group.
        return mInflater.inflate(resId,null);
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        View v = null;
        Msg msg = list.get(position);
        // A recycled row is reused as it is; a new row is only inflated when convertView is null.
        if(convertView != null){
            v = convertView;
        }else {
            v = createItemView(msg, position);
        }

        // ------- 加载不同视图共有组件视图--------
        CircleImageView headView = (CircleImageView)ViewHolder.get(v, R.id.head_view);
        TextView chatTime = (TextView) ViewHolder.get(v, R.id.chat_time);
        TextView contentTv = (TextView) ViewHolder.get(v,R.id.tv_text);
        // ------- 构建不同视图共有组件视图--------
        // ---头像信息
        if (msg.getIsComing() == 0) {// 如果是接收信息，即是管理员消息，则使用管理员头像
            // 管理员头像设置
            headView.setImageResource(R.drawable.img_admin);
        } else {
            // For sent messages the avatar URL is the stored userIcon prefixed with
            // IMG_SERVER_DOMAIN, with any "@!us" removed. With no stored value, the default
            // head_pic is shown.
            if (headView != null) {// 否则显示用户头像
                String url = ConfigService.getStringValue("userIcon");
                if (StringUtil.strNotNull(url)) {
                    url = Constants.IMG_SERVER_DOMAIN + url;
                }
                if (StringUtil.strNotNull(url)) {
                    url = url.replace("@!us", "");
                }
                if (StringUtil.strNotNull(url)) {// 有头像显示地址，则加载显示
                    ImageLoader.getInstance().displayImage(url, headView, ImageLoaderOptUtils.getHeaderOpt());
                } else {
                    headView.setImageResource(R.drawable.head_pic);//默认头像
                }
            }
        }
        // ---时间加载
        if (position == 0) {
            // The first row always shows its time. Later rows show it only when their date string
            // differs from the previous message's, so messages from the same minute share one
            // label.
            chatTime.setVisibility(View.VISIBLE);
            chatTime.setText(msg.getDate());
        } else {
            Msg preMsg = list.get(position - 1);
            if (preMsg.getDate().equals(msg.getDate())){
                chatTime.setVisibility(View.GONE);
            }else{
                chatTime.setVisibility(View.VISIBLE);
                chatTime.setText(msg.getDate());
            }
        }
        // ------- 构建不同视图不同组件视图--------
        
        switch(msg.getType()){
            case "msg_type_text":
                // Links are added after the text is set. The listeners are created anew on each
                // bind, so a recycled row reports its current position.
                contentTv.setText(msg.getContent());
                Linkify.addLinks(contentTv,Linkify.ALL);
                contentTv.setOnClickListener(new ItemClickListener(position));
                contentTv.setOnLongClickListener(new ItemLongClickListener(position));
                break;
        }
        return v;
    }

    /**
     * The rows themselves are disabled, so all interaction comes through the listeners on the text
     * view.
     */
    public boolean areAllItemsEnabled() { return false; }
    public boolean isEnabled(int position) { return false; }

    class ItemClickListener implements View.OnClickListener{
        int position;
        public ItemClickListener(int position){
            this.position = position;
        }
        public void onClick(View v) {
            // The position is the one captured when the row was bound.
            msgListener.click(position);
        }
    }
    class ItemLongClickListener implements View.OnLongClickListener{
        int position;
        public ItemLongClickListener(int position) {
            this.position = position;
        }
        public boolean onLongClick(View v) {
            msgListener.longClick(position);
            // Returns true so the long press is consumed.
            return true;
        }
    }
    /**
     * Implemented by the activity; click and longClick receive the adapter position, which indexes
     * the same list the activity holds.
     */
    public interface OnClickMsgListener{
        public void click(int position);
        public void longClick(int position);
    }
}
