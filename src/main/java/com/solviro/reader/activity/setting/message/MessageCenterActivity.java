/*
 * Shows the message-center list of message categories and opens the matching detail screen when
 * one is tapped. Every list load goes through hideReadModeView, which starts a StringSyncThread
 * for the category list. onCreate, onResume, pull-to-refresh and the error view's retry all call
 * it. The toolbar's clear-unread control calls showReadModeView, which posts a mark-all-read
 * request and reloads the list when that succeeds. Both responses reach handleMessage on the
 * shared handler, are told apart by their request codes, and fill the messages list that the
 * adapter reads.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, ErrorView.IErrorViewListener {
	private ListView listView;
	private StringSyncThread listSyncThread;
	private List<JSONObject> messages = new ArrayList<JSONObject>();
	private ListAdapterMessageCenter adapter;
	/**
	 * These codes tag each thread's result so handleMessage can tell the list response from the
	 * mark-read response.
	 */
	private final int REQUEST_LIST = -2742;
	private final int REQUEST_MARK_READ = -2741;
	private ErrorView errorView;
	private StringSyncThread markReadThread;
	private SwipeRefreshLayout refreshLayout;
	private View loadingView;
	private SimpleDraweeView loadingGif;
	private DraweeController loadingController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true); // 全局控制沉静式状态栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		// 設置通欄
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "消息提醒");
		findViewById(R.id.text_toolbar_message_center_clear_unread).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_message);
		adapter = new ListAdapterMessageCenter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe);
		refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);

		loadingView = findViewById(R.id.loading_view);
		loadingGif = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
		loadingController = Fresco.newDraweeControllerBuilder().setUri("asset:///loading.gif").setAutoPlayAnimations(true).build();
		loadingGif.setController(loadingController);
		// The loading view starts visible, and handleMessage hides it when the list response
		// arrives.
		loadingView.setVisibility(View.VISIBLE);

		hideReadModeView();
	}


	@Override
	public boolean handleMessage(Message msg) {
		String json = (String) msg.obj;
		JSONObject object = JsonUtil.getJSONObject(json);
		// Both cases fall through to super.handleMessage, so the base activity still receives
		// every message.
		switch (msg.what) {
			case REQUEST_LIST:
				refreshLayout.setRefreshing(false);
				loadingView.setVisibility(View.INVISIBLE);
				// A successful response replaces the whole list and keeps only entries whose
				// "value" maps to a known EnumMessageType, so every row can be routed on tap. A
				// failed response keeps the old rows and shows the error view.
				boolean status = JsonUtil.getBoolean(object, "status");
				if (status) {
					errorView.setVisibility(View.INVISIBLE);
					messages.clear();
					JSONArray result = JsonUtil.getJSONArray(object, "result");
					if (result != null && result.length() > 0) {
						for (int i = 0; i < result.length(); i++) {
							JSONObject tempObj = JsonUtil.getJSONObject(result, i);
							if (tempObj != null) {
								if (EnumMessageType.getEnum(JsonUtil.getInt(tempObj, "value")) != null) {
									messages.add(tempObj);
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					errorView.setVisibility(View.VISIBLE);
				}
				break;
			case REQUEST_MARK_READ:
				status = JsonUtil.getBoolean(object, "status");
				// On success the list is reloaded, and the spinner started by showReadModeView
				// stays on until that list response stops it. On failure the spinner is stopped
				// here and a toast is shown.
				if (status) {
					hideReadModeView();
				} else {
					refreshLayout.setRefreshing(false);
					Toast.makeText(this, "请稍后重试！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item's "value" chooses the target screen and is passed on as the "type" extra, which
		// NotificationActivity reads to pick its category. An entry with an unknown type starts
		// nothing.
		JSONObject item = (JSONObject) adapter.getItem(position);
		if (item != null) {
			// 根据消息类型做跳转
			int type = JsonUtil.getInt(item, "value");
			EnumMessageType messageType = EnumMessageType.getEnum(type);
			Intent intent = new Intent();
			if (messageType != null) {

				switch (messageType) {
					case NOTIFICATION:
						intent.setClass(this, NotificationActivity.class);
						break;
					case FEEDBACK:
						intent.setClass(this, FeedbackActivity.class);
						break;
					case REPLY:
						intent.setClass(this, ReplyNotificationActivity.class);
						break;
				}
				intent.putExtra("type", type);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shows the loading view and fetches the category list; the result comes back to handleMessage
	 * as REQUEST_LIST.
	 */
	private void hideReadModeView() {
		loadingView.setVisibility(View.VISIBLE);
		listSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_TYPE_LIST, REQUEST_LIST);
		listSyncThread.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_toolbar_message_center_clear_unread:
				showReadModeView();
				break;

		}
	}

	/**
	 * Starts the mark-all-read request and turns on the refresh spinner while it runs.
	 */
	private void showReadModeView() {
		markReadThread = new StringSyncThread(handler, Constants.ANDROID_URL_MESSAGE_READ_ALL, REQUEST_MARK_READ);
		markReadThread.execute();
		refreshLayout.setRefreshing(true);
	}

	@Override
	public void onRefresh() {
		hideReadModeView();
	}

	@Override
	public void onResume() {
		// The list is fetched again on every resume, so it matches the server state each time the
		// user returns from a detail screen.
		super.onResume();
		hideReadModeView();
	}

	@Override
	public void clickRefresh() {
		// A retry from the error view hides it and shows the loading view before fetching again.
		errorView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		hideReadModeView();
	}

}
