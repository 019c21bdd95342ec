/*
 * A list fragment that builds its own view: a list without pull-to-refresh, a full-size error view
 * laid over it, an empty view and a loading view, then it starts loading. Its request path is the
 * bookListUrl extra of the host activity's intent.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.widget.ErrorView;

public class BookListFrame extends BaseNetListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in onActivityCreated, after onCreateView has assigned listView.
        setListViewStyle(STYLE_WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.list_view_container_no_pull, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Inflated without a parent and added below at MATCH_PARENT in both directions, so it
        // covers the whole list area when shown.
        errorView = (ErrorView) inflater.inflate(R.layout.network_error, null);
        errorView.setListener(this);
        emptyView = contentView.findViewById(R.id.empty_view);
        contentView.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLoadingView(contentView);
        // Runs only after every view field has been assigned.
        loading();

        return contentView;
    }

    @Override
    public String getRelUrl() {
        // Returns null when the intent lacks the extra.
        return getActivity().getIntent().getStringExtra("bookListUrl");
    }
}
