/*
 * Displays a chat-style sequence of JSON items in a RecyclerView, giving each item one of five row
 * layouts: another role's message, the user's own message, a time notice, a footer with comment,
 * like and next-chapter controls, or an empty placeholder. getItemViewType classifies each item by
 * its "empty" and "footer" flags, or else by the "position" of the role that matches its "roleId"
 * in the role list. onCreateViewHolder inflates the matching layout and caches its child views in
 * a holder, and onBindViewHolder fills them in. Both lists are held by reference from the
 * constructor, so the caller changes them and then notifies the adapter. Footer clicks are
 * forwarded by view id to the listener set through setFooterClickListener.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HookedRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Receives footer clicks. It stays null until setFooterClickListener is called, and until then
     * onClick drops clicks.
     */
    private FooterClickListener clickListener;

    /**
     * The host implements this to react to footer taps. viewId is the id of the tapped view, so
     * the host tells comment, like and next-chapter taps apart by comparing it with the footer
     * layout's ids.
     */
    public interface FooterClickListener {
        void footerClick(int viewId);
    }


    /**
     * Types 0 and 2 share this holder because their two layouts use the same child ids.
     * onCreateViewHolder fills its fields, not the constructor.
     */
    public static class RoleViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView bodyText;
        private ImageView avatar;

        public RoleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the footer's views once at creation, so bindFooter doesn't search the view tree on
     * every bind.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView commentText;
        private TextView likeText;
        private TextView nextText;
        private LinearLayout likeLayout;
        private LinearLayout commentLayout;
        private LinearLayout nextChapterLayout;
        ImageView likeIcon;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the placeholder row for items flagged "empty". onBindViewHolder has no branch for it,
     * so the row stays as inflated.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    List<JSONObject> roleList;
    List<JSONObject> itemList;
    LayoutInflater inflater;

    /**
     * Both lists are kept as the caller's own references. Later changes the caller makes show up
     * once the adapter is notified.
     */
    public HookedRecycleAdapter(Context context, List<JSONObject> items, List<JSONObject> roles) {
        this.roleList = roles;
        this.itemList = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The "empty" flag is checked before "footer", so an item that carries both becomes the
        // empty row (type 4). Otherwise the role's "position" decides: 1 gives type 0, 3 gives
        // type 2, and any other value gives type 1. For example, an item whose role has position 3
        // uses the self layout.
        if (JsonUtil.getBoolean(itemList.get(position), "empty")) {
            return 4;
        } else {
            if (JsonUtil.getBoolean(itemList.get(position), "footer")) {
                return 3;
            } else {
                JSONObject role = findRole(JsonUtil.getInt(itemList.get(position), "roleId"));
                int roletype = JsonUtil.getInt(role, "position");
                if (roletype == 1) {
                    return 0;
                } else if (roletype == 3) {
                    return 2; // 自己的
                } else {
                    return 1; // 时间
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Types 0 and 2 build the same RoleViewHolder from different layouts. Any type outside 0
        // to 3 reaches the empty row in the last branch.
        if (viewType == 0) { // 非自己
            View inflate = inflater.inflate(R.layout.hooked_item_other, parent, false);
            RoleViewHolder roleHolder = new RoleViewHolder(inflate);
            roleHolder.bodyText = (TextView) inflate.findViewById(R.id.dialog_item_body);
            roleHolder.nameText = (TextView) inflate.findViewById(R.id.dialog_item_name);
            roleHolder.avatar = (ImageView) inflate.findViewById(R.id.dialog_item_img);
            holder = roleHolder;
        } else if (viewType == 1) { // 时间提示
            View inflate = inflater.inflate(R.layout.hooked_item_time, parent, false);
            TimeViewHolder timeHolder = new TimeViewHolder(inflate);
            timeHolder.timeText = (TextView) inflate.findViewById(R.id.text_time);
            holder = timeHolder;
        } else if (viewType == 2) { // 自己
            View inflate = inflater.inflate(R.layout.hooked_item_self, parent, false);
            RoleViewHolder roleHolder = new RoleViewHolder(inflate);
            roleHolder.bodyText = (TextView) inflate.findViewById(R.id.dialog_item_body);
            roleHolder.nameText = (TextView) inflate.findViewById(R.id.dialog_item_name);
            roleHolder.avatar = (ImageView) inflate.findViewById(R.id.dialog_item_img);
            holder = roleHolder;
        } else if (viewType == 3) { // footer
            View inflate = inflater.inflate(R.layout.activity_hooked_detail_footer, parent, false);
            FooterViewHolder footerHolder = new FooterViewHolder(inflate);
            footerHolder.commentText = (TextView) inflate.findViewById(R.id.footer_comment_tv);
            footerHolder.likeText = (TextView) inflate.findViewById(R.id.footer_like_tv);
            footerHolder.likeIcon = (ImageView) inflate.findViewById(R.id.footer_like_img);
            footerHolder.nextText = (TextView) inflate.findViewById(R.id.hooked_footer_nextText);
            footerHolder.commentLayout = (LinearLayout) inflate.findViewById(R.id.hooked_footer_comment);
            footerHolder.likeLayout = (LinearLayout) inflate.findViewById(R.id.hooked_footer_like);
            footerHolder.nextChapterLayout = (LinearLayout) inflate.findViewById(R.id.hooked_footer_nextChapter);
            holder = footerHolder;
        } else {
            View inflate = inflater.inflate(R.layout.hooked_item_empty, parent, false);
            holder = new EmptyViewHolder(inflate);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        JSONObject itemObj = itemList.get(position);
        // Dispatch goes by holder class, not by view type, so types 0 and 2 both pass through
        // SetRoleView.
        if (holder instanceof RoleViewHolder) {
            SetRoleView((RoleViewHolder) holder, itemObj);
        } else if (holder instanceof TimeViewHolder) {
            String content = JsonUtil.getString(itemObj, "content");
            ((TimeViewHolder) holder).timeText.setText(content);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder tmpHolder = (FooterViewHolder) holder;
            bindFooter(tmpHolder, itemObj);
        }
    }

    void bindFooter(FooterViewHolder tmpHolder, JSONObject itemObj) {

        // When "GoodCancel" is true, the filled icon hooked_footer_like2 is shown. When
        // "hasBeenLast" is true, the prompt text changes and the next-chapter row is hidden.
        boolean isGood = JsonUtil.getBoolean(itemObj, "GoodCancel");
        int replyCount = JsonUtil.getInt(itemObj, "replyCount");
        int goodCount = JsonUtil.getInt(itemObj, "good");
        boolean isLast = JsonUtil.getBoolean(itemObj, "hasBeenLast");

        // INVISIBLE rather than GONE keeps the footer's space in the list while it is hidden.
        tmpHolder.itemView.setVisibility(JsonUtil.getBoolean(itemObj, "visible") ?
                View.VISIBLE : View.INVISIBLE);

        // The counts are turned into strings because TextView.setText(int) would read the number
        // as a string resource id.
        tmpHolder.commentText.setText(replyCount + "");
        tmpHolder.likeText.setText(goodCount + "");

        tmpHolder.likeIcon.setBackgroundResource(isGood ?
                R.drawable.hooked_footer_like2 : R.drawable.hooked_footer_like);

        // The adapter handles all four clicks itself and passes on only the view id. Rebinding a
        // recycled footer just sets the same listener again.
        tmpHolder.commentLayout.setOnClickListener(this);
        tmpHolder.likeLayout.setOnClickListener(this);
        tmpHolder.nextChapterLayout.setOnClickListener(this);
        tmpHolder.nextText.setOnClickListener(this);
        tmpHolder.nextText.setText(isLast ? "全部读完啦，不再换一本试试？" : "你读书的样子如此迷人，再来一章吧！");
        // INVISIBLE keeps the row's height, so the footer does not change size when the last
        // chapter is reached.
        tmpHolder.nextChapterLayout.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Returns the role with the given id, or an empty object if there is none.
     */
    private JSONObject findRole(int roleId) {
        // Scans the list in order, so when ids repeat the first match wins. A missing role yields
        // this fresh empty object instead of null, and reads on it return whatever JsonUtil gives
        // for absent keys.
        JSONObject result = new JSONObject();
        for (int i = 0; i < roleList.size(); i++) {
            if (JsonUtil.getInt(roleList.get(i), "id") == roleId) {
                result = roleList.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * This runs on every bind of a message row, and each call scans roleList again to find the
     * role.
     */
    public void SetRoleView(RoleViewHolder holder, JSONObject obj) {

        String bodyText = JsonUtil.getString(obj, "content");
        int roleId = JsonUtil.getInt(obj, "roleId");
        holder.bodyText.setText(bodyText);
        JSONObject roleObject = findRole(roleId);
        String roleName = JsonUtil.getString(roleObject, "roleName");
        holder.nameText.setText(roleName);

        // The URL is trimmed before the emptiness check, so a whitespace-only value falls back to
        // the default avatar. Holders are recycled, so the else branch is needed; without it a row
        // would keep the previous role's picture.
        String imgUrl = JsonUtil.getString(roleObject, "roleImg").trim();
        if (StringUtil.strNotNull(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, holder.avatar, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            holder.avatar.setImageResource(R.drawable.head_pic);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if (clickListener != null) {
            clickListener.footerClick(v.getId());
        }
    }

    public void setFooterClickListener(FooterClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
