/*
 * Shows a book's reviews in a two-page ViewPager, one page per sort order, with a tab strip and an
 * edit button in the toolbar. The book id, author id and book name come from the launching intent,
 * and each page receives them through fragment arguments. Every page fragment is collected in a
 * list so that a result from the review editor, started with request code 100, can be forwarded to
 * all pages. A login result with request code 3021 and result code 1 opens the editor.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReviewPageChangeListener;

public class ReviewListActivity extends BaseFragmentActivity implements View.OnClickListener, ItemsView.IItemsViewListener {
    private TabView tabView;
    private ViewPager viewPager;
    private View toolbar;
    private View rootView;
    private View editButton;
    private String bookName;
    private int bookId;
    private int authorId;//作者id
    /**
     * Request code for the login screen; onActivityResult opens the editor when that screen
     * returns result code 1.
     */
    private final int loginRequestCode=3021;
    /**
     * Pages known to this activity, filled by both getItem and instantiateItem, in whatever order
     * the pager creates them.
     */
    private List<ReviewListFragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_review_list);
        rootView = findViewById(R.id.root);
        toolbar=findViewById(R.id.toolbar);
        editButton= toolbar.findViewById(R.id.img_edit_review);
        editButton.setOnClickListener(this);
        Intent intent=getIntent();
        // Missing extras fall back to 0; bookName may be null and is passed on unchanged.
        bookId=intent.getIntExtra("bookId",0);
        authorId=intent.getIntExtra("authorId",0);
        bookName=intent.getStringExtra("bookName");
        setToolBarHeight(rootView,toolbar);
        setToobatTitle(bookName);

        tabView=(TabView)findViewById(R.id.tab_layout);
        tabView.setListener(this);

        viewPager=(ViewPager)findViewById(R.id.reviewList);
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        // The page change listener receives this activity and can reach the tab strip through
        // getTabView.
        viewPager.setOnPageChangeListener(new ReviewPageChangeListener(this));
        viewPager.setCurrentItem(0);
    }

    /**
     * Static accessor that gives outside code the tab strip of a given activity.
     */
    public static TabView getTabView(ReviewListActivity act){
        return act.tabView;
    }

    @Override
    public void clickItem(int index, View view) {
        viewPager.setCurrentItem(index);
    }

    public class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            ReviewListFragment fragment = new ReviewListFragment();
            Bundle data = new Bundle();
            // Page 1 gets showType 1; page 0 leaves the key out, so the fragment reads the Bundle
            // default of 0, the other order.
            if(position == 1){
                data.putInt("showType",1);
            }
            data.putInt("authorId",authorId);
            data.putString("bookName",bookName);
            fragment.setArguments(data);
            // Each created page is recorded here. onActivityResult relies on this list to reach
            // the pages. Pages restored without getItem are recorded in instantiateItem.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The contains check keeps a page from being added twice when getItem already recorded
            // it.
            if(item instanceof ReviewListFragment && !fragments.contains(item)){
                fragments.add((ReviewListFragment) item);
            }
            return item;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The editor is started with request code 100, the same value as
            // ReviewListFragment.REQUEST_CODE, so its result lands here and is passed to every
            // page.
            case ReviewListFragment.REQUEST_CODE:
                for(ReviewListFragment fragment:fragments){
                    fragment.onActivityResult(requestCode,resultCode,data);
                }
                break;
            case loginRequestCode:
                if(resultCode==1){
                    hideReadModeView();
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_edit_review:
                // Logged-in users go straight to the editor; others see a toast and are sent to
                // login with loginRequestCode.
                if(isLogin()){
                    hideReadModeView();
                }else{
                    Toast.makeText(getApplicationContext(),R.string.login_before_comment,Toast.LENGTH_SHORT).show();
                    forceLogOutAndToLoginKeepBookMark(loginRequestCode);
                }
                break;
        }
    }

    /**
     * Opens EditReviewActivity for this book with request code 100, whose result onActivityResult
     * passes on to the pages.
     */
    private void hideReadModeView(){
        Intent intent = new Intent(this,EditReviewActivity.class);
        intent.putExtra("bookId",bookId);
        startActivityForResult(intent,100);
    }
}
