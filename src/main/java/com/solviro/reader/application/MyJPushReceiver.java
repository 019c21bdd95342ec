/*
 * Handles broadcasts from the JPush push SDK. Each action is logged, custom messages become local
 * notifications, and a tapped notification opens the home screen and then a screen chosen from the
 * JSON in its extras. onReceive dispatches on the intent action to showCustomMessage or
 * handleNotificationOpened, and dumpExtras builds the text for its log line. The static
 * notification counter is shared by every receiver instance, so ids keep rising for the life of
 * the process.
 */
package com.solviro.reader.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class MyJPushReceiver extends BroadcastReceiver {

	public MyJPushReceiver() {
	}

	/**
	 * Each local notification uses this as both its builder id and its notification id, then it is
	 * incremented. It is shared by all receiver instances in the process; the first one posted
	 * gets 100, the next 101.
	 */
	private static long notificationCounter = 100;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The extras bundle must be non-null, because it is read for the log line before the
		// action is checked.
		Bundle bundle = intent.getExtras();
		Log.d("JPush",
				"[MyJPushReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + dumpExtras(bundle) + ",\n "
						+ "名字的 extras="
						+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		// Only the custom-message and notification-opened actions do real work. Registration,
		// received notification, rich push callback, connection change and unknown actions are
		// only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyJPushReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d("JPush",
					"[MyJPushReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			showCustomMessage(context,bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 用户点击打开了通知");
			handleNotificationOpened(context, bundle);


		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d("JPush",
					"[MyJPushReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// The flag defaults to false when the extra is absent, so a missing value is logged as
			// disconnected.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyJPushReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyJPushReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

	/** 通知被打开 */
	private void handleNotificationOpened(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		System.out.println("---->打开通知的 message="+message);
		System.out.println("---->打开通知的 extras="+extras);
		System.out.println("---->打开通知的 title="+title);
		
		// The home screen is always started first, carrying a copy of all push extras. A tap
		// therefore lands in the app even when the extras are empty, malformed or of an unknown
		// type. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		// Routing needs the extras to be a JSON object whose type field names the target. A type
		// not matched below leaves the user on the home screen.
		if(StringUtil.strNotNull(extras)){
			try {
				JSONObject json = new JSONObject(extras);
				String type = JsonUtil.getString(json, "type");
				if (StringUtil.strNotNull(type)) {
					if ("lotteryPush".equals(type)) {
						// 抽奖活动--打开链接
						String url = JsonUtil.getString(json, "url");
						if (!StringUtil.strIsNull(url)) {
							if (!url.startsWith("http")) {
								url = "http://" + url;
							}
							Intent lotteryIntent = new Intent(context,
									LotteryActivity.class);
							lotteryIntent.putExtra("title", title);
							lotteryIntent.putExtra("loadUrl", url);
							// CLEAR_TOP with NEW_TASK means that if the target screen already runs
							// in the task, the screens above it are closed instead of a second
							// copy being stacked.
							lotteryIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(lotteryIntent);
						}

					} else if ("bookPush".equals(type)) {
						// 打开书籍
						Intent detailIntent = new Intent(context,
								BookDetailActivity.class);
						int bookId = JsonUtil.getInt(json, "bookId");
						detailIntent.putExtra("bookId", bookId);
						detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(detailIntent);

					} else if ("chapterReplyPush".equals(type)) {
						// 章节点评
						Intent discountIntent = new Intent(context,
								ChapterReviewActivity.class);
						int chapterId = JsonUtil.getInt(json, "chapterId");
						discountIntent.putExtra("chapterId", chapterId);
						discountIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(discountIntent);

					} else if ("balePush".equals(type)) {
						// 打开章节打折
						Intent discountIntent = new Intent(context,
								DiscountActivity.class);
						int baleId = JsonUtil.getInt(json, "baleId");
						discountIntent.putExtra("baleId", baleId);
						discountIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(discountIntent);

					} else if ("orderPush".equals(type)) {
						// 充值推送
						if (ReaderApplication.getInstance().userIsLogin()) {

							Intent accountIntent = new Intent(context,
									MoneyActivity.class);
							Intent detailIntent = new Intent(context,
									OrderCheckActivity.class);
							Intent[] intents = {accountIntent, detailIntent};
							accountIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							
							detailIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivities(intents);

						} else {
							// Without a login the user gets a toast and logout(true) is called,
							// and no account screen is opened. The deal and money branches below
							// handle a missing login the same way.
							Toast.makeText(context,
									R.string.login_before_to_recharge,Toast.LENGTH_SHORT)
									.show();
							
							ReaderApplication.getInstance().logout(true);

						}
					} else if ("dealPush".equals(type)) {
						// 兑换推送
						if (ReaderApplication.getInstance().userIsLogin()) {

							// This builds the same two-screen stack as the order case, with the
							// deal detail screen on top.
							Intent accountIntent = new Intent(context,
									MoneyActivity.class);
							Intent detailIntent = new Intent(context,
									DealCheckActivity.class);
							Intent[] intents = {accountIntent, detailIntent};
							accountIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							
							detailIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivities(intents);
							
						} else {
							Toast.makeText(context,
									R.string.login_before_to_recharge,Toast.LENGTH_SHORT)
									.show();
							
							ReaderApplication.getInstance().logout(true);
							
						}

					} else if ("moneyPush".equals(type)) {
						// 打开我的账户
						if (ReaderApplication.getInstance().userIsLogin()){
							
							// Only the account screen opens here, with NEW_TASK but without
							// CLEAR_TOP.
							Intent accountIntent = new Intent(context,
									MoneyActivity.class);
							accountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(accountIntent);
							
						}else{
							Toast.makeText(context,
									R.string.login_before_to_recharge,Toast.LENGTH_SHORT)
									.show();
							
							ReaderApplication.getInstance().logout(true);
						}

					}
				}
			} catch (JSONException e) {
				// Malformed extras are only printed. The home screen started earlier stays open.
				System.out.println("--->jsonyichang="+e);
			}
			
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String dumpExtras(Bundle bundle) {
		// Builds one line per key with the value's string form, used only in the onReceive log.
		StringBuilder sb = new StringBuilder();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			sb.append("\nkey:" + key + ", value:" + bundle.get(key));
		}
		return sb.toString();
	}
	
	/**
	 * Turns a custom message into a local notification. The message text becomes the content, and
	 * the raw extras string is attached unchanged.
	 */
	private void showCustomMessage(Context context,Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		System.out.println("---->通知的 message="+message);
		System.out.println("---->通知的 extras="+extras);
		System.out.println("---->通知的 title="+title);
		System.out.println("---->通知的 id="+notificationId);
		// The bundle's title is kept unless the extras parse to a non-empty JSON object. In that
		// case the object's title field wins, and if that field is empty the site name from
		// Constants.SITE_TYPE is used. For example, extras of {} keep the bundle title, while
		// {"a":1} yields the site name.
		if(StringUtil.strNotNull(extras)){
			try {
				JSONObject json = new JSONObject(extras);
				if (json.length() > 0) {
					// 标题
					String pushTitle = JsonUtil.getString(json, "title");
					if (!StringUtil.strNotNull(pushTitle)) {
						pushTitle = Constants.SITE_TYPE.getName();
					}
					title = pushTitle;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(notificationCounter);
        ln.setContent(message);
        ln.setTitle(title);
        ln.setNotificationId(notificationCounter);
        notificationCounter++;
        ln.setExtras(extras);

        JPushInterface.addLocalNotification(context, ln);

	}

}
