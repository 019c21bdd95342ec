/*
 * Shows one review with its replies. onCreate builds the reply list, input menu and dialogs, then
 * loadDataFromNet requests the review. Responses come back through handleMessage, keyed on
 * msg.what, where the default branch renders the header with renderPage and fills replyBeanList
 * with loadReplyToList. getMoreReply posts later page loads, and setGetMoreStatus keeps the footer
 * text and canLoadMore in step. Replies go out through clickSendButton, submitReply and sendReply
 * after setReply picks the target. The static accessors let the listener classes read and change
 * private state, and ReplyAdapter draws the same replyBeanList that the loaders, the reply path
 * and the refresh path change.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeleteReplyDialogListener;
import unnamed.DeleteReviewDialogListener;
import unnamed.ReplyDeleteClickListener2;
import unnamed.ReplyItemClickListener2;
import unnamed.ReplyLikeClickListener;
import unnamed.ReplyLoadRunnable;
import unnamed.ReplyRetryClickListener;
import unnamed.ReplyScrollListener;
import unnamed.ReviewLikeClickListener;
import unnamed.ShowReviewDialogListener;

public class ReviewDetailActivity extends BaseFragmentActivity implements
		ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {
	/**
	 * Hidden at start and after clickRefresh; made visible by handleMessage when the whole-page
	 * response has no true "result".
	 */
	protected ErrorView errorView;

	private View headerView, footerView, loadingView;
	private ImageView userHeadView;
	private ListView replyListView;
	private DraweeController loadingController;
	private EmoticonInputMenu inputMenu;
	/**
	 * One field per request kind so that onDestroy can cancel each; topThread, deleteThread and
	 * detailThread are also assigned from outside through the static setters.
	 */
	private StringSyncThread detailThread, replyThread, deleteThread,
			topThread, goodThread;
	private ReplyAdapter replyAdapter;
	private JSONObject reviewJson;
	/**
	 * Font colours and labels read from resources in onCreate; renderPage wraps them in font tags
	 * to build the top/best marker.
	 */
	private String topColor, topText, bestColor, bestText;

	private final int defaultLimit = 1000;

	private ProgressDialog progressDialog;
	private Resources resources;
	private AlertDialog.Builder reviewDialog, replyDialog;
	private LayoutInflater inflater;

	/**
	 * reviewId comes from the loaded review JSON; replyToId is the target of the next reply, reset
	 * to reviewId by renderPage and changed by setReply.
	 */
	private int reviewId, replyToId;
	/**
	 * Only touched through the static accessors, so the listener classes can carry a list position
	 * between calls.
	 */
	private int pendingPosition;

	/**
	 * msgReply to msgGood are the msg.what codes given to StringSyncThread and matched in
	 * handleMessage; loadDataFromNet passes no code, and only the default branch renders the
	 * review. removeFooter is a pseudo status for setGetMoreStatus, and replyToUser is compared
	 * with replyType in setReply.
	 */
	private final int msgReply = 1, msgLoadReplies = 2, msgDelete = 3,
			msgRefresh = 4, msgGood = 5, goodRefresh = 6, replyToUser = 7,
			removeFooter = -1;
	/**
	 * Footer states for setGetMoreStatus; only statusLoading turns canLoadMore off.
	 */
	private final int statusLost = 0, statusLoading = 1, statusNoMore = 2,
			statusEmpty = 3;
	/**
	 * replyStatus starts as statusLoading; pageNo is 1-based, advanced by getMoreReply and reset
	 * to 1 by sendGoodData; pageSize feeds getReplyUrl.
	 */
	private int replyStatus = 1, pageNo = 1, pageSize = 10;
	private boolean ascending = true;
	private final int myUserId = ReaderApplication.getInstance().getMyUserId();
	private boolean canLoadMore = true, headerVisible = true;
	private boolean refreshPending = false;
	/**
	 * Starts at 6, the type sendGoodData treats as the review itself; setReply overwrites it, and
	 * 7 adds the "reply to" prefix.
	 */
	private int replyType = 6;
	/**
	 * Overwritten with "totalPage" by each reply-page and whole-page response.
	 */
	private int totalPages = 0;

	/**
	 * Accessors like this give the listener classes access to private fields; the setters store
	 * and return the new value.
	 */
	public static int getReplyStatus(ReviewDetailActivity activity) {
		return activity.replyStatus;
	}

	public static int getMyUserId2(ReviewDetailActivity activity) {
		return activity.myUserId;
	}

	public static int setPendingPosition(ReviewDetailActivity activity,
			int pos) {
		activity.pendingPosition = pos;
		return activity.pendingPosition;
	}

	public static AlertDialog.Builder getReplyDialog(ReviewDetailActivity activity) {
		return activity.replyDialog;
	}

	public static Resources getCachedResources(ReviewDetailActivity activity) {
		return activity.resources;
	}

	/**
	 * getMessageHandler, getReplyHandler and getGoodHandler all return the same inherited handler.
	 */
	public static Handler getMessageHandler(ReviewDetailActivity activity) {
		return activity.handler;
	}

	public static ListView getReplyListView(ReviewDetailActivity activity) {
		return activity.replyListView;
	}

	public static StringSyncThread getTopThread(ReviewDetailActivity activity) {
		return activity.topThread;
	}

	public static StringSyncThread setTopThread(ReviewDetailActivity activity,
			StringSyncThread param) {
		activity.topThread = param;
		return activity.topThread;
	}

	public static boolean isCanLoadMore(ReviewDetailActivity activity) {
		return activity.canLoadMore;
	}

	public static int getPendingPosition(ReviewDetailActivity activity) {
		return activity.pendingPosition;
	}

	public static AlertDialog.Builder getReviewDialog(ReviewDetailActivity activity) {
		return activity.reviewDialog;
	}

	public static Handler getReplyHandler(ReviewDetailActivity activity) {
		return activity.handler;
	}

	public static StringSyncThread getDeleteThread(ReviewDetailActivity activity) {
		return activity.deleteThread;
	}

	public static StringSyncThread setDeleteThread(ReviewDetailActivity activity,
			StringSyncThread param) {
		activity.deleteThread = param;
		return activity.deleteThread;
	}

	public static boolean isAscending(ReviewDetailActivity activity) {
		return activity.ascending;
	}

	public static int getReviewId(ReviewDetailActivity activity) {
		return activity.reviewId;
	}

	public static Handler getGoodHandler(ReviewDetailActivity activity) {
		return activity.handler;
	}

	public static StringSyncThread getDetailThread(ReviewDetailActivity activity) {
		return activity.detailThread;
	}

	public static StringSyncThread setDetailThread(ReviewDetailActivity activity,
			StringSyncThread param) {
		activity.detailThread = param;
		return activity.detailThread;
	}

	public static int getPageSize(ReviewDetailActivity activity) {
		return activity.pageSize;
	}

	public static int getPageNo(ReviewDetailActivity activity) {
		return activity.pageNo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_review_detail);

		inflater = this.getLayoutInflater();

		// The footer is added here, before renderPage calls setAdapter, since older ListView
		// versions accept footers only before an adapter is set.
		replyListView = (ListView) this.findViewById(R.id.replyList);

		footerView = inflater.inflate(R.layout.infinite_footer_view, null);

		replyListView.addFooterView(footerView);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),
				false);

		// Needs intent extras holding "bookName"; without any extras getExtras() returns null and
		// this line throws.
		setToobatTitle(getIntent().getExtras().getString("bookName"));

		loadingView = findViewById(R.id.loading_view);

		SimpleDraweeView gif_loading = (SimpleDraweeView) loadingView
				.findViewById(R.id.gif_loading);
		// Plays the bundled loading GIF; loadingView stays visible until handleMessage hides it on
		// the first response.
		loadingController = Fresco.newDraweeControllerBuilder()
				.setUri("asset:///loading.gif").setAutoPlayAnimations(true)
				.build();
		gif_loading.setController(loadingController);
		loadingView.setVisibility(View.VISIBLE);

		inputMenu = (EmoticonInputMenu) this.findViewById(R.id.emoticon_input_menu);
		inputMenu.setOnInputMenuListener(this);
		inputMenu.setHint(R.string.review_edittext_hint);
		// bind the reply list to the input menu
		inputMenu.bindToContent(replyListView);
		inputMenu.setMaxInputLimit(10000);

		// show the user's avatar in the input menu
		userHeadView = inputMenu.getHeaderView();
		if (userHeadView != null) {
			// A stored icon path such as "/a/b.jpg@!us" becomes IMG_SERVER_DOMAIN + "/a/b.jpg";
			// with no stored value the default head_pic drawable is shown.
			String src = ConfigService.getStringValue("userIcon");
			if (StringUtil.strNotNull(src)) {
				src = Constants.IMG_SERVER_DOMAIN + src;
			}
			if (StringUtil.strNotNull(src)) {
				src = src.replace("@!us", "");
			}
			if (StringUtil.strNotNull(src)) {
				ImageLoader.getInstance().displayImage(src, userHeadView,
						ImageLoaderOptUtils.getHeaderOpt());
			} else {
				userHeadView.setImageResource(R.drawable.head_pic);
			}
		}
		// init emoticon data
		List<EmoticonGroup> emoGroups = new ArrayList<EmoticonGroup>();
		// The first emoticon group is always offered; a second group of BIG type is added only
		// when SITE_TYPE is SN_DREAM.
		emoGroups.add(new EmoticonGroup(R.drawable.smile,
				EnumEmoticon.getEmotionGroup_0()));
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			EmoticonGroup emoticons = new EmoticonGroup(R.drawable.sn_yjns,
					EnumEmoticon.getEmotionGroup_1());
			emoticons.setType(EnumEmoticon.EmoticonType.BIG);
			emoGroups.add(emoticons);
		}
		inputMenu.init(this, emoGroups);
		if (myUserId == 0) {
		}
		// handleMessage and renderPage read resources, the top/best strings and errorView, so the
		// assignments below must be in place before any response is handled.
		loadDataFromNet();

		resources = getResources();

		topColor = resources.getString(R.string.review_top_color);
		topText = resources.getString(R.string.review_top_text);
		bestColor = resources.getString(R.string.review_best_color);
		bestText = resources.getString(R.string.review_best_text);

		replyListView.setOnScrollListener(new ReplyScrollListener(this));
		footerView.setOnClickListener(new ReplyRetryClickListener(this));

		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);

		// reviewDialog confirms through DeleteReplyDialogListener and replyDialog through
		// DeleteReviewDialogListener; both are fetched by listeners through getReviewDialog and
		// getReplyDialog, and the negative button only closes the dialog.
		reviewDialog = new AlertDialog.Builder(this);
		reviewDialog.setTitle("温馨提示");
		reviewDialog.setMessage("确定删除这条回复吗？");
		reviewDialog.setNegativeButton("取消", null);
		reviewDialog.setPositiveButton("确定", new DeleteReplyDialogListener(this));

		replyDialog = new AlertDialog.Builder(this);
		replyDialog.setTitle("温馨提示");
		replyDialog.setMessage("确定删除这条评论吗？");
		replyDialog.setNegativeButton("取消", null);
		replyDialog.setPositiveButton("确定", new DeleteReviewDialogListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the five tracked requests; responses that still arrive are also dropped by the
		// onDestory check in handleMessage.
		cancelThread(detailThread);
		cancelThread(replyThread);
		cancelThread(deleteThread);
		cancelThread(topThread);
		cancelThread(goodThread);
	}

	@Override
	public void clickRefresh() {
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		loadDataFromNet();
	}

	/**
	 * With refresh true the current pageNo is loaded again, otherwise pageNo advances first; the
	 * load runs through ReplyLoadRunnable posted on the handler after 500 ms.
	 */
	public void getMoreReply(boolean refresh) {
		canLoadMore = true;
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (refresh == false) {
			pageNo = pageNo + 1;
		}
		handler.postDelayed(new ReplyLoadRunnable(this), 500);
	}

	public void sendGoodData(int dataType, boolean reverse, int id) {
		// For dataType 6, reverse true and id 42 the URL is ANDROID_URL_REVIEW +
		// "/review/6/42/good?good=true"; msgGood only raises a toast when "status" is false.
		String url = Constants.ANDROID_URL_REVIEW + "/review/" + dataType + "/"
				+ id + "/good?good=" + reverse;
		goodThread = new StringSyncThread(this.handler, url, msgGood);
		goodThread.execute();
		// Type 6 also resets the page (review JSON, replies, header, pageNo 1, status loading) and
		// reloads it all, so the header's like count comes back from the server.
		if (dataType == 6) {
			reviewJson = null;
			replyBeanList.clear();
			replyListView.removeHeaderView(headerView);
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			pageNo = 1;
			replyStatus = statusLoading;
			loadDataFromNet();
		}
	}

	public void renderPage(JSONObject jsonObject) {
		// Review fields come from reviewJson, which the caller must already have set, while the
		// like count and "GoodCancel" come from the outer response; each call inflates a new
		// header, so callers remove the old one first.
		reviewId = JsonUtil.getInt(reviewJson, "reviewId");
		replyToId = reviewId;
		headerView = inflater.inflate(R.layout.review_detail_header, null);

		TextView title = (TextView) headerView.findViewById(R.id.title);
		TextView mark = (TextView) headerView.findViewById(R.id.mark);
		TextView authorName = (TextView) headerView.findViewById(R.id.author_name);
		TextView time = (TextView) headerView.findViewById(R.id.time);
		TextView content = (TextView) headerView.findViewById(R.id.review_summary);
		TextView reviewCount = (TextView) headerView.findViewById(R.id.review_count);
		TextView delete = (TextView) headerView.findViewById(R.id.review_delete);
		TextView site = (TextView) headerView.findViewById(R.id.site);
		TextView goodCount = (TextView) headerView.findViewById(R.id.goodCount);
		ImageView reviewHead = (ImageView) headerView.findViewById(R.id.author_head);
		ImageView authorIcon = (ImageView) headerView.findViewById(R.id.author_icon);
		ImageView vipIcon = (ImageView) headerView.findViewById(R.id.vip_icon);
		CheckBox goodImg = (CheckBox) headerView.findViewById(R.id.goodImg);
		LinearLayout goodLayout = (LinearLayout) headerView.findViewById(R.id.goodLayout);
		Intent intent = this.getIntent();
		// The "is_author" intent extra, not the response, decides whether the author badge shows.
		boolean isAuthor = intent.getBooleanExtra("is_author", false);
		if (isAuthor) {
			authorIcon.setVisibility(View.VISIBLE);
		} else {
			authorIcon.setVisibility(View.GONE);
		}

		String titleText = JsonUtil.getString(reviewJson, "name");
		String authorText = JsonUtil.getString(reviewJson, "author");
		String photoUrl = JsonUtil.getString(reviewJson, "iconUrlSmall");
		String contentText = JsonUtil.getString(reviewJson, "content");
		int siteType = JsonUtil.getInt(reviewJson, "site");
		site.setText("来自 " + EnumFromType.getEnum(siteType).getDesc());
		long timeText = JsonUtil.getLong(reviewJson, "updateTime");
		int reviewCountText = JsonUtil.getInt(reviewJson, "replyCount");
		int bookId = JsonUtil.getInt(reviewJson, "bookId");
		int authorId = JsonUtil.getInt(reviewJson, "authorId");

		int goodNum = JsonUtil.getInt(jsonObject, "good");
		// The delete action shows only when the review's authorId equals the stored "userId".
		if (authorId == ConfigService.getIntValue("userId")) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new ShowReviewDialogListener(this));
		} else {
			delete.setVisibility(View.GONE);
		}

		boolean top = JsonUtil.getBoolean(reviewJson, "top");
		boolean best = JsonUtil.getBoolean(reviewJson, "best");
		boolean vipUser = JsonUtil.getBoolean(reviewJson, "vipUser");
		boolean idGoodCancel = JsonUtil.getBoolean(jsonObject, "GoodCancel");

		// With both flags set the two font spans are joined, top first; with neither, empty HTML
		// is set.
		String mBest = "", mTop = "";
		if (top) {
			mTop = "<font color='" + topColor + "'>" + topText + "</font>";
		}
		if (best) {
			mBest = "<font color='" + bestColor + "'>" + bestText + "</font>";
		}

		title.setText(titleText);

		mark.setText(Html.fromHtml(mTop + mBest));

		authorName.setText(authorText);
		// "updateTime" is read as epoch milliseconds.
		time.setText(DateUtils.format(new Date(timeText), "yy-MM-dd HH:mm"));
		// The "共N条" shape is parsed back in the msgReply branch of handleMessage, so both places
		// must change together.
		reviewCount.setText("共" + reviewCountText + "条");

		if (!"".equals(contentText.trim())) {
			content.setText(contentText);
			content.setVisibility(View.VISIBLE);
		}

		vipIcon.setVisibility(vipUser ? View.VISIBLE : View.GONE);

		authorName.setTextColor(vipUser ? this.getResources().getColor(
				R.color.orange_main) : this.getResources().getColor(
				R.color.grey_dark3));

		// Added before setAdapter below, for the same reason the footer was added early.
		replyListView.addHeaderView(headerView);

		if (!"".equals(photoUrl)) {
			ImageLoader.getInstance().displayImage(photoUrl, reviewHead,
					ImageLoaderOptUtils.getHeaderOpt());
		}

		// A new adapter over the same replyBeanList on each render, so earlier-loaded replies stay
		// in the list.
		replyAdapter = new ReplyAdapter(ReviewDetailActivity.this,
				R.layout.reply_item_view, replyBeanList);
		replyListView.setAdapter(replyAdapter);
		goodCount.setText("" + goodNum);
		// The checkbox shows the "GoodCancel" flag; ReviewLikeClickListener gets the count view,
		// the flag and the checkbox so it can update them after a tap.
		goodImg.setChecked(idGoodCancel);
		goodLayout.setOnClickListener(new ReviewLikeClickListener(this,
				goodCount, idGoodCancel, goodImg));
		bindForm();
	}

	public void bindForm() {
		replyListView.setOnItemClickListener(new ReplyItemClickListener2(this));
	}

	private void submitReply(String content) {
		// Sends to whatever target setReply last chose, or the review itself; the progress dialog
		// is closed by handleMessage on the next message of any kind.
		sendReply(replyToId, replyType, content);
		hideIMM();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.dialog_title);
		progressDialog.setMessage("回复发送中，请稍后...");
		progressDialog.show();
	}

	/**
	 * Example: with text "回复@X：hi", setReply(id, 7, "Y") gives "回复@Y：hi", and any other tag gives
	 * just "hi".
	 */
	public void setReply(int id, int tag, String author) {
		replyToId = id;
		replyType = tag;

		// strip an earlier "reply to" prefix before adding the new one
		Pattern pattern = Pattern.compile("^(回复@.*?：).*");
		String oldContent = inputMenu.getEditTextString();
		String newContent = "回复@" + author + "：";
		String resultContent = oldContent;
		Matcher matcher = pattern.matcher(oldContent);
		if (matcher.find()) {
			String oldReplyTo = matcher.group(1);
			resultContent = oldContent.replace(oldReplyTo, "");
		}

		if (replyType == replyToUser) {
			resultContent = newContent + resultContent;
		}
		inputMenu.setText(resultContent);
		CharSequence text = inputMenu.getEditTextCharSeq();
		// Puts the cursor at the end of the new text.
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
		}
		inputMenu.requestFocusEditText();
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// show the keyboard for the focused input
		View focused = getCurrentFocus();
		// showSoftInput needs a focused view; if none has focus the keyboard is left as it is.
		if (focused != null) {
			im.showSoftInput(focused, 0);
		}
	}

	public void sendReply(int id, int tag, String content) {
		// POSTs the text to "/reply/add/{tag}/{id}"; the result comes back as msgReply.
		String url = Constants.ANDROID_URL_REVIEW + "/reply/add/" + tag + "/"
				+ id;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		replyThread = new StringSyncThread(this.handler, url, msgReply, params);
		replyThread.execute(EnumMethodType.POST);
	}

	/**
	 * Appends at the end whatever the sort order; Gson maps the JSON keys onto ReplyBean fields by
	 * name.
	 */
	public void addReplyToList(JSONObject jsonObject) {
		Gson gson = new GsonBuilder().create();
		replyBeanList.add(gson.fromJson(jsonObject.toString(),
				ReplyBean.class));
		replyAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides the keyboard if it is currently shown.
	 */
	public void hideIMM() {
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token so the keyboard hides whichever view has focus.
		im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void clickSendButton(String text) {
		// Users who are not logged in get a toast and the login screen; nothing is sent.
		if (this.isLogin()) {
			submitReply(text);
		} else {
			alert(R.string.login_before_comment);
			startActivity(new Intent(this, UserLoginActivity.class));
		}
	}

	/**
	 * Uses the "reviewId" intent extra (default 0), not the field; id 15 gives ANDROID_URL_REVIEW
	 * + "/review/15".
	 */
	public String getRelUrl() {
		Intent intent = getIntent();
		int reviewId = intent.getIntExtra("reviewId", 0);
		String relUrl = Constants.ANDROID_URL_REVIEW + "/review/" + reviewId;
		return relUrl;
	}

	public void alert(String text) {
		// Null text or id 0 is ignored; the toast uses the application context.
		if (text != null) {
			Toast.makeText(ReaderApplication.getContext(), text,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void alert(int textId) {
		if (textId != 0) {
			Toast.makeText(ReaderApplication.getContext(), textId,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example: (10, 2, true) on review 15 gives ".../review/15?pageSize=10&pageNo=2&isAsc=true".
	 */
	public String getReplyUrl(int pageSize, int pageNo, boolean ascending) {
		return getRelUrl() + "?pageSize=" + pageSize + "&pageNo=" + pageNo
				+ "&isAsc=" + ascending;
	}

	/**
	 * Sets the footer text and canLoadMore; removeFooter takes the footer out of the list and
	 * leaves text empty, and an unlisted status also leaves it empty. The footer layout's root
	 * must be a TextView for the cast below.
	 */
	public void setGetMoreStatus(int status) {
		replyStatus = status;
		String text = "";
		switch (replyStatus) {
		case statusLost:
			canLoadMore = true;
			text = resources.getString(R.string.get_more_when_lose);
			break;
		case statusEmpty:
			canLoadMore = true;
			text = resources.getString(R.string.reply_is_empty);
			break;
		case statusLoading:
			canLoadMore = false;
			text = resources.getString(R.string.loading_more);
			break;
		case statusNoMore:
			canLoadMore = true;
			text = resources.getString(R.string.no_more);
			break;
		case removeFooter:
			replyListView.removeFooterView(footerView);
			break;
		}
		((TextView) footerView).setText(text);
	}

	public void loadDataFromNet() {
		String url = getRelUrl();
		// Uses the inherited syncThread with no message code, so the reply lands in the default
		// branch of handleMessage.
		if (StringUtil.strNotNull(url)) {
			syncThread = new StringSyncThread(this.handler, url);
			syncThread.execute();
		}
	}

	/**
	 * The same instance is handed to ReplyAdapter, so adding or clearing here shows in the list
	 * after notifyDataSetChanged.
	 */
	public ArrayList<ReplyBean> replyBeanList = new ArrayList<ReplyBean>();

	/**
	 * Null JSON changes nothing; an empty or absent "replyList" only sets statusEmpty on a
	 * refresh, leaving the footer as it was on a page load.
	 */
	public void loadReplyToList(JSONObject jsonObject, boolean isRefresh) {
		if (jsonObject != null) {
			JSONArray list = JsonUtil.getJSONArray(jsonObject, "replyList");
			Gson gson = new GsonBuilder().create();
			if (list != null) {
				int listSize = list.length();
				if (listSize > 0) {
					for (int j = 0; j < listSize; j++) {
						JSONObject replyJson = JsonUtil.getJSONObject(list, j);
						if (replyJson != null) {
							replyBeanList.add(gson.fromJson(
									replyJson.toString(), ReplyBean.class));
						}
					}
					replyAdapter.notifyDataSetChanged();
					int totalPage = JsonUtil.getInt(jsonObject, "totalPage");
					// Example: totalPage 3 and pageNo 3 is the last page (footer removed on
					// refresh, statusNoMore otherwise); pageNo 1 of 3 sets statusLoading;
					// totalPage 0 counts as last.
					if ((totalPage == pageNo) || (totalPage == 0)) {
						if (isRefresh) {
							setGetMoreStatus(removeFooter);
						} else {
							setGetMoreStatus(statusNoMore);
						}
					} else {
						setGetMoreStatus(statusLoading);
					}
					return;
				}
			}
			if (isRefresh) {
				setGetMoreStatus(statusEmpty);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Expects msg.obj to be the response string; after destruction the message is left
		// unhandled and false is returned.
		if (!onDestory) {
			JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
			String code = JsonUtil.getString(jsonObject, "code");
			String message = JsonUtil.getString(jsonObject, "message");
			// Every response, whatever its kind, closes the progress dialog and hides the spinner.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			boolean isSucc = false;
			switch (msg.what) {
			case msgReply:
				if (jsonObject != null) {
					isSucc = JsonUtil.getBoolean(jsonObject, "result");
					if (isSucc == true) {
						addReplyToList(JsonUtil
								.getJSONObject(jsonObject, "data"));
						alert(resources.getString(R.string.reply_success));
						inputMenu.clearText();
						inputMenu.hideKeyboard();
						replyListView.removeHeaderView(headerView);
						TextView replyCount = (TextView) headerView
								.findViewById(R.id.review_count);
						// Adds one to the count parsed back from the "共N条" text; header text in
						// any other shape would make parseInt throw.
						Integer commentCount = Integer.parseInt(replyCount
								.getText().toString().replace("共", "")
								.replace("条", "")) + 1;
						replyCount.setText("共" + commentCount + "条");
						replyCount.invalidate();
						replyListView.addHeaderView(headerView);
						// After a local add the footer is removed, so no further pages are offered
						// from this state.
						setGetMoreStatus(removeFooter);
						if (totalPages <= 1) {
						}
					} else {
						if (inputMenu.getEmoticonMenu().isShown()) {
							inputMenu.hideKeyboard();
						}
						if (!TextUtils.isEmpty(message)) {
							// Only with a non-empty message: code "ac-62" gives the login toast
							// and a forced logout, other codes show the server message.
							if ("ac-62".equals(code)) {
								alert(R.string.login_before_comment);
								forceLogOutAndToLoginKeepBookMark();
							} else {
								alert(message);
							}
						}
					}
				} else {
					alert(resources.getString(R.string.reply_fail_when_lose));
				}
				break;
			case msgLoadReplies:
				if (jsonObject != null) {
					totalPages = JsonUtil.getInt(jsonObject, "totalPage");
					isSucc = JsonUtil.getBoolean(jsonObject, "result");
					if (isSucc == true) {
						loadReplyToList(jsonObject, false);
					}
				} else {
					// A response that cannot be parsed sets statusLost, which turns canLoadMore
					// back on; a parsed failure changes nothing.
					setGetMoreStatus(statusLost);
				}
				break;
			case msgDelete:
				if (jsonObject != null) {
					boolean result = JsonUtil.getBoolean(jsonObject, "result");
					if (result) {
						Toast.makeText(this, "评论删除成功", Toast.LENGTH_SHORT).show();
						// A successful delete closes the activity.
						finish();
					}
				}
				break;
			case msgRefresh:
				if (jsonObject != null) {
					boolean result = JsonUtil.getBoolean(jsonObject, "result");
					if (result) {
						// On success the header and replies are dropped and the whole page
						// reloads, like the type 6 path in sendGoodData.
						headerVisible = false;
						replyListView.removeHeaderView(headerView);
						replyBeanList.clear();
						replyAdapter.notifyDataSetChanged();
						loadDataFromNet();
					}
				}
				break;
			case msgGood:
				if (jsonObject != null) {
					boolean status = JsonUtil.getBoolean(jsonObject, "status");
					if (!status) {
						this.alert(JsonUtil.getString(jsonObject, "message"));
					}
				}
				break;
			default:
				// Whole-page load: the header is rendered only when "data" is present, but the
				// first reply page is loaded as a refresh either way.
				totalPages = JsonUtil.getInt(jsonObject, "totalPage");
				isSucc = JsonUtil.getBoolean(jsonObject, "result");
				if (isSucc == true) {
					reviewJson = JsonUtil.getJSONObject(jsonObject, "data");
					if (reviewJson != null) {
						renderPage(jsonObject);
					}
					loadReplyToList(jsonObject, true);
				}
				if (isSucc) {
					errorView.setVisibility(View.INVISIBLE);
				} else {
					errorView.setVisibility(View.VISIBLE);
				}
				break;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// let the input menu intercept the back key first
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// The input menu gets the back key first; if it consumes it, the key goes no further.
			if (inputMenu.interceptBackPress())
				return true;
			else
				super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Wraps the list it is given, which is replyBeanList; the public activity field exposes the
	 * outer activity to ReplyDeleteClickListener2 and ReplyLikeClickListener, which receive this
	 * adapter.
	 */
	public class ReplyAdapter extends BaseAdapter {
		public final ReviewDetailActivity activity = ReviewDetailActivity.this;
		private Context mContext;
		private List<ReplyBean> replies;
		private int layoutId;

		public ReplyAdapter(Context ctx, int layoutId, List<ReplyBean> replies) {
			this.mContext = ctx;
			this.layoutId = layoutId;
			this.replies = replies;
		}

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int id) {
			return replies.get(id);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache;
			ReplyBean reply = replies.get(position);
			// A recycled row already holds its ViewCache as tag, so the lookups run only for new
			// rows.
			if (convertView != null) {
				viewCache = (ViewCache) convertView.getTag();
			} else {
				convertView = inflater.inflate(layoutId, null);
				viewCache = new ViewCache();
				viewCache.author = (TextView) convertView
						.findViewById(R.id.author);
				viewCache.time = (TextView) convertView.findViewById(R.id.time);
				viewCache.content = (TextView) convertView
						.findViewById(R.id.content);
				viewCache.head = (ImageView) convertView
						.findViewById(R.id.reply_head);
				viewCache.delete = (TextView) convertView
						.findViewById(R.id.reply_delete);
				viewCache.site = (TextView) convertView.findViewById(R.id.site);
				viewCache.imageView_fans_level = (ImageView) convertView
						.findViewById(R.id.fans_level);
				viewCache.goodCount = (TextView) convertView
						.findViewById(R.id.goodCount);
				viewCache.goodImg = (CheckBox) convertView
						.findViewById(R.id.goodImg);
				viewCache.goodLayout = (LinearLayout) convertView
						.findViewById(R.id.goodLayout);
				viewCache.vip_icon = (ImageView) convertView
						.findViewById(R.id.vip_icon);
				viewCache.author_icon = (ImageView) convertView
						.findViewById(R.id.author_icon);
				convertView.setTag(viewCache);
			}

			String author = reply.getAuthor();
			String content = reply.getContent();
			String imgUrl = reply.getIconUrlSmall();
			String time = reply.getUpdateTimeStr();
			final int replyId = reply.getReplyId();
			int authorId = reply.getAuthorId();

			int good = reply.getGood();
			boolean goodCancel = reply.isGoodCancel();
			// Own replies get the delete action and the avatar from the stored "userIcon" (built
			// as in onCreate), not the reply's own icon URL.
			final int myId = ConfigService.getIntValue("userId");
			Intent intent = ReviewDetailActivity.this.getIntent();
			// "bookUserId" defaults to 0, so an author with id 0 would also get the badge when the
			// extra is absent.
			int bookUserId = intent.getIntExtra("bookUserId", 0);
			if (authorId == bookUserId) {
				viewCache.author_icon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author_icon.setVisibility(View.GONE);
			}
			if (authorId == myId) {
				viewCache.delete.setVisibility(View.VISIBLE);
				viewCache.delete
						.setOnClickListener(new ReplyDeleteClickListener2(this,
								replyId));
				String src = ConfigService.getStringValue("userIcon");
				if (StringUtil.strNotNull(src)) {
					src = Constants.IMG_SERVER_DOMAIN + src;
				}
				if (StringUtil.strNotNull(src)) {
					src = src.replace("@!us", "");
				}
				if (StringUtil.strNotNull(src)) {
					ImageLoader.getInstance().displayImage(src, viewCache.head,
							ImageLoaderOptUtils.getHeaderOpt());
				} else {
					viewCache.head.setImageResource(R.drawable.head_pic);
				}
			} else {
				viewCache.delete.setVisibility(View.GONE);
				if (StringUtil.strNotNull(imgUrl)) {
					ImageLoader.getInstance().displayImage(imgUrl,
							viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
				} else {
					viewCache.head.setImageResource(R.drawable.head_pic);
				}
			}
			viewCache.author.setText(author);
			if (reply.isVipUser()) {
				viewCache.author.setTextColor(ReviewDetailActivity.this
						.getResources().getColor(R.color.orange_main));
				viewCache.vip_icon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author.setTextColor(ReviewDetailActivity.this
						.getResources().getColor(R.color.grey_dark3));
				viewCache.vip_icon.setVisibility(View.INVISIBLE);
			}
			// For a string shaped "yyyy-MM-dd HH:mm:ss" this keeps "yy-MM-dd HH:mm", the header's
			// format; a string shorter than 16 characters throws.
			viewCache.time.setText(time.substring(2, 16));
			viewCache.content.setText(EnumEmoticon.textToEmotion(content,
					mContext));
			String siteText = "来自 "
					+ EnumFromType.getEnum(reply.getSite()).getDesc();
			viewCache.site.setText(siteText);
			// The checked state follows isGoodCancel; the listener gets the ReplyBean itself so it
			// can update it.
			viewCache.goodImg.setChecked(goodCancel);
			viewCache.goodCount.setText(good + "");

			viewCache.goodLayout.setOnClickListener(new ReplyLikeClickListener(
					this, goodCancel, reply));

			String fansNewIcon = reply.getFansNewIcon();
			if (StringUtil.strIsNull(fansNewIcon)) {
				viewCache.imageView_fans_level.setVisibility(View.GONE);
			} else {
				viewCache.imageView_fans_level.setVisibility(View.VISIBLE);
				String cpp = fansNewIcon;
				// A relative fans-level path gets a fixed image host prefix; a value that already
				// starts with "http" is used as is.
				if (!cpp.startsWith("http")) {
					cpp = "http://b.reader-img.example" + cpp;
				}
				ImageLoader.getInstance().displayImage(cpp,
						viewCache.imageView_fans_level);
			}

			return convertView;
		}

		/**
		 * Row view holder, set as the row's tag so recycled rows skip findViewById.
		 */
		public final class ViewCache {
			public TextView author;
			public TextView content;
			public TextView time;
			public ImageView head;
			public TextView delete;
			public TextView site;
			public ImageView imageView_fans_level;
			public TextView goodCount;
			public CheckBox goodImg;
			public LinearLayout goodLayout;
			public ImageView vip_icon;
			public ImageView author_icon;
		}
	}
}
