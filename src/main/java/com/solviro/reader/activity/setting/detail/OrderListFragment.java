/*
 * Shows a paged list of recharge orders between the start and end dates held in the host
 * activity's date fields. search builds the order URL from those dates and pageNumber, then runs a
 * StringSyncThread with the handler and requestCode; handleMessage takes the reply, appends its
 * rows to jsonList, sets the footer state and clears searching. The searching flag keeps requests
 * from overlapping. getMoreOrder advances pageNumber and schedules a delayed task for the next
 * page. The static accessors expose private state to the listener objects that bindListeners
 * attaches.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OrderListScrollListener;
import unnamed.OrderListLoadMoreListener;
import unnamed.OrderListSearchClickListener;
import unnamed.OrderListStartDateClickListener;
import unnamed.OrderListEndDateClickListener;
import unnamed.OrderListDelayedSearchTask;

public class OrderListFragment extends BaseNetListFragment {

	/**
	 * Footer states handled by setGetMoreStatus; the last one set is kept in getMoreStatus.
	 */
	private final int statusHidden = -1;
	private final int statusRetry = 0;
	private final int statusLoading = 1;
	private final int statusNoMore = 2;
	private final int statusEmpty = 3;

	/**
	 * Passed to the request thread and matched against msg.what in handleMessage.
	 */
	private final int requestCode = 100;

	private int getMoreStatus = 1;
	private int pageNumber = 1;
	private boolean hasMore = true;
	/**
	 * Set just before a request starts and cleared when handleMessage processes a requestCode
	 * reply; while it is set, search returns without sending anything.
	 */
	private boolean searching = false;

	private Activity activity;
	private Resources resources;
	private LayoutInflater inflater;

	private View footerView;
	private TextView startDateView,endDateView;
	private Button searchButton;
	private StringSyncThread syncThread;
	private CalendarPopupWindow calendarPopup;

	public static int getGetMoreStatus(OrderListFragment fragment) {
		return fragment.getMoreStatus;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public static int setPageNumber(OrderListFragment fragment, int pageNumber) {
		fragment.pageNumber = pageNumber;
		return pageNumber;
	}

	public static Activity getAttachedActivity(OrderListFragment fragment) {
		return fragment.activity;
	}

	public static Resources getFragmentResources(OrderListFragment fragment) {
		return fragment.resources;
	}

	public static TextView getEndDateView(OrderListFragment fragment) {
		return fragment.endDateView;
	}

	public static CalendarPopupWindow obtainCalendarPopup(OrderListFragment fragment) {
		return fragment.getCalendarPopup();
	}

	public static boolean isHasMore(OrderListFragment fragment) {
		return fragment.hasMore;
	}

	public static TextView getStartDateView(OrderListFragment fragment) {
		return fragment.startDateView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// activity is already set here because onAttach runs before onCreate in the fragment
		// lifecycle.
		listAdapter = new BalanceOrderAdapter(activity, R.layout.balance_order_item_view, jsonList);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request still running so its reply is not delivered after the fragment is
		// gone.
		cancelThread(syncThread);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
		listView = (ListView) view.findViewById(R.id.list_view);
		resources = getResources();
		this.inflater = inflater;
		
		// Order matters: initViews creates footerView and looks up the search button and date
		// views, which bindListeners and search both read.
		initViews();
		bindListeners();
		search(true);

		return view;
	}

	private void initViews() {
		listView.setFooterDividersEnabled(true);
		footerView = inflater.inflate(R.layout.infinite_footer_view, null);
		// These views come from the host activity's layout, not from the fragment's own view.
		searchButton = ((Button) activity.findViewById(R.id.btn_search));
		startDateView = ((TextView) (activity.findViewById(R.id.text_date_start)));
		endDateView = ((TextView) (activity.findViewById(R.id.text_date_end)));

		listView.addFooterView(footerView);
		listView.setAdapter(listAdapter);
		// Calendar.MONTH is zero-based, hence the +1; on day 15 of month 3 the range becomes
		// year-03-01 to year-03-15.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String startDate = String.format("%d-%02d-01", year,month);
		String endDate = String.format("%d-%02d-%02d", year,month,day);
		startDateView.setText(startDate);
		endDateView.setText(endDate);
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	private CalendarPopupWindow getCalendarPopup(){
		if(calendarPopup == null){
			View.inflate(activity, R.layout.popupwindow_calendar, null);
			calendarPopup = new CalendarPopupWindow(activity);
		}
		return calendarPopup;
	}
	private void bindListeners() {
		listView.setOnItemClickListener(null);
		listView.setOnScrollListener(new OrderListScrollListener(this));
		footerView.setOnClickListener(new OrderListLoadMoreListener(this));
		searchButton.setOnClickListener(new OrderListSearchClickListener(this));
		startDateView.setOnClickListener(new OrderListStartDateClickListener(this));
		endDateView.setOnClickListener(new OrderListEndDateClickListener(this));
	}
	
	 /**
	  * True when the date is not later than now. getTimeInMillisFromString keeps the current time
	  * of day and runs before current is read, so today's date passes.
	  */
	 public boolean checkDate(String date){
		 long inputTime = 0;
		 long current = 0;
		 
		  inputTime = getTimeInMillisFromString(date);
		  current = Calendar.getInstance().getTimeInMillis();//当前时间
		  
		  return inputTime <= current;
	 }
	 
	 /**
	  * Expects year-month-day separated by dashes; the month is turned zero-based for Calendar.
	  * With fewer than three segments the array index throws.
	  */
	 public long getTimeInMillisFromString(String date){
		  Calendar instance = Calendar.getInstance();
		  String[] dateSeg = date.split("-");
		  
		  int year = StringUtil.str2Int(dateSeg[0]);
		  int month = StringUtil.str2Int(dateSeg[1]) - 1;
		  int day = StringUtil.str2Int(dateSeg[2]);
		  
		  instance.set(year, month, day);
		  return instance.getTimeInMillis();
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void alert(String message) {
		if (isAdded() && message != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载更多订单记录
	 */
	public void getMoreOrder() {
		// pageNumber is advanced before the delayed task runs 500 ms later.
		hasMore = true;
		pageNumber++;
		
		handler.postDelayed(new OrderListDelayedSearchTask(this), 500);
	}

	@Override
	public String getRelUrl(){
		return null;
	}
	
	/**
	 * The dates go into the query exactly as the date fields show them, with no encoding.
	 */
	private String buildOrderUrl(String dateStart,String dateEnd,int pageNo){
		return String.format("/accounts/pay/order?begindate=%s&enddate=%s&page=%d", dateStart,dateEnd,pageNo);
	}
	
	public void search(boolean shouldClearData){
		
		// Guards in order: no network shows a toast, a fast repeat click is dropped, and a request
		// already in flight is dropped.
		if(!isNetworkConnected()){
			if(isAdded()){
				Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if(CommonUtils.isFastDoubleClick()){
			return;
		}

		if(searching){
			LogUtil.logd("OrderListFragment","isSearching");
			return;
		}
		
		// A new search empties the rows, resets the footer and starts again at the first page. A
		// load-more call passes false and appends instead.
		if(shouldClearData){
			// A new search restarts at page 1, empties the rows and resets the footer text;
			// passing false keeps the rows and appends the next page.
			pageNumber = 1;
			((TextView) footerView).setText(R.string.loading_more);
			jsonList.clear();
			listAdapter.notifyDataSetInvalidated();
		}

		if(loadingView!=null&&showLoading()){
			loadingView.setVisibility(View.VISIBLE);
		}
		
		String dateStart = startDateView.getText().toString().trim();
		String dateEnd = endDateView.getText().toString().trim();
		// searching is set before execute so a second call made meanwhile is rejected.
		syncThread = new StringSyncThread(handler, buildOrderUrl(dateStart,dateEnd,pageNumber), requestCode);
		searching = true;
		syncThread.execute();
	}

	/**
	 * Records the state and sets the footer's visibility and text. Loading clears hasMore; retry,
	 * no more and empty set it. Hidden and unknown values leave the text empty.
	 */
	public void setGetMoreStatus(int status){

		getMoreStatus = status;

		String text = "";
		switch (status) {
		case statusHidden:
			footerView.setVisibility(View.GONE);
			break;
		case statusLoading:
			hasMore = false;
			footerView.setVisibility(View.VISIBLE);

			text = resources.getString(R.string.loading_more);

			break;
		case statusRetry:
			hasMore = true;
			footerView.setVisibility(View.VISIBLE);

			text = resources.getString(R.string.get_more_when_lose);

			break;
		case statusNoMore:
			hasMore = true;
			footerView.setVisibility(View.VISIBLE);

			text = resources.getString(R.string.no_more);

			break;
		case statusEmpty:
			hasMore = true;
			footerView.setVisibility(View.VISIBLE);

			text = resources.getString(R.string.content_is_empty);

			break;
		default:
			break;
		}

		((TextView) footerView).setText(text);
	}

	/**
	 * Builds order rows using the fragment's inflater, which onCreateView sets before initViews
	 * attaches this adapter.
	 */
	public class BalanceOrderAdapter extends BaseHomeAdapter {

		public BalanceOrderAdapter(Context context, int resource,
				List<JSONObject> objects) {
			super(context, resource, 0, objects);
		}

		public final class ViewCache{
			private TextView orderNumView;
			private TextView timeView;
			private TextView operatorView;
			private TextView realYanbiView;
			private TextView moneyView;
			private TextView resultView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject jsonObject = getItem(position);
			ViewCache viewCache;
			System.out.println("--->BalanceOrderAdapter.getView");
			if(convertView == null){
				convertView = OrderListFragment.this.inflater.inflate(resourceItem, null);
				viewCache = new BalanceOrderAdapter.ViewCache();
				viewCache.orderNumView = (TextView) convertView.findViewById(R.id.text_order_num);
				viewCache.timeView = (TextView) convertView.findViewById(R.id.text_create_time);
				viewCache.operatorView = (TextView) convertView.findViewById(R.id.text_operator_name);
				viewCache.moneyView = (TextView) convertView.findViewById(R.id.text_money);
				viewCache.resultView= (TextView) convertView.findViewById(R.id.text_result);
				viewCache.realYanbiView = (TextView) convertView.findViewById(R.id.text_real_yanbi);
				convertView.setTag(viewCache);
			}else{
				viewCache = (BalanceOrderAdapter.ViewCache) convertView.getTag();
			}
			
			// type 0 shows cancelled in grey, type 4 shows payment failed in red with a grey coin
			// amount, and any other value shows success in green with an orange coin amount.
			int type = JsonUtil.getInt(jsonObject,"type");

			String resultStr ;
			int resultColor;
			int realYanbiColor;

			if(type==0){//废单
				resultStr = "订单取消";
				resultColor = R.color.order_text_gray;
				realYanbiColor = R.color.order_text_gray;
			}else if(type==4){//支付失败
				resultStr = "支付失败";
				resultColor = R.color.order_text_red;
				realYanbiColor = R.color.order_text_gray;

			}else{
				resultStr = "充值成功";
				resultColor = R.color.order_text_green;
				realYanbiColor = R.color.orange_main;
			}

			viewCache.orderNumView.setText(String.format("订单号：%d", JsonUtil.getInt(jsonObject, "id")));
			viewCache.timeView.setText(String.format("%s", JsonUtil.getString(jsonObject, "createTime")));
			viewCache.operatorView.setText(String.format("渠道：%s",JsonUtil.getString(jsonObject, "operatorName") ));
			// Two decimals with a plus sign, so 6.5 is shown as +6.50.
			viewCache.moneyView.setText(String.format("+%.2f", JsonUtil.getDouble(jsonObject,"money")));
			viewCache.resultView.setText(String.format("%s",resultStr));
			viewCache.resultView.setTextColor(ContextCompat.getColor(getContext(),resultColor));
			viewCache.realYanbiView.setText(String.format("+%d 岩币",JsonUtil.getInt(jsonObject,"realBi")));
			viewCache.realYanbiView.setTextColor(ContextCompat.getColor(getContext(),realYanbiColor));
			return convertView;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after destruction are ignored and left unhandled.
		if (onDestory) {
			return false;
		}
		
		if(loadingView!=null){
			loadingView.setVisibility(View.GONE);
		}
		String result = (String) msg.obj;
		LogUtil.logd("handleMessage",result);
		// The reply is parsed before the switch, so message and code are read for every what
		// value.
		JSONObject jsonResult = JsonUtil.getJSONObject(result);
		boolean error = false;
		String message = JsonUtil.getString(jsonResult, "message");
		String code = JsonUtil.getString(jsonResult,"code");
		
		switch (msg.what) {
			case requestCode:{
				if(JsonUtil.getBoolean(jsonResult, "result")){
	
					/**获取数据数组*/
					JSONArray orderList = JsonUtil.getJSONArray(jsonResult, "datas");
					if (orderList != null && orderList.length() > 0) {
						for (int i = 0; i < orderList.length(); i++) {
							jsonList.add(JsonUtil.getJSONObject(orderList, i));
						}
					}
	
					// A page with 10 or more rows counts as full and keeps loading enabled; a page
					// with 7 rows, for example, sets statusNoMore.
					if (orderList != null && orderList.length() >= 10) {
						setGetMoreStatus(statusLoading);
					} else {
						setGetMoreStatus(statusNoMore);
					}
					
					listView.setVisibility(View.VISIBLE);
					listAdapter.notifyDataSetChanged();
				}else{
					// For this code the user is logged out, a shelf reload broadcast is sent, the
					// list and footer are hidden, the login screen opens and the host activity
					// finishes.
					if("ac-62".equals(code)){
						ReaderApplication.getInstance().logout(true);
						Intent broadIntent = new Intent("local_notify");
						broadIntent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
						activity.sendBroadcast(broadIntent);
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						listView.setVisibility(View.GONE);
						setGetMoreStatus(statusHidden);
						startActivity(new Intent(getActivity(), UserLoginActivity.class));
						getActivity().finish();
					}else{
						// An empty server message is replaced with a generic network failure text.
						if(StringUtil.strIsNull(message)){
							message = "网络连接失败";
						}
						showToast(message);
					}
					error = true;
				}
				// errorView shows only when the reply carried no success result.
				if(errorView!=null){
					errorView.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
				}
				// Cleared on success and on failure alike, so the next search can proceed.
				searching = false;
				break;
			}
		}
		return true;
	}
}
