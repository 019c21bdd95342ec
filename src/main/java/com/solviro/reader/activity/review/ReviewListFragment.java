/*
 * Shows a book's review list, sorted as newest or best depending on the showType argument, and
 * pages further results in on demand. getRelUrl gives the unpaged list URL and resets pageNo to 1.
 * Message codes it does not handle itself go first to the base class and then rebuild the list
 * from jsonList. getMoreReview moves to later pages, and a MSG_LIST_RESULT response appends its
 * reviews. The footer shows the paging state set by setGetMoreStatus, and canLoadMore records
 * whether a further fetch may begin. ReviewAdapter renders reviewBeanList, which likes, reloads
 * and a review returned by the editor all change.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.model.domain.ReviewListBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeleteClickListener;
import unnamed.ReviewDeleteDialogListener;
import unnamed.FooterClickListener;
import unnamed.GoodClickListener;
import unnamed.LoadMoreRunnable;
import unnamed.ReviewScrollListener;

/**
 * Fragment for Review List
 *
 */
public class ReviewListFragment extends BaseNetListFragment {
	/**
	 * Footer states for setGetMoreStatus; MSG_GOOD_RESULT sits in this group but is a handler
	 * message code. Some values match the MSG_ codes below, 2 and 3, but the two sets are compared
	 * in separate switches.
	 */
	private final int STATUS_LOAD_FAILED = 0;
	private final int STATUS_LOADING = 1;
	private final int STATUS_NO_MORE = 2;
	private final int STATUS_EMPTY = 3;
	private final int MSG_GOOD_RESULT = 4;
	private final int STATUS_HIDDEN = -1;
	private FragmentManager fragmentManager;
	/**
	 * showType values; the activity passes 1 for its second page.
	 */
	private final static int SHOW_TYPE_NEWEST = 0;
	private final static int SHOW_TYPE_BEST = 1;

	/**
	 * Handler message codes: MSG_LIST_RESULT appends a page, and MSG_RELOAD reloads the list from
	 * the network when its result is true.
	 */
	private final int MSG_LIST_RESULT = 2;
	private final int MSG_RELOAD = 3;
	/**
	 * Used as both request and result code for a new review; onActivityResult acts only when both
	 * equal 100.
	 */
	public static final int REQUEST_CODE=100;

	private View footerView;
	private String bookName="";
	private int bookId;
	/**
	 * User id of the book's owner, read from the response handled in the default branch; rows
	 * whose author matches show the author icon and open as author.
	 */
	private int bookUserId = 0;

	private int showType = SHOW_TYPE_NEWEST;
	/**
	 * Last footer state passed to setGetMoreStatus.
	 */
	private int getMoreStatus = STATUS_LOADING;

	/**
	 * Current page, counted from 1; getRelUrl resets it to 1 and getMoreReview raises it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * False while loading or hidden and true in the other states; other code reads it through
	 * canLoadMore(fragment).
	 */
	private boolean canLoadMore = true;
	/**
	 * Written only through setPendingPage and read only through getPendingPage.
	 */
	private int pendingPage;

	/**
	 * Page count from the server; 0 is treated as no further pages.
	 */
	private int totalPage = 0;
	private LayoutInflater inflater;

	private StringSyncThread goodThread;
	private StringSyncThread reviewThread;
	private StringSyncThread loadThread;

	private Resources resources;
	/**
	 * Colors and labels for the top and best markers, loaded in onCreateView and used to build
	 * each row's mark.
	 */
	private String topColor, topText, bestColor, bestText;

	public ArrayList<ReviewListBean> reviewBeanList = new ArrayList<ReviewListBean>();

	/**
	 * Static accessors give other classes read and write access to this fragment's paging, thread
	 * and dialog state; each setter returns the value it stored.
	 */
	public static int getPageNo(ReviewListFragment fragment) {
		return fragment.pageNo;
	}

	public static int setPendingPage(ReviewListFragment fragment, int pendingPage) {
		fragment.pendingPage = pendingPage;
		return pendingPage;
	}

	public static AlertDialog.Builder getDialogBuilder(ReviewListFragment fragment) {
		return fragment.dialogBuilder;
	}

	public static Resources getFragmentResources(ReviewListFragment fragment) {
		return fragment.resources;
	}

	public static Handler getFragmentHandler(ReviewListFragment fragment) {
		return fragment.handler;
	}

	public static StringSyncThread getLoadThread(ReviewListFragment fragment) {
		return fragment.loadThread;
	}

	public static StringSyncThread setLoadThread(ReviewListFragment fragment, StringSyncThread loadThread) {
		fragment.loadThread = loadThread;
		return loadThread;
	}

	public static boolean canLoadMore(ReviewListFragment fragment) {
		return fragment.canLoadMore;
	}

	public static int getTotalPage(ReviewListFragment fragment) {
		return fragment.totalPage;
	}

	public static Handler getThreadHandler(ReviewListFragment fragment) {
		return fragment.handler;
	}

	public static StringSyncThread getReviewThread(ReviewListFragment fragment) {
		return fragment.reviewThread;
	}

	public static StringSyncThread setReviewThread(ReviewListFragment fragment, StringSyncThread reviewThread) {
		fragment.reviewThread = reviewThread;
		return reviewThread;
	}

	public static int getGetMoreStatus(ReviewListFragment fragment) {
		return fragment.getMoreStatus;
	}

	public static int getPendingPage(ReviewListFragment fragment) {
		return fragment.pendingPage;
	}

	public static int getPageSize(ReviewListFragment fragment) {
		return fragment.pageSize;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate; without arguments showType stays newest and
		// bookName stays empty.
		Bundle data = getArguments();
		if(data != null){
			showType = data.getInt("showType");
			bookName=data.getString("bookName");
		}
		// The book id comes from the host activity's intent, not from the arguments.
		bookId=getActivity().getIntent().getIntExtra("bookId",0);
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		// The adapter wraps reviewBeanList itself, so changes to that list appear after
		// notifyDataSetChanged.
		listAdapter = new ReviewAdapter(getActivity(), R.layout.review_item_view, reviewBeanList);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending review and load threads are cancelled when the fragment is destroyed.
		cancelThread(reviewThread);
		cancelThread(loadThread);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		listView.setFooterDividersEnabled(false);

		footerView = inflater.inflate(R.layout.infinite_footer_view, null);

		resources = getResources();
		topColor = resources.getString(R.string.review_top_color);
		topText = resources.getString(R.string.review_top_text);
		bestColor = resources.getString(R.string.review_best_color);
		bestText = resources.getString(R.string.review_best_text);

		// The footer carries the paging status text; footer clicks and list scrolling go to helper
		// listeners that hold this fragment.
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new ReviewScrollListener(this));

		footerView.setOnClickListener(new FooterClickListener(this));

		// Confirmation dialog for deleting a review; its positive button is handled by
		// ReviewDeleteDialogListener.
		dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle("温馨提示");
		dialogBuilder.setMessage("确定删除这条评论吗？");
		dialogBuilder.setNegativeButton("取消", null);
		dialogBuilder.setPositiveButton("确定", new ReviewDeleteDialogListener(this));

		// Kept for ReviewAdapter.getView, which inflates rows with it.
		this.inflater = inflater;

		return view;
	}

	public void alert(int msgResId){
		Toast.makeText(getActivity(),msgResId, Toast.LENGTH_SHORT).show();
	}
	public void alert(String msg){
		Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A first load keeps pageNo; any other call moves to the next page, so pageNo 2 becomes 3. The
	 * fetch runs from LoadMoreRunnable, posted on the handler half a second later.
	 */
	public void getMoreReview(boolean isFirstTimeLoad) {
		canLoadMore = true;
		if (!isFirstTimeLoad)
			pageNo++;
		handler.postDelayed(new LoadMoreRunnable(this), 500);
	}

	/**
	 * Shows the loading view and sends a like or unlike for the review; the reply comes back as
	 * MSG_GOOD_RESULT, which hides the view again.
	 */
	public void sendGoodData(int reviewId,boolean isAdd,int count){
		loadingView.setVisibility(View.VISIBLE);
		String url = Constants.ANDROID_URL_REVIEW + "/review/" + reviewId + "/" + count + "/good?good=" + isAdd;
		goodThread = new StringSyncThread(handler,url,MSG_GOOD_RESULT);
		goodThread.execute();
	}

	@Override
	public String getRelUrl() {
		pageNo = 1;
		return Constants.ANDROID_URL_REVIEW + "/book/" + bookId + "/review?showType="
				+ (showType == SHOW_TYPE_BEST ? "best" : "newest");
	}
	/**
	 * Paged form of the list URL; showType 1 maps to best and any other value to newest.
	 */
	public String getReviewUrl(int pageSize,int pageNo){
		return Constants.ANDROID_URL_REVIEW + "/book/" + bookId + "/review?showType="
				+ (showType == SHOW_TYPE_BEST ? "best" : "newest")+"&pageSize="+pageSize+"&pageNo="+pageNo;


	}

	/**
	 * Records the state and sets canLoadMore and the footer text; canLoadMore is false only for
	 * loading and hidden, and hidden also removes the footer from view.
	 */
	public void setGetMoreStatus(int status) {
		this.getMoreStatus = status;

		String msg = "";
		switch (status) {
			case STATUS_HIDDEN:
				footerView.setVisibility(View.GONE);
				canLoadMore = false;
				msg = resources.getString(R.string.loading_more);
				break;
			case STATUS_LOAD_FAILED:
				canLoadMore = true;
				msg = resources.getString(R.string.get_more_when_lose);
				break;
			case STATUS_LOADING:
				canLoadMore = false;
				msg = resources.getString(R.string.loading_more);
				break;
			case STATUS_NO_MORE:
				canLoadMore = true;
				msg = resources.getString(R.string.no_more);
				break;
			case STATUS_EMPTY:
				canLoadMore = true;
				msg = resources.getString(R.string.review_is_empty);
				break;
		}
		((TextView) footerView).setText(msg);
	}



	@Override
	public boolean handleMessage(Message msg) {
		// Once the fragment is destroyed, messages are left unhandled.
		if (super.onDestory)
			return false;

		// msg.obj is taken as the response string; jsonRoot may be null when it does not parse.
		JSONObject jsonRoot = JsonUtil.getJSONObject((String) msg.obj);

		JSONArray reviewList;
		switch (msg.what) {
			case MSG_LIST_RESULT:
				totalPage = JsonUtil.getInt(jsonRoot, "totalPage");
				if (JsonUtil.getBoolean(jsonRoot,"result")) {
					reviewList = JsonUtil.getJSONArray(jsonRoot, "data");
					int i = 0;
					LogUtil.logi("---i", i + "");
					LogUtil.logi("---reviewList", (reviewList != null ? reviewList.length() : 0) + "");
					Gson gsonAdd = new GsonBuilder().create();
					if (reviewList != null) {
						int count = reviewList.length();
						if ( count > 0) {
							for(i=0;i<count;i++) {
								JSONObject obj = JsonUtil.getJSONObject(reviewList, i);
								if (obj != null) {
									ReviewListBean cpr = gsonAdd.fromJson(obj.toString(), ReviewListBean.class);

									reviewBeanList.add(cpr);
								}
							}
							LogUtil.logi("---reviewBeanList",reviewBeanList.size()+"");
							listAdapter.notifyDataSetChanged();

							// More pages remain unless this was the last page or the server gave
							// no count. Example: totalPage 3 with pageNo 2 keeps loading, while
							// pageNo 3 or totalPage 0 shows no more.
							if (totalPage != pageNo && totalPage != 0) {
								setGetMoreStatus(STATUS_LOADING);
							} else {
								setGetMoreStatus(STATUS_NO_MORE);
							}
						} else {
							// An empty page shows the empty text, but past page 1 that is replaced
							// by the no-more text because earlier pages are already shown.
							setGetMoreStatus(STATUS_EMPTY);

							if (pageNo > 1) {
								setGetMoreStatus(STATUS_NO_MORE);

							}
						}
					}
					else {
						setGetMoreStatus(STATUS_EMPTY);

						if (pageNo > 1) {
							setGetMoreStatus(STATUS_NO_MORE);
						}
					}

				} else {
					// A false result marks the load as failed, which leaves canLoadMore true.
					setGetMoreStatus(STATUS_LOAD_FAILED);

				}
				break;
			case MSG_GOOD_RESULT:
				// jsonRoot is null when msg.obj does not parse. The spinner from sendGoodData is
				// hidden for every response.
				loadingView.setVisibility(View.INVISIBLE);
				if (jsonRoot != null) {
					if (!JsonUtil.getBoolean(jsonRoot, "status")) {
						showErrorMessage(jsonRoot);
					}
				} else {
					alert("操作失败，请稍后重试");
				}
				break;
			case MSG_RELOAD:
				if (jsonRoot != null) {
					if (JsonUtil.getBoolean(jsonRoot, "result")) {
						// A successful operation reloads the whole list from the network.
						reloadDataFromNet();
						listAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				// Other codes are handed to the base class first; jsonList is then used to replace
				// the list rather than append to it.
				super.handleMessage(msg);


				if (JsonUtil.getBoolean(jsonRoot, "result")) {
					// bookUserId is read only here, and it drives the author marks in rows and the
					// author flag on item clicks.
					bookUserId = JsonUtil.getInt(jsonRoot, "bookUserId");
					totalPage = JsonUtil.getInt(jsonRoot, "totalPage");
					Gson gson = new GsonBuilder().create();
					reviewBeanList.clear();
					for (JSONObject obj : jsonList) {
						if (obj != null) {
							ReviewListBean cpr = gson.fromJson(obj.toString(), ReviewListBean.class);

							reviewBeanList.add(cpr);
						}
					}
					listAdapter.notifyDataSetChanged();

					if (totalPage != pageNo && totalPage != 0) {
						setGetMoreStatus(STATUS_LOADING);
					} else {
						setGetMoreStatus(STATUS_NO_MORE);
					}
				}
				break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes reviewBeanList directly; isAuthor is true when the review's author owns
		// the book.
		ReviewListBean cpr = reviewBeanList.get(position);

		boolean isAuthor = cpr.getAuthorId() == bookUserId;

		openReview(cpr.getReviewId(), isAuthor);

	}

	/**
	 * Opens the review detail screen with the review id, book name, author flag and book owner id.
	 */
	protected void openReview(int reviewId, boolean isAuthor) {
		Intent intent = new Intent(getActivity(),ReviewDetailActivity.class);
		intent.putExtra("reviewId", reviewId);
		intent.putExtra("bookName",bookName);
		intent.putExtra("is_author", isAuthor);
		intent.putExtra("bookUserId", bookUserId);
		startActivity(intent);
	}

	AlertDialog.Builder dialogBuilder;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (resultCode == REQUEST_CODE) {
				// The editor returns the new review as a JSON string in the review extra; it is
				// parsed and inserted at index 0 so it appears at the top.
				JSONObject result = JsonUtil.getJSONObject(data.getStringExtra("review"));
				Gson gson = new Gson();
				ReviewListBean bean = gson.fromJson(result.toString(), ReviewListBean.class);
				reviewBeanList.add(0, bean);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	private void showErrorMessage(JSONObject json) {
		String msg = JsonUtil.getString(json, "message");
		String code = JsonUtil.getString(json, "code");
		// A response with this code shows the login prompt; otherwise the server message is shown
		// when not blank, and nothing is shown when it is blank.
		if ("ac-62".equals(code)) {
			alert(R.string.login_before_comment);
		} else if (StringUtil.strNotNull(msg)) {
			alert(msg);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}


	public class ReviewAdapter extends BaseAdapter{
		/**
		 * Reference to the enclosing fragment, exposed to the listeners built with this adapter.
		 */
		public final ReviewListFragment fragment = ReviewListFragment.this;
		private Context context;
		private int layoutId;
		private List<ReviewListBean> beanList;

		public ReviewAdapter(Context context, int layoutId, List<ReviewListBean> beanList) {
			this.context = context;
			this.layoutId = layoutId;
			this.beanList = beanList;
		}

		/**
		 * Counts reviewBeanList while getView reads beanList; onCreate passes that same list in,
		 * so both agree.
		 */
		public int getCount() {
			return reviewBeanList.size();
		}

		public Object getItem(int position) {
			return reviewBeanList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View v, ViewGroup parent) {
			final ReviewListBean bean = beanList.get(position);
			ViewCache viewCache;
			// The views are looked up once per inflated row and stored in its tag, so recycled
			// rows skip findViewById.
			if (v == null) {
				v = inflater.inflate(layoutId, null);
				viewCache = new ViewCache();
				viewCache.title = (TextView) v.findViewById(R.id.title);
				viewCache.author = (TextView) v.findViewById(R.id.author_name);
				viewCache.time = (TextView) v.findViewById(R.id.time);
				viewCache.summary = (TextView) v.findViewById(R.id.review_summary);
				viewCache.mark = (TextView) v.findViewById(R.id.mark);
				viewCache.authorHead = (ImageView) v.findViewById(R.id.author_head);
				viewCache.delete = (TextView) v.findViewById(R.id.review_delete);
				viewCache.authorIcon = (ImageView) v.findViewById(R.id.author_icon);
				viewCache.vipIcon = (ImageView) v.findViewById(R.id.vip_icon);
				viewCache.site = (TextView) v.findViewById(R.id.site);
				viewCache.imageView_fans_level = (ImageView) v.findViewById(R.id.fans_level);

				viewCache.replys = new ArrayList<TextView>();
				viewCache.replys.add((TextView) v.findViewById(R.id.reply_1));
				viewCache.replys.add((TextView) v.findViewById(R.id.reply_2));
				viewCache.replys.add((TextView) v.findViewById(R.id.reply_3));
				viewCache.replys.add((TextView) v.findViewById(R.id.reply_more));
				viewCache.goodCount = (TextView) v.findViewById(R.id.goodCount);
				viewCache.goodImg = (CheckBox) v.findViewById(R.id.goodImg);
				viewCache.goodLayout = (LinearLayout) v.findViewById(R.id.goodLayout);
				v.setTag(viewCache);

			} else {
				viewCache = (ViewCache) v.getTag();
			}
			// The delete action shows only on reviews written by the stored current user;
			// visibility is set both ways because rows are recycled.
			int userId = ConfigService.getIntValue("userId");
			if (bean.getAuthorId() == userId) {
				viewCache.delete.setVisibility(View.VISIBLE);
				viewCache.delete.setOnClickListener(new DeleteClickListener(this, bean));
			} else {
				viewCache.delete.setVisibility(View.GONE);
			}

			/**
			 * 标题这块
			 */
			viewCache.title.setText(bean.getName());

			// Builds the marker as HTML: the top label, then the best label, each in its own color
			// and each empty when its flag is false.
			viewCache.mark.setText(Html.fromHtml((bean.isTop() ? "<font color='" + topColor + "'>" + topText + "</font>"
					: "") + (bean.isBest() ? "<font color='" + bestColor + "'>" + bestText + "</font>" : "")));

			viewCache.author.setText(bean.getAuthor());

			// Shows the characters at indexes 2 to 15 of the update time string, which must be at
			// least 16 characters long.
			viewCache.time.setText(bean.getUpdateTimeStr().subSequence(2, 16));

			String site = "来自 "+EnumFromType.getEnum(bean.getSite()).getDesc();

			viewCache.site.setText(site);


			// The like box is checked when isGoodCancel is true and cleared otherwise.
			if(bean.isGoodCancel()){
				viewCache.goodImg.setChecked(true);
			}
			else viewCache.goodImg.setChecked(false);
			viewCache.goodCount.setText(bean.getGood()+"");
			// A new GoodClickListener is set on every bind so the click acts on this row's bean.
			viewCache.goodLayout.setOnClickListener(new GoodClickListener(this, bean));

			if (bean.isVipUser()) {
				// 高亮显示作者的ID
				viewCache.author.setTextColor(getResources().getColor(R.color.orange_main));
				viewCache.vipIcon.setVisibility(View.VISIBLE);
			} else {
				viewCache.author.setTextColor(getResources().getColor(R.color.grey_dark3));
				viewCache.vipIcon.setVisibility(View.INVISIBLE);
			}

			if (bean.getAuthorId() == bookUserId) {
				viewCache.authorIcon.setVisibility(View.VISIBLE);
			} else {
				viewCache.authorIcon.setVisibility(View.GONE);
			}

			/**
			 * 评论主要内容
			 */

			if (StringUtil.strIsNull(bean.getContent())) {
				viewCache.summary.setVisibility(View.GONE);
			} else {
				viewCache.summary.setVisibility(View.VISIBLE);
				viewCache.summary.setText(EnumEmoticon.textToEmotion(bean.getContent(),getContext()));
			}

			// All four reply slots are hidden first, since a recycled row may still show another
			// review's replies.
			for (TextView replyText : viewCache.replys) {
				replyText.setVisibility(View.GONE);
			}

			if (bean.getReplyCount() > 0) {
				int count = bean.getReplyList().size();

				// Reply i goes into slot i, so replies fill the slots in order from the first.
				for (int i = 0; i < count; i++) {
					ReviewListBean.ReplyListBean obj = bean.getReplyList().get(i);
					if (obj != null) {
						String author = obj.getAuthor();
						String content = obj.getContent();

						TextView replyText = viewCache.replys.get(i);
						replyText.setText(Html.fromHtml("<font color=\"" + getString(R.string.review_reply_namecolor) + "\">"
								+ author + "：</font>"));
						replyText.append(EnumEmoticon.textToEmotion(content,getContext()));
						replyText.setVisibility(View.VISIBLE);
						// 高亮显示别人对该评论的回复

					}
				}
				// With more than three replies, the fourth slot is overwritten with a link text
				// showing the total count.
				if (bean.getReplyCount() > 3) {
					TextView replyText = viewCache.replys.get(3);
					replyText.setText(Html
							.fromHtml("查看全部 <font color=\"#ff6600\">" + bean.getReplyCount() + "</font> 条回复"));

					replyText.setVisibility(View.VISIBLE);
				}
			}

			String level_icon = bean.getFansNewIcon();
			if(StringUtil.strIsNull(level_icon)){
				viewCache.imageView_fans_level.setVisibility(View.GONE);
			}else{
				viewCache.imageView_fans_level.setVisibility(View.VISIBLE);
				// Relative icon paths get a fixed image host prepended; full URLs are used as
				// given.
				if (!level_icon.startsWith("http")) {
					level_icon = "http://b.imagehost.example" + level_icon;
				}
				ImageLoader.getInstance().displayImage(level_icon, viewCache.imageView_fans_level);
			}


			// The avatar loads with the shared header options from ImageLoaderOptUtils.
			ImageLoader.getInstance().displayImage(bean.getIconUrlSmall(), viewCache.authorHead,
					ImageLoaderOptUtils.getHeaderOpt());

			return v;
		}

		public final class ViewCache {
			public TextView title;
			public TextView author;
			public TextView time;
			public TextView summary;
			public TextView mark;
			public ImageView authorHead;
			public TextView delete;
			public ImageView authorIcon;
			public ImageView vipIcon;
			public List<TextView> replys;
			public TextView site;
			public ImageView imageView_fans_level;
			public TextView goodCount;
			public CheckBox goodImg;
			public LinearLayout goodLayout;
		}
	}

	/**
	 * Html image getter that treats the source as a drawable resource id and sets its bounds to
	 * its intrinsic size, which it needs before it can be drawn.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = StringUtil.strToInt(source);
			Drawable drawable = null;
			drawable = getActivity().getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}

	};
}
