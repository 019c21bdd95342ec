/*
 * Hosts the recharge order query screen. It sets the status bar, layout and toolbar title, then
 * adds an OrderListFragment to fragment_balance_order only on first creation, because after a
 * restore the fragment manager brings back the existing fragment.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class OrderCheckActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_balance_order);
		String title = "充值订单查询";
		setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar), title);

		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_balance_order, new OrderListFragment()).commitAllowingStateLoss();
		}
	}

}
