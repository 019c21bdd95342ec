/*
 * A book list that pages 20 items at a time in two modes. FROM_OTHER builds its path from the
 * intent's bookListUrl extra. FROM_LIBRARY appends paging to a URL from the arguments or from
 * loadData. The first page is handed to the superclass, and later pages are appended to jsonList.
 * A scroll to the end or a footer click requests the next page. The loading and loadError flags
 * gate those requests, and pageNo is shared by every path.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListSortFrame extends BookListFrame implements View.OnClickListener,
		AbsListView.OnScrollListener {
	public static final int FROM_LIBRARY = 1;
	public static final int FROM_OTHER = 2;

	/**
	 * The page to request next. It is 1 for the first load and is raised before each follow-up
	 * request.
	 */
	private int pageNo = 1;
	private boolean loading;
	/**
	 * Set when the last response had result false. While set, scrolling fetches nothing and a
	 * footer click retries the same page.
	 */
	private boolean loadError;
	private View footerView;
	private TextView footerText;
	private int listType;

	private String url = "";
	private boolean fromLibrary = false;

	/**
	 * Type and URL go into the arguments bundle, so onCreate reads them back even after the
	 * fragment is recreated.
	 */
	public static BookListSortFrame newInstance(int type, String url) {
		BookListSortFrame newFragment = new BookListSortFrame();
		Bundle bundle = new Bundle();
		bundle.putInt("argType", type);
		bundle.putString("argURL", url);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter wraps the inherited jsonList, so rows appended in handleMessage appear after
		// notifyDataSetChanged.
		listAdapter = new BookListAdapter(getActivity(), R.layout.home_list_book_item, jsonList);
		if (getArguments() != null) {
			listType = getArguments().getInt("argType");
			setUrl(getArguments().getString("argURL"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container1 = super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnScrollListener(this);

		footerView = inflater.inflate(R.layout.book_list_more, null);
		footerView.setOnClickListener(this);
		listView.addFooterView(footerView, null, false);
		footerText = (TextView) footerView.findViewById(R.id.text_view);
		footerText.setOnClickListener(this);
		footerText.setText(R.string.loading);

		return container1;
	}

	@Override
	public void loadDataFromNet() {
		// FROM_LIBRARY, and any other type, reload from page 1 through loadData with the stored
		// URL.
		if (listType == FROM_OTHER) super.loadDataFromNet();
		else {
			loadData(getUrl());
		}
	}

	@Override
	public String getRelUrl() {
		// For example, with extra "/list" and pageNo 2 this gives "/list?pageSize=20&pageNo=2".
		return getActivity().getIntent().getStringExtra("bookListUrl") + "?pageSize=20&pageNo=" + pageNo;
	}

	public String getRelUrl(String u) {
		// Joins with "&", so u must already carry a query. For example, "/lib?c=3" on page 1
		// becomes "/lib?c=3&pageSize=20&pageNo=1".
		return u + "&pageSize=20&pageNo=" + pageNo;
	}

	@Override
	public boolean handleMessage(Message msg) {
		loadError = false;
		// A full page of exactly 20 keeps the footer, since more may follow. For example, 13 items
		// means the last page, so the footer is removed.
		if (pageNo == 1) {
			super.handleMessage(msg);
			JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
			// INVISIBLE keeps the footer's space. loadError then stops onScroll from requesting
			// page 2.
			if (!JsonUtil.getBoolean(json, "result")) {
				footerView.setVisibility(View.INVISIBLE);
				loadError = true;
			} else {
				JSONArray jArray = JsonUtil.getJSONArray(json, "data");
				if (jArray != null && jArray.length() == 20){
					footerView.setVisibility(View.VISIBLE);
				}
				else {
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}
			}
		} else {
			JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
			if (JsonUtil.getBoolean(json, "result")) {
				JSONArray jArray = JsonUtil.getJSONArray(json, "data");
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						jsonList.add(JsonUtil.getJSONObject(jArray, i));
					}
				}
				if (jArray != null && jArray.length() == 20) footerView.setVisibility(View.VISIBLE);
				else {
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}
				listAdapter.notifyDataSetChanged();
			} else {
				// A failed later page keeps the footer as a retry button, and pageNo stays at the
				// failed page.
				footerText.setText(R.string.get_more_when_lose);
				footerView.setVisibility(View.VISIBLE);
				loadError = true;
			}
		}

		if (loadingView != null) loadingView.setVisibility(View.GONE);
		// Every response clears loading, so the next scroll or click can fire.
		loading = false;
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row, counting the footer, is on screen and at least one full page of
		// 20 is loaded.
		if (firstVisibleItem + visibleItemCount == totalItemCount && listAdapter.getCount() >= 20) {
			if (footerView.getVisibility() == View.VISIBLE) {
				if (!loading && !loadError) {
					// pageNo is raised before the request because getRelUrl reads it when building
					// the URL.
					pageNo++;
					loading = true;
					if(listType == FROM_LIBRARY) loadNextPage(getUrl());
					else loadNextPage();
				}
			}
		}
	}

	private void loadNextPage() {
		// Cancels any request still running on the shared syncThread, so only one reply reaches
		// the handler.
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl());
		syncThread.execute(new EnumMethodType[0]);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private void loadNextPage(String url) {
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl(url));
		syncThread.execute(new EnumMethodType[0]);
	}

	/** 加载新数据 **/
	public void loadData(String url) {
		// Starts over at page 1. It empties the list and stores the URL so that later pages append
		// paging to it.
		cancelThread(syncThread);
		if (loadingView != null && showLoading()) {
			loadingView.setVisibility(View.VISIBLE);
		}
		pageNo = 1;
		if (jsonList != null && listAdapter != null) {
			jsonList.clear();
			listAdapter.notifyDataSetChanged();
		}
		setFromLibrary(true);
		setUrl(url);
		syncThread = new StringSyncThread(handler, getRelUrl(url));
		syncThread.execute(new EnumMethodType[0]);
	}

	public void setFromLibrary(boolean fromLibrary) {
		this.fromLibrary = fromLibrary;
	}

	@Override
	public void onClick(View v) {
		// For example, if page 3 failed, pageNo stays 3 and this click asks for page 3 again.
		// After a success it moves on to 4.
		if (loading == false) {
			if (!loadError) pageNo++;
			loading = true;
			footerText.setText(R.string.loading);
			if(listType == FROM_LIBRARY) loadNextPage(getUrl());
			else loadNextPage();
		} else {
			// getActivity() is only used while the fragment is attached.
			if (this.isAdded()) {
				Toast.makeText(getActivity(), R.string.loading_wait, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
