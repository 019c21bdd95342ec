/*
 * Hosts a two-page ViewPager, an order list and a deal-check list, under a TabView. Tab and
 * page-change listeners are built with this activity, and the static accessors expose its private
 * pager and tab view to code that holds only the activity. A launch intent with the boolean extra
 * "sign" set to true opens on the second page.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.widget.TabView;

import unnamed.BalanceStatementTabListener;
import unnamed.BalancePageChangeListener;

public class BalanceStatementActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private TabView tabView;

	/**
	 * These static accessors return the fields set in onCreate, so they return null if called
	 * before onCreate has run.
	 */
	public static ViewPager getViewPager(
			BalanceStatementActivity balanceStatementActivity) {
		return balanceStatementActivity.viewPager;
	}

	public static TabView getTabView(
			BalanceStatementActivity balanceStatementActivity) {
		return balanceStatementActivity.tabView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_balance_statement);

		setToolBarHeight(findViewById(R.id.root),
				findViewById(R.id.toolbar), getString(R.string.user_info_password));

		// 设置Tab监听
		tabView = (TabView) findViewById(R.id.tab_layout);
		tabView.setListener(new BalanceStatementTabListener(this));
		// viewpager开始设置
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		MainAdapter adapter = new MainAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// 绑定事件
		viewPager.setOnPageChangeListener(new BalancePageChangeListener(this));

		// The tab and the pager are both moved to index 1, so the tab highlight matches the
		// DealCheckFragment page that is shown.
		if (getIntent().getBooleanExtra("sign",
				false)) {
			tabView.setTabSelected(1);
			viewPager.setCurrentItem(1);
		}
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

			BaseNetListFragment fragment = null;

			// Only positions 0 and 1 occur because getCount returns 2; any other position would
			// return null.
			switch(position) {
				case 0:
					fragment =new OrderListFragment();
					break;
				case 1:
					fragment =new DealCheckFragment();
					break;
			}

			return fragment;
		}
	}
}
