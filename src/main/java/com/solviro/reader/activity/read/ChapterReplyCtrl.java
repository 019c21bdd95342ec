/*
 * Runs the comment panel for one chapter on a review screen. It loads pages of chapter replies
 * into a ListView, posts new replies, likes and deletes replies, and shows load progress in a list
 * footer. Each network call runs on a StringSyncThread tagged with a request code, and getData
 * branches on that code to update the list, the footer and the dialogs. The request builders and
 * getData share chapterId, pageNo, targetId, targetType and loadState. init() must run before any
 * result arrives because getData uses the adapter it creates, and the static accessors let the
 * listener classes read and change private state.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ChapterReviewFragment;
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
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReplyDeleteClickListener;
import unnamed.ReplyItemClickListener;
import unnamed.ReplyListScrollListener;
import unnamed.MoreRepliesClickListener;
import unnamed.LikeClickListener;
import unnamed.ReplyMenuClickListener;

/**
 * Pull-to-refresh calls onRefresh and the emoticon input calls clickSendButton; both start
 * requests whose results are handled by the same request-code flow in getData.
 */
public class ChapterReplyCtrl implements SwipeRefreshLayout.OnRefreshListener, EmoticonInputMenu.OnInputMenuListener {
	// 加载章节评论请求码
	private final int loadReplyRequestCode = 10;
	// 发送评论请求码
	private final int refreshRequestCode = 11;
	// 刷新或追加评论列表请求码(加载更多评论列表)
	private final int replyRefreshCode = 12;
	// 删除评论请求码
	private final int deleteRequestCode = 13;
	// 赞评论请求码
	private final int goodRequestCode = 14;

	// -1:Footer页脚隐藏
	private final int stateNone = -1;
	// 0:Footer页脚显示加载失败信息
	private final int stateFailed = 0;
	// 1:Footer页脚显示正在加载信息
	private final int stateLoading = 1;
	// 2:Footer页脚显示无更多信息
	private final int stateNoMore = 2;
	// 3:Footer页脚提示评论无内容
	private final int stateEmpty = 3;

	// 0:无回复对象，回复正文
	private final int typeNone = 0;
	// 1:回复对象是评论(需要指定回复对象)
	private final int typeReply = 1;
	// 2:回复对象是书评
	private final int typeReview = 2;

	// 4:回复对象是章节，正文
	private final int typeChapter = 4;
	// 7:回复对象是评论，输入框中带回复前缀
	private final int typeQuote = 7;

	/**
	 * Copied from the fragment. When it is non-zero, rows whose author id matches it show the
	 * author badge.
	 */
	public int bookAuthorId = 0;
	private int chapterId = 0;
	private int pendingIndex = -1;
	/**
	 * Holds the footer state last passed to setLoadState; appendReply reads it to turn stateEmpty
	 * into stateNoMore after a new reply.
	 */
	private int loadState = stateLoading;
	/**
	 * This is the 1-based page that getReply requests. It is reset to 1 for a new chapter, a
	 * refresh or clearReplyList, and each load-more adds one to it.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	private int targetType = typeChapter;
	/**
	 * setReplyTarget skips moving the cursor and focusing the input only when this value is 2.
	 */
	private int inputState = 1;
	/**
	 * Set through setDeleteId; when a delete succeeds, the deleteRequestCode branch of getData
	 * removes the list items with this reply id.
	 */
	private int deleteId = 0;
	private int bookId;
	private int targetId;

	private String replyPrefix = "";
	private String recordsPath;

	/**
	 * Set when the first page for the current chapterId arrives, which lets loadReplyList reopen
	 * the same chapter without a new request.
	 */
	private boolean hasLoadedReplies = false;
	private boolean canLoadMore = true;
	/**
	 * listOpen turns true only when openReplyList shows the list. panelOpen turns true as soon as
	 * loadReplyList is called, before any data arrives, and isOpen reports panelOpen.
	 */
	private boolean listOpen = false;
	private boolean panelOpen = false;
	private boolean firstLoad = true;
	/**
	 * Blocks a second post in sendReply until getData handles the refreshRequestCode result and
	 * clears it.
	 */
	private boolean sendingReply = false;

	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	private InputMethodManager inputMethodManager;

	private View rootView;
	private View footerView;

	private ListView replyListView;
	private ReplyAdapter replyAdapter;
	private SwipeRefreshLayout refreshLayout;

	private ImageView headerIcon;
	private EmoticonInputMenu inputMenu;

	/**
	 * Read once when the controller is built, so it keeps the id of that moment; getView compares
	 * authors against ConfigService's userId instead.
	 */
	private final int currentUserId = ReaderApplication.getInstance().getMyUserId();

	/**
	 * ReplyAdapter is built on this same list, so adds, removes and adapter.clear() all act on it
	 * and show after notifyDataSetChanged.
	 */
	private List<ReplyBean> replyItems = new ArrayList<ReplyBean>();

	private ProgressDialog progressDialog;
	private StringSyncThread loadThread;
	// 评论赞
	private StringSyncThread goodThread;
	// 发送评论
	private StringSyncThread sendThread;
	// 删除评论
	private StringSyncThread deleteThread;

	/**
	 * Passed to every StringSyncThread and to the delete dialog's positive-button listener.
	 */
	private Handler handler;
	private ChapterReviewFragment reviewFragment;
	private ChapterReviewActivity reviewActivity;
	private AlertDialog.Builder dialogBuilder;

	/**
	 * The fragment must be attached to a ChapterReviewActivity, because getActivity() is cast to
	 * that type. The views are looked up right away through getViews, but the footer and adapter
	 * wait for init().
	 */
	public ChapterReplyCtrl(ChapterReviewFragment reviewFragment, Handler handler, View rootView) {
		/**
		 * view
		 */
		this.rootView = rootView;
		/**
		 * 上下文对象
		 */
		this.reviewFragment = reviewFragment;
		this.reviewActivity = (ChapterReviewActivity) reviewFragment.getActivity();
		// Inflation, toasts and resources use the application context. The dialogs below take the
		// activity, because a dialog needs an activity window.
		this.context = this.reviewActivity.getApplicationContext();
		this.resources = this.context.getResources();
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		bookId = reviewFragment.bookId;
		bookAuthorId = reviewFragment.authorId;

		/**
		 * 缓冲录音的目录
		 */
		recordsPath = ReaderApplication.getInstance().getBasePath() + "/records";
		File file = new File(recordsPath);
		// mkdir creates only the final directory level, so the base path has to exist already.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}
		/**
		 * 删除评论之前的提示
		 */
		dialogBuilder = new AlertDialog.Builder(this.reviewActivity);
		dialogBuilder.setTitle("温馨提示");
		dialogBuilder.setMessage("确定删除这条评论吗？");
		dialogBuilder.setNegativeButton("取消", null);
		dialogBuilder.setPositiveButton("确定", new ReplyDeleteClickListener(this, handler));
		getViews();
	}

	/**
	 * 根据主键获取所有的View，需要声明对应的成员变量
	 */
	public void getViews() {
		this.replyListView = (ListView) rootView.findViewById(R.id.chapter_review_list);
		replyListView.setFooterDividersEnabled(false);
		// 页面底部
		footerView = inflater.inflate(R.layout.infinite_footer_view, null);

		// 网络请求刷新当前界面
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe);
		refreshLayout.setOnRefreshListener(this);

		inputMenu = (EmoticonInputMenu) rootView.findViewById(R.id.emoticon_input_menu);
		inputMenu.setOnInputMenuListener(this);
		// Binds the input menu to the swipe layout and caps the input at 2000 characters.
		inputMenu.bindToContent(refreshLayout);
		inputMenu.setMaxInputLimit(2000);

		// 初始化显示第一组表情
		List<EmoticonGroup> emoticonGroupList = new ArrayList<EmoticonGroup>();
		emoticonGroupList.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
		// The second emoticon group exists only for the SN_DREAM site type and is marked as the
		// BIG kind.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			EmoticonGroup emoticonGroup = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
			emoticonGroup.setType(EnumEmoticon.EmoticonType.BIG);
			emoticonGroupList.add(emoticonGroup);
		}
		inputMenu.init(reviewActivity, emoticonGroupList);
		inputMenu.setHint("评论本章节");
		headerIcon = this.inputMenu.getHeaderView();
		if (headerIcon != null) {
			// The stored icon path gets the image server domain in front and any "@!us" marker
			// removed; getView repeats these steps for the user's own rows. An empty setting falls
			// back to head_pic.
			String userIconUrl = ConfigService.getStringValue("userIcon");
			if (StringUtil.strNotNull(userIconUrl)) {
				userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
			}
			if (StringUtil.strNotNull(userIconUrl)) {
				userIconUrl = userIconUrl.replace("@!us", "");
			}
			if (StringUtil.strNotNull(userIconUrl)) {
				ImageLoader.getInstance().displayImage(userIconUrl, headerIcon, ImageLoaderOptUtils.getHeaderOpt());
			} else {
				headerIcon.setImageResource(R.drawable.head_pic);
			}
		}
	}

	/**
	 * 初始化评论列表的Adapter
	 * 
	 * @return 当前对象
	 */
	public ChapterReplyCtrl init() {
		// The footer is added before setAdapter because older ListView versions reject a footer
		// added after an adapter is set.
		replyListView.addFooterView(footerView);
		replyAdapter = new ReplyAdapter(this.context, R.layout.chapter_reply_item_view, replyItems);
		replyListView.setAdapter(replyAdapter);
		return this;
	}

	/**
	 * 
	 * @param chapterId
	 *            章节评论主键
	 * @param pageSize
	 *            每页大小
	 * @param pageNo
	 *            当前页码
	 * @return 请求评论的链接
	 */
	public String getReplyUrl(int chapterId, int pageSize, int pageNo) {
		// For example, chapterId 55, pageSize 20 and pageNo 2 give
		// ".../reply/list/55/4?pageSize=20&pageNo=2&isAsc=false", where 4 is typeChapter.
		return Constants.ANDROID_URL_REVIEW + "/reply/list/" + chapterId + "/" + typeChapter + "?pageSize=" + pageSize + "&pageNo=" + pageNo + "&isAsc=false";
	}

	/**
	 * 
	 * @param chapterId
	 *            章节评论主键
	 * @param action
	 *            处理动作
	 * @param refresh
	 *            刷新标示
	 */
	public void getReply(int chapterId, int action, boolean refresh) {
		// 表示刷新评论列表
		if (action == replyRefreshCode) {
			// Only replyRefreshCode changes paging. A refresh restarts at page 1, and a load-more
			// moves to the next page, so pageNo 3 becomes 4. Other codes use pageNo as it stands.
			this.canLoadMore = true;
			if (!refresh) {
				pageNo++;
			} else {
				pageNo = 1;
			}
		}
		// 异步处理请求，并更新评论列表数据
		loadThread = new StringSyncThread(this.handler, getReplyUrl(chapterId, pageSize, pageNo), action);
		loadThread.execute();
	}

	/**
	 * 加载加载章节评论详情
	 * 
	 * @param chapterId
	 *            章节主键
	 */
	public void loadReplyList(int chapterId) {
		// Listeners are attached on the first call only, so repeated opens do not stack handlers.
		if (firstLoad) {
			bindListeners();
			initExtraViews();
			firstLoad = false;
		}
		panelOpen = true;
		// A different chapter resets paging and the reply target, then requests page 1; the list
		// opens only when that result reaches getData. For the same chapter, the list reopens at
		// once if its first page has loaded, and nothing happens otherwise.
		if (chapterId != this.chapterId) {
			hasLoadedReplies = false;
			pageNo = 1;
			this.chapterId = chapterId;
			setTargetToChapter();
			// 异步请求，获取章节评论数据，显示在评论区域
			getReply(chapterId, loadReplyRequestCode, false);

		} else if (hasLoadedReplies) {
			openReplyList();
		}
	}

	/**
	 * 打开评论列表
	 */
	public void openReplyList() {
		// 显示评论展示区域
		replyListView.setVisibility(View.VISIBLE);
		listOpen = true;

		// 显示评论输入区域
		inputMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭评论列表
	 */
	public void closeReplyList() {
		// Clears both open flags, empties the input, hides the keyboard, and then hides the list
		// and the input menu.
		panelOpen = false;
		listOpen = false;

		// 清楚评论输入框的所有字符
		clearInput();
		// 隐藏软件盘
		hideIMM();
		// 隐藏评论展示区域和输入区域
		replyListView.setVisibility(View.GONE);
		inputMenu.setVisibility(View.GONE);
	}

	/**
	 * 评论章节，targetId和targetType的初始设置
	 */
	public void setTargetToChapter() {
		// Points later sends at the current chapter with the typeChapter type, so the URL becomes
		// "/reply/add/4/<chapterId>".
		targetId = chapterId;
		targetType = typeChapter;
	}

	/**
	 * 清除评论列表数据，并通知adapter更新
	 */
	public void clearReplyList() {
		// Also sets the footer to stateLoading, which sets canLoadMore to false until the next
		// page result arrives.
		pageNo = 1;
		replyItems.clear();
		replyAdapter.notifyDataSetChanged();
		// 显示正在加载
		setLoadState(stateLoading);
	}

	/**
	 * 注册评论列表的事件
	 */
	private void bindListeners() {
		replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
		replyListView.setOnScrollListener(new ReplyListScrollListener(this));
		footerView.setOnClickListener(new MoreRepliesClickListener(this));
	}

	/**
	 * 需要初始化的额外视图
	 */
	private void initExtraViews() {
	}

	/**
	 * Delegates to cancel(), which reaches only loadThread and sendThread.
	 */
	public void destory() {
		cancel();
	}

	/**
	 * 清楚评论输入框的所有字符，并且设置后续评论的目标id为当前章节
	 */
	private void clearInput() {
		// Resets targetId to the chapter and leaves targetType as it is.
		this.inputMenu.clearText();
		this.targetId = this.chapterId;
	}

	/**
	 * 评论其他功能函数。
	 * <p>
	 * 这个方法是评论其项的时候，设置输入框中的指定默认文字；评论章节使用的是 {@link #setTargetToChapter()}方法
	 * </p>
	 * 
	 * @param targetId
	 *            评论对象id
	 * @param targetType
	 *            评论对象类型
	 * @param authorName
	 *            评论前面文字
	 */
	private void setReplyTarget(int targetId, int targetType, String authorName) {
		// 设置后续评论目标的id
		this.targetId = targetId;
		// 设置后续评论目标的类型
		this.targetType = targetType;
		// Strips a leading "回复@…：" prefix already in the box before the new one is applied.
		// Because the .*? is reluctant, group 1 runs to the first '：' in the text; for example
		// "回复@A：hi" becomes "hi".
		Pattern pnickname = Pattern.compile("^(回复@.*?：).*");
		String editString = this.inputMenu.getEditTextString();
		// The prefix uses the full-width colon, so the pattern above matches it on the next call.
		String prefix = "回复@" + authorName + "：";
		Matcher m = pnickname.matcher(editString);
		// replace removes every occurrence of the matched prefix text, not only the leading one;
		// for example, "回复@A：x回复@A：" becomes "x".
		if (m.find()) {
			editString = editString.replace(m.group(1), "");
		}
		// With typeQuote the new prefix goes in front of the text; other types only strip the old
		// prefix, so "回复@A：hi" with typeReply and author B leaves "hi".
		if (targetType == typeQuote) {
			editString = prefix + editString;
		}
		// Stored for every target type, even when the prefix is not placed into the box.
		this.replyPrefix = prefix;
		this.inputMenu.setText(editString);
		if (inputState != 2) {
			moveCursorToEnd();
			focusInput();
		}
	}

	/**
	 * 将光标移动到编辑文本的最后位置
	 */
	private void moveCursorToEnd() {
		CharSequence charSequence = this.inputMenu.getEditTextCharSeq();
		// Selection works only on Spannable text; any other sequence leaves the cursor where it
		// was.
		if (charSequence instanceof Spannable) {
			Selection.setSelection((Spannable) charSequence, charSequence.length());
		}
	}

	/**
	 * 隐藏软件盘
	 */
	public void hideIMM() {
		// Focus moves to the list first, and then the keyboard is hidden for whichever view holds
		// window focus. ADJUST_PAN replaces the ADJUST_RESIZE that focusInput sets while typing.
		replyListView.requestFocus();
		View localView = this.reviewFragment.getActivity().getWindow().getCurrentFocus();
		if (localView != null && localView.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(reviewFragment.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		reviewFragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * 获取编辑文本的焦点，显示软盘
	 */
	private void focusInput() {
		inputMenu.requestFocusEditText();
		// ADJUST_RESIZE shrinks the layout above the keyboard, so the input stays visible while
		// the user types.
		reviewFragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 评论实现功能，启动线程获取数据
	 * 
	 * @param content
	 *            评论内容
	 */
	private void sendReply(String content) {
		// For example, targetType 7 and targetId 120 post to ".../reply/add/7/120" with a single
		// "content" parameter.
		if (sendingReply) {
			return;
		}
		sendingReply = true;
		String createReplyUrl = Constants.ANDROID_URL_REVIEW + "/reply/add/" + targetType + "/" + targetId;
		Map<String, Object> params = new HashMap<>();
		params.put("content", content);
		// 发送请求，启动线程，执行请求数据
		sendThread = new StringSyncThread(handler, createReplyUrl, refreshRequestCode, params);
		sendThread.execute(EnumMethodType.POST);

		// The progress dialog opens after the request starts, and the refreshRequestCode branch of
		// getData dismisses it.
		this.progressDialog = new ProgressDialog(this.reviewActivity);
		this.progressDialog.setTitle(R.string.dialog_title);
		this.progressDialog.setMessage("回复发送中，请稍后...");
		this.progressDialog.show();
	}

	/**
	 * 评论赞功能，启动线程发送数据
	 * 
	 * @param bookId
	 *            主键
	 * @param isGood
	 *            赞还是取消赞
	 * @param replyId
	 *            评论内容主键
	 */
	public void sendGoodData(int bookId, boolean isGood, int replyId) {
		// For example, bookId 3, replyId 9 and isGood true request
		// ".../review/3/9/good?good=true". The result comes back under goodRequestCode, which only
		// reports errors and does not change the list.
		String createReplyUrl = Constants.ANDROID_URL_REVIEW + "/review/" + bookId+"/"+ replyId+ "/good?good=" + isGood;
		// 发送请求，启动线程，执行请求数据
		goodThread = new StringSyncThread(handler, createReplyUrl, goodRequestCode);
		goodThread.execute();
	}

	/**
	 * 设置Footer页脚的显示状态
	 * 
	 * @param loadState
	 *            页脚状态
	 */
	private void setLoadState(int loadState) {
		// The footer is made visible first, so every state except stateNone leaves it shown. An
		// unknown value leaves the text empty and canLoadMore unchanged.
		this.loadState = loadState;
		footerView.setVisibility(View.VISIBLE);
		String text = "";
		switch (loadState) {
		// Footer页脚隐藏
		case stateNone:
			text = "";
			footerView.setVisibility(View.GONE);
			break;
		// Footer页脚显示加载失败信息
		case stateFailed:
			text = resources.getString(R.string.get_more_when_lose);
			canLoadMore = true;
			break;
		// Footer页脚显示无更多信息
		case stateNoMore:
			text = resources.getString(R.string.no_more);
			canLoadMore = true;
			break;
		// Footer页脚显示正在加载信息
		case stateLoading:
			text = resources.getString(R.string.loading_more);
			canLoadMore = false;
			break;
		// Footer页脚提示评论无内容
		case stateEmpty:
			text = resources.getString(R.string.reply_is_empty);
			canLoadMore = true;
			break;
		}
		((TextView) footerView).setText(text);
	}

	/**
	 * 添加一条评论信息，并刷新adapter，通知数据信息改变
	 * 
	 * @param reply
	 *            评论信息json
	 */
	private void appendReply(JSONObject reply) {
		// 评论信息
		Gson gson = new Gson();
		// The new reply is added at the end of replyItems.
		replyItems.add(gson.fromJson(reply.toString(), ReplyBean.class));
		// 刷新adapter,通知数据更新
		replyAdapter.notifyDataSetChanged();
		if (loadState == stateEmpty) {
			setLoadState(stateNoMore);
		}
	}

	/**
	 * 添加章节评论列表信息，并刷新adapter，通知数据信息改变。
	 * <p>
	 * 没有评论数据时，只有isRefresh为true才提示评论无内容。
	 * </p>
	 * 
	 * @param data
	 *            评论json数据
	 * @param isRefresh
	 *            无数据时是否提示评论无内容
	 */
	private void appendReplies(JSONObject data, boolean isRefresh) {
		// The replies are read from the "data" array and the page count from "totalPage". If data
		// is null, nothing changes.
		if (data != null) {
			JSONArray jsonArray = JsonUtil.getJSONArray(data, "data");
			JSONObject jsonObject = null;
			Gson gson = new GsonBuilder().create();
			if (jsonArray != null) {
				// 评论数据不为空
				if (jsonArray.length() > 0) {
					int replySize = jsonArray.length();
					// 遍历评论列表，封装成评论对象
					for (int i = 0; i < replySize; i++) {
						jsonObject = JsonUtil.getJSONObject(jsonArray, i);
						if (jsonObject != null) {
							// 评论信息
							replyItems.add(gson.fromJson(jsonObject.toString(), ReplyBean.class));
						}
					}
					// 通知adapter数据更新
					replyAdapter.notifyDataSetChanged();
					// 总页数
					int totalPage = JsonUtil.getInt(data, "totalPage");
					// 获取到最后一页
					if (totalPage <= pageNo || totalPage == 0) {
						setLoadState(stateNoMore);
					} else {
						setLoadState(stateLoading);
					}
					// Returning here skips the empty-list check below.
					return;
				}
			}
			// 评论无内容
			if (isRefresh) {
				setLoadState(stateEmpty);
			}
		}
	}

	/**
	 * 根据请求码处理返回的评论信息
	 * 
	 * @param requestCode
	 *            请求码，见上述的<code>loadReplyRequestCode</code>、
	 *            <code>refreshRequestCode</code>、<code>replyRefreshCode</code>等
	 * @param data
	 *            返回的json数据
	 * @return 是否已处理
	 */
	public boolean getData(int requestCode, JSONObject data) {
		// Returns true when the result was consumed. It stays false for a failed first load, a
		// failed delete and every like result.
		boolean result = false;
		// requestCode章节评论请求码
		if (requestCode == loadReplyRequestCode) {
			// If a first load's "result" is not true, the list stays closed and hasLoadedReplies
			// stays false, so loadReplyList for the same chapter does nothing until the chapter
			// changes.
			if (JsonUtil.getBoolean(data, "result")) {
				appendReplies(data, true);
				openReplyList();
				hasLoadedReplies = true;
				result = true;
			}
		} else if (requestCode == replyRefreshCode) {
			// replyRefreshCode章节评论页面下拉刷新或加载更多
			if (data != null) {
				if (JsonUtil.getBoolean(data, "result")) {
					appendReplies(data, false);
					refreshLayout.setRefreshing(false);
					result = true;
				} else {
					refreshLayout.setRefreshing(false);
				}
			} else {
				// Null data is handled as a failed page: the footer shows the retry text and
				// canLoadMore becomes true again.
				setLoadState(stateFailed);
				refreshLayout.setRefreshing(false);
				result = true;
			}
		} else if (requestCode == refreshRequestCode) {
			// Dismissed before checking the outcome, so the dialog closes on success, on a server
			// error and on a missing response.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (data != null) {
				if (JsonUtil.getBoolean(data, "result")) {
					// On success, the reply returned in "data" is added to the list, the input is
					// cleared and retargeted at the chapter, and the keyboard is hidden.
					appendReply(JsonUtil.getJSONObject(data, "data"));
					alert(resources.getString(R.string.reply_success));
					clearInput();
					hideIMM();
				} else {
					showError(data);
				}
			} else {
				alert(resources.getString(R.string.reply_fail_when_lose));
			}
			// Cleared for every outcome, so a failed send does not block the next one.
			sendingReply = false;
			result = true;
		} else if (requestCode == deleteRequestCode) {
			if ((data != null) && (JsonUtil.getBoolean(data, "result"))) {
				// Removes the reply whose id matches deleteId, as stored by setDeleteId, and then
				// refreshes the adapter and sets it on the list again.
				for (int i = 0; i < replyItems.size(); i++) {
					if (replyItems.get(i).getReplyId() == deleteId) {
						replyItems.remove(i);
					}
				}
				replyAdapter.notifyDataSetChanged();
				replyListView.setAdapter(replyAdapter);
				result = true;
			}
		} else if (requestCode == goodRequestCode) {
			if (data != null) {
				// Like results are checked on "status" rather than "result", and only a false
				// status shows an error.
				if (!JsonUtil.getBoolean(data, "status")) {
					showError(data);
				}
			}
		}
		return result;
	}

	/**
	 * 提示错误信息，未登录时跳入登录界面
	 * 
	 * @param json
	 *            返回的json数据
	 */
	private void showError(JSONObject json) {
		String message = JsonUtil.getString(json, "message");
		String code = JsonUtil.getString(json, "code");
		// A "ac-62" code prompts the user to log in and opens the login screen. Any other error
		// shows the server message if there is one, and shows nothing otherwise.
		if ("ac-62".equals(code)) {
			alert(R.string.login_before_comment);
			login();
		} else if (StringUtil.strNotNull(message)) {
			alert(message);
		}
	}

	/**
	 * @return 评论信息窗口是否打开
	 */
	public boolean isOpen() {
		return panelOpen;
	}

	/**
	 * 提示信息：消息model为<code>Toast.LENGTH_SHORT</code>
	 * 
	 * @param text
	 *            提示文字
	 */
	public void alert(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示信息：消息model为<code>Toast.LENGTH_SHORT</code>
	 * 
	 * @param resId
	 *            提示文字的资源id
	 */
	public void alert(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取消相关的线程请求
	 */
	public void cancel() {
		if ((loadThread != null) && (!loadThread.isCancelled())) {
			loadThread.cancel(true);
		}
		if ((sendThread != null) && (!sendThread.isCancelled())) {
			sendThread.cancel(true);
		}
	}

	/**
	 * 评论发送功能
	 * <p>
	 * 发送前判断网络的连接状态和用户的登录是否有效，然后将评论请求发送到服务器
	 * </p>
	 * 
	 * @param text
	 *            评论内容
	 */
	@Override
	public void clickSendButton(String text) {
		// The network check comes first, then the login check; only a logged-in user's trimmed
		// text reaches sendReply.
		if (!reviewFragment.isNetworkConnected()) {
			// 提示用户网络不通了
			alert(resources.getString(R.string.network_fail));
		} else {
			if (ReaderApplication.getInstance().userIsLogin()) {
				// 发送评论
				sendReply(text.trim());
			} else {
				// 登录
				alert(R.string.login_before_comment);
				login();
			}
		}
	}

	/**
	 * 跳入用户登录的界面
	 */
	public void login() {
		Intent userLoginIntent = new Intent();
		userLoginIntent.setClass(reviewActivity, UserLoginActivity.class);
		// The request code 10 here equals loadReplyRequestCode.
		reviewActivity.startActivityForResult(userLoginIntent, 10);
	}

	/**
	 * 网络请求刷新评论列表数据
	 * <p>
	 * 删除原来的旧数据，获取新的评论数据，将<code>pageNo</code>初始化为1，通知adapter数据改变
	 * </p>
	 * <p>
	 * 结果到达后会触发<code>{@link #getData(int, JSONObject)}</code>方法的执行
	 * </p>
	 */
	@Override
	public void onRefresh() {
		// Clearing the adapter also empties replyItems, because the adapter wraps that list.
		// getReply then resets pageNo to 1 and requests the first page again.
		this.replyAdapter.clear();
		getReply(chapterId, replyRefreshCode, true);
	}

	/**
	 * sdcard是否存在
	 * 
	 * @return true表示sdcard可用
	 */
	public boolean sdcardExists() {
		// True only when external storage reports MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public boolean onBack() {
		// Returns the input menu's answer, so the menu can consume the back press before the
		// screen handles it.
		return inputMenu.interceptBackPress();
	}

	/**
	 * The static accessors give the listener classes access to private state; each setter returns
	 * the value it stored.
	 */
	public static int getDeleteId(ChapterReplyCtrl chapterReplyCtrl){
		return chapterReplyCtrl.deleteId;
	}
	
	public static int setDeleteId(ChapterReplyCtrl chapterReplyCtrl,int deleteId){
		chapterReplyCtrl.deleteId = deleteId;
		return deleteId;
	}
	
	public static AlertDialog.Builder getDialogBuilder(ChapterReplyCtrl chapterReplyCtrl){
		return chapterReplyCtrl.dialogBuilder;
	}
	
	public static Resources getResources(ChapterReplyCtrl chapterReplyCtrl){
		return chapterReplyCtrl.resources;
	}
	
	public static ListView getReplyListView(ChapterReplyCtrl chapterReplyCtrl){
		return chapterReplyCtrl.replyListView;
	}

	public static StringSyncThread getDeleteThread(ChapterReplyCtrl chapterReplyCtrl){
		return chapterReplyCtrl.deleteThread;
	}
	public static StringSyncThread setDeleteThread(ChapterReplyCtrl chapterReplyCtrl,StringSyncThread deleteThread){
		chapterReplyCtrl.deleteThread = deleteThread;
		return deleteThread;
	}
	
	/**
	 * Routes a reply or quote choice into setReplyTarget, which rewrites the input box and sets
	 * the next send target.
	 */
	public static void quoteReply(ChapterReplyCtrl chapterReplyCtrl,int targetId, int targetType, String authorName){
		chapterReplyCtrl.setReplyTarget(targetId, targetType, authorName);
	}

	public static boolean canLoadMore(ChapterReplyCtrl chapterReplyCtrl) {
		return chapterReplyCtrl.canLoadMore;
	}
	
	public static int getCurrentUserId(ChapterReplyCtrl chapterReplyCtrl) {
		return chapterReplyCtrl.currentUserId;
	}

	public static boolean isListOpen(ChapterReplyCtrl chapterReplyCtrl) {
		return chapterReplyCtrl.listOpen;
	}

	public static int getChapterId(ChapterReplyCtrl chapterReplyCtrl) {
		return chapterReplyCtrl.chapterId;
	}

	public static int getLoadState(ChapterReplyCtrl chapterReplyCtrl) {
		return chapterReplyCtrl.loadState;
	}

	/**
	 * 章节评论列表的Adapter
	 */
	public class ReplyAdapter extends ArrayAdapter<ReplyBean> {
		/**
		 * The layout passed to the constructor is kept here, so getView can inflate new rows from
		 * it.
		 */
		private int layoutRes;

		public ReplyAdapter(Context context, int resource, List<ReplyBean> objects) {
			super(context, resource, objects);
			this.layoutRes = resource;
		}

		public ChapterReplyCtrl getOuter() {
			return ChapterReplyCtrl.this;
		}

		/**
		 * Each call stops the pull-to-refresh spinner before the row is bound.
		 */
		@Override
		public View getView(final int position,  View convertView, ViewGroup parent) {

			ReplyBean replyBean = getItem(position);
			String author = "";
			String share = "";
			String content = "";
			String updateTime = "";
			String iconUrl = "";
			int replyId = 0;
			int goodNo = 0;
			int authorId = 0;
			Date date = null;
			ViewCache viewCache = null;
			// Drawing any row ends the pull-to-refresh spinner. getData also clears it when a
			// refresh result arrives.
			refreshLayout.setRefreshing(false);
			
			// 复用已缓存的ViewCache，否则创建视图并缓存其中的控件
			if (convertView != null) {
				// A recycled row brings its ViewCache in its tag, which avoids repeated
				// findViewById calls; every field is set again below so no stale data from another
				// reply stays.
				viewCache = (ViewCache) convertView.getTag();
			}else{
				convertView = inflater.inflate(this.layoutRes, null);
		
				viewCache = new ViewCache();
				viewCache.author = (TextView) convertView.findViewById(R.id.author);
				viewCache.time = (TextView) convertView.findViewById(R.id.time);
				viewCache.content = (TextView) convertView.findViewById(R.id.content);
				viewCache.head = (ImageView) convertView.findViewById(R.id.reply_head);
				viewCache.audio = (RelativeLayout) convertView.findViewById(R.id.audio);
				viewCache.audio_btn = (ImageView) convertView.findViewById(R.id.audio_play_btn);
				viewCache.duration = (TextView) convertView.findViewById(R.id.audio_duration);
				viewCache.delete = (TextView) convertView.findViewById(R.id.chapter_review_delete);
				viewCache.site = (TextView) convertView.findViewById(R.id.site);
				viewCache.imageView_fans_level = (ImageView) convertView.findViewById(R.id.fans_level);
				viewCache.goodCount = (TextView) convertView.findViewById(R.id.goodCount);
				viewCache.goodImg = (CheckBox) convertView.findViewById(R.id.goodImg);
				viewCache.goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout);
				viewCache.vip_icon = (ImageView) convertView.findViewById(R.id.vip_icon);
				viewCache.author_icon = (ImageView) convertView.findViewById(R.id.author_icon);
				
				convertView.setTag(viewCache);
			}

			//从评论对象中得到评论用户的信息
			author = replyBean.getAuthor();
			content = replyBean.getContent();
			date = new Date(replyBean.getUpdateTime());
			updateTime = DateUtils.format(date, "yy-MM-dd HH:mm");
			iconUrl = replyBean.getIconUrlSmall();
			replyId = replyBean.getReplyId();
			goodNo = replyBean.getGood();
			authorId=replyBean.getAuthorId();
			// Read on every bind, so a login that changes the stored userId is reflected the next
			// time rows are drawn.
			int userId = ConfigService.getIntValue("userId");
			//设置是否点赞
			boolean isGoodCancel = replyBean.isGoodCancel();
			// The checkbox shows isGoodCancel, and the same flag and bean go to the click listener
			// on the like area.
			viewCache.goodImg.setChecked(isGoodCancel);
			viewCache.goodCount.setText(goodNo + "");
			viewCache.goodLayout.setOnClickListener(new LikeClickListener(this,isGoodCancel,replyBean));
			
			// Builds the "来自" line from the description of the reply's site enum.
			share = "来自 " + EnumFromType.getEnum(replyBean.getSite()).getDesc();
			
			viewCache.site.setText(share);
			// The user's own rows show the delete control and take the head icon from the stored
			// settings, not from the reply's small icon.
			if (authorId == userId) {
				viewCache.delete.setVisibility(View.VISIBLE);
				viewCache.delete.setOnClickListener(new ReplyMenuClickListener(this,replyId));
			
				String userIconUrl = ConfigService.getStringValue("userIcon");
				if (StringUtil.strNotNull(userIconUrl)) {
					userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
				}
				if (StringUtil.strNotNull(userIconUrl)) {
					userIconUrl = userIconUrl.replace("@!us", "");
				}
				if (StringUtil.strNotNull(userIconUrl)) {
					// 显示对应的图标
					ImageLoader.getInstance().displayImage(userIconUrl, viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
				} else {
					viewCache.head.setImageResource(R.drawable.head_pic);
				}
			} else {
				viewCache.delete.setVisibility(View.GONE);
				if (StringUtil.strNotNull(iconUrl)) {
					ImageLoader.getInstance().displayImage(iconUrl, viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
				}
			}

			// A zero bookAuthorId hides the author badge on every row.
			if(ChapterReplyCtrl.this.bookAuthorId != 0 && authorId == ChapterReplyCtrl.this.bookAuthorId) {
				viewCache.author_icon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author_icon.setVisibility(View.GONE);
			}
			
			viewCache.author.setText(author);
			// VIP authors get the orange name colour and the VIP icon. For others the icon is set
			// to INVISIBLE, which keeps its space in the layout.
			if(replyBean.isVipUser()) {
				viewCache.author.setTextColor(getResources(ChapterReplyCtrl.this).getColor(R.color.orange_main));
				viewCache.vip_icon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author.setTextColor(getResources(ChapterReplyCtrl.this).getColor(R.color.grey_dark3));
				viewCache.vip_icon.setVisibility(View.INVISIBLE);
			}
			viewCache.time.setText(updateTime);
			// Emoticon codes in the text become image spans, so the text is set with the SPANNABLE
			// buffer type.
			viewCache.content.setText(EnumEmoticon.textToEmotion(content, getContext()), TextView.BufferType.SPANNABLE);

			String fansNewIcon = replyBean.getFansNewIcon();
			if(StringUtil.strIsNull(fansNewIcon)) {
				viewCache.imageView_fans_level.setVisibility(View.GONE);
			} else {
				viewCache.imageView_fans_level.setVisibility(View.VISIBLE);
				// A fans-level icon path that does not start with "http" gets a fixed host in
				// front; a full URL is used as it is.
				if(!fansNewIcon.startsWith("http")) {
					fansNewIcon = "http://b.images.example" + fansNewIcon;
				}
				ImageLoader.getInstance().displayImage(fansNewIcon, viewCache.imageView_fans_level);
			}

			return convertView;
		}

		/**
		 * Adapter的视图缓存，封装控件信息
		 * <p>
		 * 里面包含作者、时间、内容、头像、音频栏、音频播放按钮、音频时长、删除栏、来自栏、粉丝阶层图标 等等控件
		 * </p>
		 */
		public final class ViewCache {
			public RelativeLayout audio;
			public ImageView audio_btn;
			public TextView author;
			public ImageView author_icon;
			public TextView content;
			public TextView delete;
			public TextView duration;
			public TextView goodCount;
			public CheckBox goodImg;
			public LinearLayout goodLayout;
			public ImageView head;
			public ImageView imageView_fans_level;
			public TextView site;
			public TextView time;
			public ImageView vip_icon;
		}
	}

	/**
	 * Rounds by adding 0.5 before the int cast. For example, 10dp at density 2.0 gives 20.5, which
	 * becomes 20px, and 25px at density 1.5 gives about 17.17, which becomes 17dp.
	 */
	public static class DensityUtil{
		/** 
		 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
		 */  
		public static int dip2px(Context context, float dpValue) {  
		    final float scale = context.getResources().getDisplayMetrics().density;  
		    return (int) (dpValue * scale + 0.5f);  
		} 
		
		/** 
		 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
		 */  
		public static int px2dip(Context context, float pxValue) {  
		    final float scale = context.getResources().getDisplayMetrics().density;  
		    return (int) (pxValue / scale + 0.5f);  
		}
	}
}
