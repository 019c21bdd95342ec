/*
 * Runs the feedback chat. It loads the conversation from the /feedback endpoint into a list shared
 * with FeedbackAdapter, and it sends messages typed in the emoticon input menu as POST requests.
 * Both requests run on StringSyncThread and report back through handleMessage, told apart by
 * message what 1 (load) and 2 (send). A response code of "ac-62" logs the user out and opens login
 * with request 340; a return with result 1 reloads the list. Loading starts in onActivityCreated,
 * after onCreateView has built the views that handleMessage uses.
 */
package com.solviro.reader.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackListFrame extends BaseNetListFragment implements
		EmoticonInputMenu.OnInputMenuListener {

	private ListView feedbackList;
	private ImageView headerImage;
	private EmoticonInputMenu inputMenu;

	/**
	 * Shown while a send is in flight, and dismissed by the next handled response or in onDestroy.
	 */
	private ProgressDialog progressDialog;
	private StringSyncThread sendThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback, container,
				false);
		feedbackList = (ListView) view.findViewById(R.id.listView_feedback);
		// jsonList and listAdapter are base-class fields. The adapter reads this same list object,
		// so later adds appear after notifyDataSetChanged.
		jsonList = new ArrayList<JSONObject>();
		listAdapter = new FeedbackAdapter(getActivity(), jsonList);
		feedbackList.setAdapter(listAdapter);

		inputMenu = (EmoticonInputMenu) view
				.findViewById(R.id.emoticon_input_menu);
		inputMenu.setHint(R.string.feedback_say_hint);
		// Matches the two-character check in sendFeedback.
		inputMenu.setMinInputLimit(2);
		inputMenu.setOnInputMenuListener(this);
		inputMenu.bindToContent(feedbackList);
		headerImage = inputMenu.getHeaderView();
		if (headerImage != null) {
			String userIconUrl = ConfigService.getStringValue("userIcon");
			if (StringUtil.strNotNull(userIconUrl))
				userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
			// Removes any "@!us" part of the URL before loading it into the header view. With no
			// stored icon, the bundled head_pic is shown instead.
			if (StringUtil.strNotNull(userIconUrl))
				userIconUrl = userIconUrl.replace("@!us", "");
			if (StringUtil.strNotNull(userIconUrl))
				ImageLoader.getInstance().displayImage(userIconUrl,
						headerImage, ImageLoaderOptUtils.getHeaderOpt());
			else
				headerImage.setImageResource(R.drawable.head_pic);
		}

		errorView = (ErrorView) view.findViewById(R.id.error_view);
		errorView.setListener(this);
		setLoadingView(view);

		List<EmoticonGroup> groups = new ArrayList<EmoticonGroup>();
		groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon
				.getEmotionGroup_0()));
		// The big emoticon group is added only for the SN_DREAM site type, while the first group
		// is added in every case.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			EmoticonGroup group = new EmoticonGroup(R.drawable.sn_yjns,
					EnumEmoticon.getEmotionGroup_1());
			group.setType(EnumEmoticon.EmoticonType.BIG);
			groups.add(group);
		}
		inputMenu.init(getActivity(), groups);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		clickRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes the send thread to cancelThread and closes any open progress dialog together with
		// the fragment.
		cancelThread(sendThread);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public String getRelUrl() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 340:
			if (resultCode == 1) {
				clickRefresh();
			}
			break;
		}
	}

	@Override
	public void clickRefresh() {
		// Clears the current messages before reloading, so a refresh replaces the list instead of
		// appending a second copy.
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.INVISIBLE);
		jsonList.clear();
		listAdapter.notifyDataSetChanged();
		loadFeedbacks(0);
	}

	private void loadFeedbacks(int feedbackId) {
		// Asks for 20 items, and the only caller here passes 0 as lastFeedbackId. The what value 1
		// routes the reply to the load branch of handleMessage.
		String refUrl = "/feedback?size=20&lastFeedbackId=" + feedbackId;
		syncThread = new StringSyncThread(handler, refUrl, 1);
		syncThread.execute(new EnumMethodType[0]);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean isSuccess = false;
		// Responses that arrive after destruction are ignored and return false.
		if (!onDestory) {
			if (loadingView != null) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
			if (json == null) {
				showToast(R.string.network_fail);
			} else {
				if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
					showToast(R.string.login_before_feedback);
					forceLogOutAndToLoginKeepBookMark(340);
				} else {
					switch (msg.what) {
					case 1:
						boolean result = JsonUtil.getBoolean(json, "result");
						if (result) {
							feedbackList.setVisibility(View.VISIBLE);
							errorView.setVisibility(View.INVISIBLE);
							JSONArray ja = JsonUtil.getJSONArray(json, "data");
							// A successful reply without a data array returns false before the
							// scroll to the end and without setting isSuccess.
							if (ja == null) {
								return false;
							}
							for (int i = 0; i < ja.length(); i++) {
								try {
									// Null entries in the array are skipped.
									if (ja.optJSONObject(i) != null) {
										jsonList.add(ja.optJSONObject(i));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							listAdapter.notifyDataSetChanged();
						} else {
							feedbackList.setVisibility(View.INVISIBLE);
							errorView.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						boolean send = JsonUtil.getBoolean(json, "result");
						if (send) {
							// On a successful send the input is cleared and the object returned
							// under data is appended, so the new message shows without a reload.
							inputMenu.clearText();
							json = JsonUtil.getJSONObject(json, "data");
							if (json != null) {
								jsonList.add(json);
								listAdapter.notifyDataSetChanged();
							}
						} else {
							if (isAdded()) {
								Toast.makeText(getActivity(),
										R.string.send_error, Toast.LENGTH_SHORT)
										.show();
							}
						}
						break;
					}
					// After either a load or a send, the list scrolls to the newest item at the
					// bottom.
					if (listAdapter.getCount() > 0) {
						feedbackList.setSelection(listAdapter.getCount() - 1);
					}
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	@Override
	public void clickSendButton(String text) {
		sendFeedback(text);
	}

	private void sendFeedback(String text) {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			// Text must be non-empty and at least two characters long. The remark parameter
			// carries handset information from the application.
			if (StringUtil.strNotNull(text) && text.length() >= 2) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("content", text);
				String handSetInfo = ReaderApplication.getInstance()
						.getHandSetInfo();
				params.put("remark", handSetInfo);
				sendThread = new StringSyncThread(handler, "/feedback", 2,
						params);
				sendThread.execute(EnumMethodType.POST);
				// The dialog is cancelable, so the user can close it; no cancel listener is set
				// here, so closing it does not touch sendThread.
				progressDialog = ProgressDialog.show(getActivity(), "提示",
						"正在发送", true, true);
			} else {
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.please_2_words,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (isAdded()) {
				Toast.makeText(getActivity(),
						R.string.network_check_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public boolean interceptBackPress() {
		// Returns false before onCreateView has created the input menu, which leaves the back key
		// to the activity.
		return inputMenu != null ? inputMenu.interceptBackPress() : false;
	}
}
