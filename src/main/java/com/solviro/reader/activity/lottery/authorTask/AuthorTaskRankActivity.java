/*
 * Shows two rank lists as tabs, diamonds and recommend. Each is an AuthorTaskRankFragment given
 * its type through a rankType argument, 2 for diamonds and 1 for recommend. Both fragments go into
 * one container at creation, diamonds shown and recommend hidden, and tab taps swap which one is
 * visible. Each fragment reports scroll alpha and data arrival through OnRecyclerScrolledListener.
 * The activity keeps the last alpha of each list, so the toolbar background and the selected tab's
 * text colour follow whichever list is on screen.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者任务排行页面(推荐榜,钻石榜)
 */
public class AuthorTaskRankActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_diamonds)
    TextView tv_diamonds;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.toolbar_bg)
    View toolbar_bg;
    @BindView(R.id.toolbar)
    View toolbar;
    /**
     * Measured pixel height of toolbar_bg, set once layout has run.
     */
    float toolbar_height;
    /**
     * Last alpha reported by each list, applied again to the toolbar background when that tab is
     * selected. Both start at 0.
     */
    float recommendAlpha;
    float diamondsAlpha;
    private List<AuthorTaskRankFragment> authorTaskRankFragmentLists;
    private AuthorTaskRankFragment diamondsRankFragment;
    private AuthorTaskRankFragment recommendRankFragment;
    /**
     * 1 means the diamonds tab is visible and 2 means recommend. It starts at 1 to match the first
     * transaction.
     */
    private int currentSelectIndex = 1;
    /**
     * Set once an intent rankType of 2 has switched to the recommend tab, so later data arrivals
     * do not switch it again.
     */
    private boolean initialTabApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.author_task_rank_activity);
        ButterKnife.bind(this);
        initFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
                .beginTransaction();
        // After recreation the system brings back the old fragments under these tags. Removing
        // them first keeps the container from holding old and new copies together. Only the new
        // instances carry the listeners set in initFragment.
        if (savedInstanceState != null) {
            for (String tag : new String[]{"rank_diamonds", "rank_recommend"}) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
                if (restored != null) fragmentTransaction.remove(restored);
            }
        }
        // Index 0 is diamonds and index 1 is recommend, matching the order in initFragment.
        fragmentTransaction.add(R.id.fragment_history, authorTaskRankFragmentLists.get(0), "rank_diamonds").show(authorTaskRankFragmentLists.get(0));
        fragmentTransaction.add(R.id.fragment_history, authorTaskRankFragmentLists.get(1), "rank_recommend").hide(authorTaskRankFragmentLists.get(1));
        fragmentTransaction.commitAllowingStateLoss();
        setupGoback();
        initToolBarBg();

    }


    private void initToolBarBg() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar));
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (toolbar_bg != null)
            toolbar_bg.post(new Runnable() {
                @Override
                public void run() {
                    if (toolbar_bg != null) {
                        toolbar_height = toolbar_bg.getHeight();
                    }
                }
            });
        //4.4以上系统,工具栏背景延伸到状态栏
        setToolBarHeight();
    }

    /**
     * On KitKat and later, toolbar_bg is sized to the toolbar dimension plus the status bar
     * height, so the background also lies under the status bar.
     */
    private void setToolBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int sh = ReaderApplication.getInstance().getStatusBarHeight();
            int toolbar_height = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, toolbar_height + sh);
            toolbar_bg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds both fragments with their rankType argument and a listener. The listener records that
     * list's alpha, applies it to the toolbar background and recolours the selected tab title.
     */
    private void initFragment() {
        authorTaskRankFragmentLists = new ArrayList<>();
        Bundle diamondsBundle = new Bundle();
        diamondsBundle.putInt("rankType", 2);
        diamondsRankFragment = new AuthorTaskRankFragment();
        diamondsRankFragment.setArguments(diamondsBundle);
        Bundle recommendBundle = new Bundle();
        recommendBundle.putInt("rankType", 1);
        recommendRankFragment = new AuthorTaskRankFragment();
        recommendRankFragment.setArguments(recommendBundle);
        diamondsRankFragment.setOnRecyclerScrolledListener(new OnRecyclerScrolledListener() {
            @Override
            public void onScrolled(float alpha) {
                diamondsAlpha = alpha;
                toolbar_bg.setAlpha(alpha);
                changeScrollTitleColor(alpha);
            }

            @Override
            public void onDataBack() {
                onFragmentDataBack();
            }
        });

        recommendRankFragment.setOnRecyclerScrolledListener(new OnRecyclerScrolledListener() {
            @Override
            public void onScrolled(float alpha) {
                recommendAlpha = alpha;
                toolbar_bg.setAlpha(alpha);
                changeScrollTitleColor(alpha);
            }

            @Override
            public void onDataBack() {
                onFragmentDataBack();
            }

        });
        // Insertion order sets the indexes that onCreate and showFragment rely on.
        authorTaskRankFragmentLists.add(diamondsRankFragment);
        authorTaskRankFragmentLists.add(recommendRankFragment);

    }


    /**
     * Either list calls this whenever its data arrives. When the screen was opened with rankType
     * 2, the recommend tab is selected once, on the first arrival.
     */
    final void onFragmentDataBack() {
        if (toolbar != null && View.VISIBLE != toolbar.getVisibility())
            toolbar.setVisibility(View.VISIBLE);
        // getIntExtra falls back to 0, so an intent without rankType keeps the diamonds tab.
        if (!initialTabApplied && 2 == getIntent().getIntExtra("rankType", 0)) {
            initialTabApplied = true;
            // performClick runs onClick for tv_recommend, which already sets currentSelectIndex to
            // 2, swaps the fragments and recolours both tabs.
            tv_recommend.performClick();
            currentSelectIndex = 2;
        }
    }


    @OnClick({R.id.tv_diamonds, R.id.tv_recommend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_diamonds:
                currentSelectIndex = 1;
                // Applies this list's last reported alpha, so the toolbar background matches how
                // far that list was scrolled.
                toolbar_bg.setAlpha(diamondsAlpha);
                tv_diamonds.setTextColor(getResources().getColor(R.color.btn_orange));
                tv_recommend.setTextColor(getResources().getColor(R.color.white));
                tv_diamonds.setBackgroundResource(R.drawable.shape_diamonds_select);
                tv_recommend.setBackgroundColor(getResources().getColor(R.color.transparent));
                showFragment(1, 0);
                changeScrollTitleColor(diamondsAlpha);
                break;
            case R.id.tv_recommend:
                currentSelectIndex = 2;
                toolbar_bg.setAlpha(recommendAlpha);
                tv_recommend.setTextColor(getResources().getColor(R.color.author_task_rank_top_select));
                tv_diamonds.setTextColor(getResources().getColor(R.color.white));
                tv_recommend.setBackgroundResource(R.drawable.shape_recommend_select);
                tv_diamonds.setBackgroundColor(getResources().getColor(R.color.transparent));
                showFragment(0, 1);
                changeScrollTitleColor(recommendAlpha);
                break;
            default:
                break;
        }

    }

    final void changeScrollTitleColor(float alpha) {
        Log.e("flag", "----------------alpha:" + alpha);
        // Only the selected tab's text changes. Below 0.95 it keeps its selected colour, and at
        // 0.95 or above it turns white. Example: with recommend selected, alpha 0.5 keeps
        // author_task_rank_top_select and alpha 0.97 gives white.
        switch (currentSelectIndex) {
            case 2:
                tv_recommend.setTextColor(
                        alpha < 0.95 ? getResources().getColor(R.color.author_task_rank_top_select)
                        : getResources().getColor(R.color.white));
                break;
            case 1:
                tv_diamonds.setTextColor(
                        alpha < 0.95 ? getResources().getColor(R.color.btn_orange)
                                : getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the fragment at index i and shows the one at index j in a single transaction. The
     * indexes refer to authorTaskRankFragmentLists.
     */
    private void showFragment(int i, int j) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(authorTaskRankFragmentLists.get(i));
        ft.show(authorTaskRankFragmentLists.get(j));
        ft.commitAllowingStateLoss();
    }

    /**
     * Callback from a rank list: onScrolled passes an alpha for the toolbar background, and
     * onDataBack reports that the list's data has arrived.
     */
    public interface OnRecyclerScrolledListener {
        void onDataBack();

        void onScrolled(float alpha);
    }

}
