/*
 * Base fragment for a pull-to-refresh list filled from a URL that each subclass supplies through
 * getRelUrl. onCreateView builds the swipe layout, list, overlaid error view and inherited loading
 * view. onActivityCreated then starts the first load. Loads run a StringSyncThread that posts its
 * string result to the inherited handler under WHAT_SYNC_LOAD_DATA, or under WHAT_SYNC_PULL_RELOAD
 * for a reload. handleMessage routes both codes to refreshListView. That method parses the reply
 * into jsonList and attaches listAdapter, so the adapter shown is whichever one a subclass has
 * assigned. Row clicks map back into jsonList to open a book.
 */
package com.solviro.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReloadBookRunnable;
import unnamed.ReloadOnRefreshListener;

public abstract class BaseNetListFragment extends BaseFragment implements AdapterView.OnItemClickListener,ErrorView.IErrorViewListener {

	protected static final int WHAT_BOOK_PRE_LOAD = -100;
	protected static final int WHAT_SHOW_LOADING_VIEW = 1;
	/**
	 * Result code for a pull-to-refresh reload. Besides rebuilding the list, handling it stops the
	 * swipe spinner.
	 */
	protected static final int WHAT_SYNC_PULL_RELOAD = -9999;
	protected static final int WHAT_SYNC_LOAD_DATA = -9998;

	public StringSyncThread bookThread;
	/**
	 * Only the first load honours this flag. reloadDataFromNet always shows the loading view.
	 */
	protected boolean showLoadingWhileLoading=true;
	protected ListView listView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new ReloadOnRefreshListener(this);
	protected View emptyView;
	protected BaseAdapter listAdapter;
	protected ErrorView errorView;
	protected List<JSONObject> jsonList;

	public void onResume() {
		super.onResume();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jsonList = new ArrayList<JSONObject>();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.list_view_container, container, false);
        
        // Get references to the SwipeRefreshLayout and ListView
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
        
        swipeRefreshLayout.setEnabled(true);
        
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                                            android.R.color.holo_blue_bright,
                                            android.R.color.holo_orange_light,
                                            android.R.color.holo_red_light);
        if (swipeRefreshLayout != null) {
            // Set the listener to be notified when a refresh is triggered via the swipe
            // gesture
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        errorView = (ErrorView) inflater.inflate(R.layout.network_error,null);
        errorView.setListener(this);
        emptyView = view.findViewById(R.id.empty_view);
        // The error view is added last, so RelativeLayout draws it on top of the list when it is
        // made visible.
        view.addView(errorView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        setLoadingView(view);
        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDataFromNet();
	}

	public void onDestroy() {
		super.onDestroy();
		cancelThread(bookThread);
	}

	public void onStart() {
		super.onStart();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Drops the list, adapter and error view references when the fragment leaves its activity.
	 * handleMessage ignores messages only while onDestory is set.
	 */
	public void onDetach() {
		super.onDetach();
		jsonList.clear();
		jsonList = null;
		listAdapter = null;
		errorView = null;
	}

	/**
	 * Returns true only for the three codes consumed here. Once onDestory is set, every message
	 * returns false with no UI work.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = false;
		if (!onDestory) {
			if (msg.what == WHAT_SHOW_LOADING_VIEW) {
				loading();
				ret = true;
			}else if(msg.what==WHAT_SYNC_PULL_RELOAD){
			    handleRefreshMessage(msg);
			    if(swipeRefreshLayout!=null){
			        swipeRefreshLayout.setRefreshing(false);
			    }
			    ret=true;
			}else if(msg.what==WHAT_SYNC_LOAD_DATA){
				loadView(msg);
				ret=true;
			}
		}
		return ret;
	}
	
	/**
	 * Expects a reply like {"result":true,"data":[{...},{...}]}. That example leaves two objects
	 * in jsonList, shows the list with emptyView as its fallback, and hides the error view.
	 * jsonList is cleared before parsing, so a reply with result false leaves it empty and shows
	 * the error view instead. A true result with no "data" array shows the empty view. The return
	 * value repeats the parsed result, and both callers below discard it.
	 */
	public boolean refreshListView(Message msg) {
		boolean result = true;
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		jsonList.clear();
		String data = (String) msg.obj;
		JSONObject obj = JsonUtil.getJSONObject(data);
		result = JsonUtil.getBoolean(obj, "result");
		if (result) {
			JSONArray array = JsonUtil.getJSONArray(obj, "data");
			if (array != null && array.length() > 0) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject serJson = JsonUtil.getJSONObject(array, i);
					jsonList.add(serJson);
				}
			}
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			listView.setAdapter(listAdapter);
		}
		if (errorView != null) {
			errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
		}
		return result;
	}
	
	public void loadView(Message msg){
		refreshListView(msg);
	}
	
	private void handleRefreshMessage(Message msg) {
		refreshListView(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// Click positions include header rows. With 2 headers, position 5 maps to jsonList index
		// 3, and a click on a header gives a negative index that is ignored.
		int offset = listView.getHeaderViewsCount();
		int pos = position - offset;
		if (pos < 0) {
			return;
		}
		int id = JsonUtil.getInt(jsonList.get(pos), "bookId");
		openBook(id);
	}

	public void open(Book book) {
		// isAdded() guards the call because getActivity() is null while the fragment is detached.
		if(isAdded()&&book!=null){
			Intent intent = new Intent(getActivity(), BookDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("book", book);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * An empty URL from getRelUrl starts nothing and shows no loading view.
	 */
	public void loadDataFromNet(){
		if (!onDestory) {
			String url = getRelUrl();
			if (StringUtil.strNotNull(url)) {
				syncThread = new StringSyncThread(handler, url,WHAT_SYNC_LOAD_DATA, isUseCache());
				syncThread.execute(new EnumMethodType[] {});
				if(showLoadingWhileLoading){
					loading();
				}
			}
		}
	}
	
	public void reloadDataFromNet(){
		if (!onDestory) {
			String url = getRelUrl();
			if (StringUtil.strNotNull(url)) {
				syncThread = new StringSyncThread(handler, url,WHAT_SYNC_PULL_RELOAD, isUseCache());
				syncThread.execute(new EnumMethodType[] {});
				loading();
			}
		}
	}

	public boolean isUseCache() {
		return false;
	}

	public boolean showLoading() {
		return true;
	}

	public Book getBookById(int id) {
		return null;
	}
	
	public void openBook(int id){
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtra("bookId", id);
		startActivity(intent);
	}

	public static void showToastById(BaseNetListFragment baseListFragment,int tips) {
		baseListFragment.showToast(tips);
	}

	public static void stopSyncThread(BaseNetListFragment baseListFragment,StringSyncThread thread) {
		baseListFragment.cancelThread(thread);
	}
	
	public abstract String getRelUrl();
	
	/**
	 * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears it. onBack
	 * clears it when it cancels a pending load.
	 */
	public void disableClick(){
		if(getActivity()!=null&&getActivity().getWindow()!=null){
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}
	
	public void enableClick(){
		if(getActivity()!=null&&getActivity().getWindow()!=null){
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	/**
	 * Retry callback from the error view. It assumes loadingView and errorView both exist, so it
	 * only works between onCreateView and onDetach.
	 */
	@Override
	public void clickRefresh() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.INVISIBLE);
		loadDataFromNet();
	}
	
	public void setListViewStyle(int style){
		// A transparent cache hint stops the list from painting a solid colour behind rows while
		// scrolling. For any style other than the two below, this is the only change made.
		listView.setCacheColorHint(0);
		if(style==STYLE_LIGHT_BROWN){
			listView.setBackgroundResource(R.color.white);
			listView.setDivider(getResources().getDrawable(R.color.home_recommend_bg));
			listView.setSelector(getResources().getDrawable(R.color.home_recommend_bg));
			listView.setDividerHeight(1);
		}else if(style==STYLE_WHITE){
			listView.setDivider(null);
			listView.setBackgroundResource(R.color.white);
			listView.setSelector(getResources().getDrawable(R.drawable.selector_white));
		}
		
	}

	/**
	 * Consumes Back only while the loading view is visible. It then runs ReloadBookRunnable on a
	 * new thread, increments the inherited openBookVersion counter, re-enables touches and hides
	 * the loading view. Otherwise it returns false.
	 */
	public boolean onBack() {
		boolean handle=false;
		if(!onDestory&&loadingView!=null){
			if(loadingView.getVisibility()==View.VISIBLE){
				ReloadBookRunnable rr=new ReloadBookRunnable(this);
				new Thread(rr).start();
				openBookVersion++;
				enableClick();
				loadingView.setVisibility(View.INVISIBLE);
				handle=true;
			}
		}
		return handle;
	}
	
	/**
	 * ACTION_VIEW lets the system pick an app that handles the URI. Uri.parse throws on a null
	 * url.
	 */
	public void downLoadApk(String url){
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	
	public void showWeb(String url){
		showWeb(url,null);
	}
	
	/**
	 * The title extra is added only when non-empty. LotteryActivity always receives the page to
	 * show under "loadUrl".
	 */
	public void showWeb(String url,String title){
		if(isAdded()){
			Intent intent = new Intent();
			intent.putExtra("loadUrl",url);
			if(StringUtil.strNotNull(title)){
				intent.putExtra("title",title);
			}
			intent.setClass(getActivity(),LotteryActivity.class);
			startActivity(intent);
		}
	}
}
