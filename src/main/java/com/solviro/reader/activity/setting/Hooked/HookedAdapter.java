/*
 * Renders a chat-style list of message JSON objects and looks up each message's speaker in a
 * separate role list. getItemViewType maps the speaker's "position" field to one of three row
 * layouts: another speaker, self, or a plain time line. bindView inflates or reuses the matching
 * layout and fills role rows through SetRoleView. Both lists are held by reference, so items added
 * to them show after the adapter is notified. The last row's body text plays an enter animation
 * each time that row is bound.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.chat.BaseListAdapter;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HookedAdapter extends BaseListAdapter<JSONObject>{
	LayoutInflater inflater;
	/**
	 * Positions passed to getItemViewType and bindView index this list directly, so it must be the
	 * same list given to the superclass.
	 */
	List<JSONObject> messageList;
	/**
	 * Roles are matched by their "id" field against each message's "roleId"; this list is searched
	 * on every type check and every bind.
	 */
	List<JSONObject> roleList;
	public HookedAdapter(Context context,List<JSONObject> messageList,List<JSONObject> roleList) {
		super(context,messageList);
		this.roleList = roleList;
		this.messageList = messageList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returning false here and in isEnabled disables every row, so the list ignores taps and
	 * selection on them.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	
	/**
	 * Example: a message with roleId 7, where role 7 has position 1, gets type 0 (other speaker's
	 * layout); position 3 gives type 2 (self layout); any other position gives type 1, a time row.
	 */
	@Override
	public int getItemViewType(int position) {
		JSONObject item = messageList.get(position);
		int roleId = JsonUtil.getInt(item, "roleId");
		JSONObject role = findRoleById(roleId);
		int id = JsonUtil.getInt(role, "position");
		if(id == 1){
			return 0;
		} else if(id == 3){
			return 2;
		} else{
			return 1;
		}
		
	}

	/**
	 * Must match the three values getItemViewType returns (0 to 2), so ListView hands a recycled
	 * view only to a row of the same type and the tag casts in bindView hold.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	public static class RoleViewHolder {
		private TextView nameText;
		private TextView bodyText;
		private ImageView avatar;
	}
	
	public static class TimeViewHolder {
		private TextView timeText;
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		JSONObject item = messageList.get(position);
		if (convertView == null) {
			RoleViewHolder roleHolder=null;
			TimeViewHolder timeHolder=null;
			switch (getItemViewType(position)) {
				case 0:
					roleHolder = new RoleViewHolder();
					convertView = inflater.inflate(R.layout.hooked_item_other, parent,false);
					roleHolder.bodyText = (TextView) convertView.findViewById(R.id.dialog_item_body);
					roleHolder.nameText = (TextView) convertView.findViewById(R.id.dialog_item_name);
					roleHolder.avatar = (ImageView) convertView.findViewById(R.id.dialog_item_img);
					SetRoleView(roleHolder,item);
					// Only the last message animates, so a newly appended message plays its
					// entrance when it is first bound.
					if (position == messageList.size()-1){
						playEnterAnimation(roleHolder);
					}
					convertView.setTag(roleHolder);
					break;
				// Time rows show the message content as is and need no role lookup.
				case 1:
					timeHolder = new TimeViewHolder();
					convertView = inflater.inflate(R.layout.hooked_item_time, parent,false);
					timeHolder.timeText = (TextView) convertView.findViewById(R.id.text_time);
					String content = JsonUtil.getString(item, "content");
					timeHolder.timeText.setText(content);
					convertView.setTag(timeHolder);
					break;
				case 2:
					roleHolder = new RoleViewHolder();
					convertView = inflater.inflate(R.layout.hooked_item_self, parent,false);
					roleHolder.bodyText = (TextView) convertView.findViewById(R.id.dialog_item_body);
					roleHolder.nameText = (TextView) convertView.findViewById(R.id.dialog_item_name);
					roleHolder.avatar = (ImageView) convertView.findViewById(R.id.dialog_item_img);
					SetRoleView(roleHolder,item);
					if (position == messageList.size()-1){
						playEnterAnimation(roleHolder);
					}
					convertView.setTag(roleHolder);
					break;
			}
		} else {
			// A recycled view comes from the same view type, so its tag is the holder that was
			// created for that layout.
			RoleViewHolder roleHolder;
			TimeViewHolder timeHolder;
			switch (getItemViewType(position)) {
				case 0:
					roleHolder = (RoleViewHolder) convertView.getTag();
					if (position == messageList.size()-1){
						playEnterAnimation(roleHolder);
					}
					SetRoleView(roleHolder,item);
					break;
				case 1:
					timeHolder = (TimeViewHolder) convertView.getTag();
					String content = JsonUtil.getString(item, "content");
					timeHolder.timeText.setText(content);
					break;
				case 2:
					roleHolder = (RoleViewHolder) convertView.getTag();
					if (position == messageList.size()-1){
						playEnterAnimation(roleHolder);
					}
					SetRoleView(roleHolder,item);
					break;
			}
		}
		return convertView;
	}

	// 通过id查找角色
	private JSONObject findRoleById(int roleid){
		// Starts as an empty object, so callers get a non-null role when no id matches; the loop
		// stops at the first match, so a duplicate id resolves to the earliest entry.
		JSONObject role = new JSONObject();
		for (int i = 0; i <roleList.size() ; i++) {
			int id = JsonUtil.getInt(roleList.get(i), "id");
			if(id == roleid){
				role = roleList.get(i);
				break;
			}
		}
		return role;
	}

	/**
	 * 赋值
	 *
	 * @param item
	 */
	public void SetRoleView(RoleViewHolder roleHolder,JSONObject item){
		String content = JsonUtil.getString(item, "content");
		int roleid = JsonUtil.getInt(item, "roleId");
		roleHolder.bodyText.setText(content);
		JSONObject role = findRoleById(roleid);
		String roleName = JsonUtil.getString(role, "roleName");
		roleHolder.nameText.setText(roleName);
		// Trimmed before strNotNull checks it; when the check fails, the head_pic drawable is set,
		// so a recycled row never keeps a previous speaker's avatar.
		String roleImg = JsonUtil.getString(role, "roleImg").trim();
		if(StringUtil.strNotNull(roleImg)) {
			ImageLoader.getInstance().displayImage(roleImg, roleHolder.avatar, ImageLoaderOptUtils.getHeaderOpt());
		}else{
			roleHolder.avatar.setImageResource(R.drawable.head_pic);
		}
	}

	/**
	 * Loads a fresh animation on each call and starts it directly on the holder's body text view.
	 */
	private void playEnterAnimation(RoleViewHolder holder) {
		Animation enterAnimation = AnimationUtils.loadAnimation(mContext,R.anim.activity_anim_zero_one);
		LayoutAnimationController ac = new LayoutAnimationController(enterAnimation);
		ac.setOrder(LayoutAnimationController.ORDER_REVERSE);
		ac.setDelay(0.5f);
		holder.bodyText.startAnimation(enterAnimation);
	}
}
