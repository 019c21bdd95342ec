/*
 * Shows and changes a book's follow state and its two switches: an update-notice row and an
 * auto-subscribe row, plus a follow button in the list footer. Taps start StringSyncThread
 * requests that carry a code: 1 for follow, 3 for unfollow, 2 for toggling auto-subscribe. The
 * same codes are the cases of handleMessage, which applies each reply to the local BookService
 * data, the adapter items and the visible switches. Whether a local Book exists for bookId decides
 * whether the button follows or unfollows. The last auto-subscribe reply is kept so the next
 * toggle can send the opposite value.
 */
package com.solviro.reader.activity.bookconfig;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.Calendar;

import org.json.JSONObject;

public class BookConfigFragment extends BaseNetListFragment implements View.OnClickListener{
	private SampleAdapter adapter;
	private View footerView;
	private Button followButton;
	
	/**
	 * Read from the "bookId" intent extra, which defaults to 0 when absent. It is the key for
	 * every BookService lookup and request URL here.
	 */
	private int bookId;
	
	private StringSyncThread followThread;
	private StringSyncThread autoSubscribeThread;
	
	/**
	 * Null until the first auto-subscribe reply arrives. While it is null, onItemClick refuses to
	 * toggle row 1 and only shows a toast.
	 */
	private JSONObject autoSubscribeJson;
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adapter = new SampleAdapter(getActivity());
		bookId = getActivity().getIntent().getIntExtra("bookId", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		setListViewStyle(STYLE_LIGHT_BROWN);
		
		footerView = inflater.inflate(R.layout.book_config_footer, null);
		followButton = (Button) footerView.findViewById(R.id.follow_button);
		followButton.setOnClickListener(this);
		// The footer is added as not selectable, so onItemClick only ever sees positions 0 (update
		// notice) and 1 (auto-subscribe).
		listView.addFooterView(footerView, null, false);
		
		setLoadingView(view);
		
		Book book = BookService.getBook(this.bookId);
		// Row 0 is checked only when the book is saved locally with NORMAL status. The button
		// below reflects only whether the book exists, so a saved book with another status shows
		// the followed button with an unchecked notice row.
		boolean bookInShelf = false;
		if (book!=null && book.getFollowStatus() == EnumFollowStatus.NORMAL.getValue()) {
			bookInShelf = true;
		} else {
			bookInShelf = false;
		}
		
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.book_detail_button_update_notice), bookInShelf, SampleAdapter.EnumSampleItemType.CHECKED));
		// Row 1 starts unchecked and gets its real value when the auto-subscribe reply reaches
		// handleMessage.
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.book_detail_button_auto_subscribe), false, SampleAdapter.EnumSampleItemType.CHECKED));
		listView.setAdapter(adapter);
		
		toggleFollowStatus(book != null);
		
		return view;
	}
	
	public void toggleFollowStatus(boolean bookInShelf) {
		if (bookInShelf) {
			followButton.setText("已追");
			followButton.setBackgroundResource(R.color.login_button_disabled_bg);
		} else {
			followButton.setText("追书");
			followButton.setBackgroundResource(R.drawable.selector_submit_btn);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops any follow or auto-subscribe request still running when the fragment is destroyed.
		cancelThread(followThread);
		cancelThread(autoSubscribeThread);
	}

	/**
	 * 获取第二行的数据
	 */
	@Override
	public String getRelUrl() {
		// Returns null when the fragment is detached, because getActivity() would then be null.
		// Otherwise, for example, bookId 42 gives "/book/42/autoSubscribe".
		if (!isAdded())
			return null;
		
		int bookId = getActivity().getIntent().getIntExtra("bookId", 0);
		StringBuilder sb = new StringBuilder();
		sb.append("/book/").append(bookId)
			.append("/autoSubscribe");
		
		return sb.toString();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed before the destroyed check, so it is closed even when the reply
		// is otherwise ignored.
		if (progressDialog != null)
			progressDialog.dismiss();
		
		if(onDestory)
			return false;
		
		String jsonStr = (String) msg.obj;
		JSONObject json = JsonUtil.getJSONObject(jsonStr);
		switch (msg.what) {
		// Follow reply: on success, the book in "data" is saved locally, the shelf is told to
		// reload, and the button and row 0 switch to followed.
		case 1:
			if (JsonUtil.getBoolean(json, "result")) {
				Book b = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
				// Stamps the current time in milliseconds as the shelf position.
				b.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
				
				BookService.addOrUpdateBook(b);
				
				// The broadcast asks listeners on "local_notify" to reload the shelf from the
				// database. It is sent only while attached.
				Intent i2 = new Intent("local_notify");
				i2.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
				if (isAdded())
					getActivity().sendBroadcast(i2);
				
				//追书 状态置true
				toggleFollowStatus(true);
				setItemChecked(0, true);
			} else {
				// A failed follow shows the server message only when there was a response body; an
				// empty reply fails without a toast.
				if(!TextUtils.isEmpty(jsonStr)){
					String message = JsonUtil.getString(json, "message");
					if (isAdded())
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Unfollow reply: on success, the local book is deleted, row 0 is unchecked, the shelf
		// reload is broadcast, and "config_sync_tag" is set.
		case 3:
			if (JsonUtil.getBoolean(json, "result")) {
				//取消追书 item改为false
				BookService.delBook(this.bookId);
				setItemChecked(0, false);
				
				Intent i2 = new Intent("local_notify");
				i2.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
				if (isAdded())
					getActivity().sendBroadcast(i2);
				
				//配置更新了 需要同步
				ConfigService.saveValue("config_sync_tag", true);
				//追书 状态置false
				toggleFollowStatus(false);
			} else {
				String message = JsonUtil.getString(json, "message");
				if (isAdded())
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
			break;
		// Toggle reply: it replaces autoSubscribeJson, so the next tap sends the opposite of the
		// new "auto" value. Row 1 is refreshed through notifyDataSetChanged.
		case 2:
			autoSubscribeJson = json;
			if (JsonUtil.getBoolean(json, "result")) {
				boolean auto = JsonUtil.getBoolean(json, "auto");
				adapter.getItem(1).checked = auto;
				adapter.notifyDataSetChanged();
			} else {
				if (isAdded())
					Toast.makeText(getActivity(), getString(R.string.autor_setting_error), Toast.LENGTH_SHORT).show();
			}
			break;
		// Any other code, such as the first load of the auto-subscribe state. It shows the list,
		// hides the loading view and sets the switch of the second visible row directly. A failed
		// result leaves the switch as it is, but the reply is still stored, so a later tap shows
		// its message.
		default:
			autoSubscribeJson = json;
			listView.setVisibility(android.view.View.VISIBLE);
			View autoSubscribeItem = listView.getChildAt(1);
			loadingView.setVisibility(android.view.View.INVISIBLE);
			SwitchButton toggleButton = (SwitchButton) autoSubscribeItem.findViewById(R.id.toggle_button);
			if (JsonUtil.getBoolean(json, "result")) {
				boolean auto = JsonUtil.getBoolean(json, "auto");
				adapter.getItem(1).checked = auto;
				toggleButton.setChecked(auto);
			}
			break;
		}
		
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = BookService.getBook(this.bookId);
		// Row 0 needs a locally saved book. A checked row stores NORMAL and an unchecked row
		// stores READED, and only through the local updateBookNotify.
		if (position == 0) {
			if (book == null) {
				if (isAdded())
					Toast.makeText(getActivity(), getString(R.string.please_follow_book), Toast.LENGTH_SHORT).show();
				return;
			}
			boolean checked = toggleItemChecked(view, position);
			EnumFollowStatus status = EnumFollowStatus.READED;
			if (checked)
				status = EnumFollowStatus.NORMAL;
			
			BookService.updateBookNotify(this.bookId, status);
			
			EnumMQTTType mqttType = EnumMQTTType.SHELF_YES;
			if (!checked)
				mqttType = EnumMQTTType.SHELF_NO;
		} else if (position == 1) {
			if (autoSubscribeJson == null) {
				if (isAdded())
					Toast.makeText(getActivity(), getString(R.string.load_autosubscribe_fail), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Sends the inverse of the stored value. For example, "auto" true for book 42 posts
			// "/book/42/autoSubscribe?auto=false". The dialog is closed when the code 2 reply
			// arrives.
			if (JsonUtil.getBoolean(autoSubscribeJson, "result")) {
				boolean auto = JsonUtil.getBoolean(autoSubscribeJson, "auto");
				progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.loading), true , true);
				
				StringBuilder sb = new StringBuilder();
				sb.append("/book/").append(bookId)
					.append("/autoSubscribe?auto=").append(!auto);
				autoSubscribeThread = new StringSyncThread(handler, sb.toString(), 2);
				autoSubscribeThread.execute(EnumMethodType.POST);
			}else{
				if (isAdded())
					Toast.makeText(getActivity(), JsonUtil.getString(autoSubscribeJson, "message"), Toast.LENGTH_SHORT).show();
			}
		} 
	}
	
	/**
	 * 改变item的状态
	 * @param view
	 * @param position
	 * @return 改变后的状态
	 */
	private boolean toggleItemChecked(View view, int position) {
		// Flips the adapter flag and the tapped row's switch together, so the row shows the new
		// state without a full notifyDataSetChanged.
		boolean checked = adapter.getItem(position).checked ? false : true;
		adapter.getItem(position).checked = checked;
		SwitchButton toggleButton = (SwitchButton) view.findViewById(R.id.toggle_button);
		toggleButton.setChecked(checked);
		
		return checked;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.follow_button) {
			// A locally saved book means the button unfollows; otherwise it follows.
			if (BookService.getBook(this.bookId) != null) {
				//已上追书架 点击改为取消追书
				if (isAdded())
					progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true , true);

				// The URL comes from NetUtil using bookId and this class's simple name. The dialog
				// appears only while attached, but the request is sent either way.
				followThread = new StringSyncThread(handler, NetUtil.getBookUnFollowRelUrl(this.bookId, getClass().getSimpleName()), 3);
				followThread.execute();
			} else {
				//点击执行追书
				if (isAdded())
					progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true , true);
				
				followThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(this.bookId, getClass().getSimpleName()), 1);
				followThread.execute();
			}
		}
	}
	
	private void setItemChecked(int index, boolean checked) {
		// Keeps the adapter flag and the switch in step like toggleItemChecked does, but finds the
		// row view with listView.getChildAt(index) instead of taking it from a click.
		if (adapter.getItem(index) != null) {
			adapter.getItem(index).checked = checked;
			View item = listView.getChildAt(index);
			((SwitchButton)item.findViewById(R.id.toggle_button)).setChecked(checked);
		}
	}
	
}
