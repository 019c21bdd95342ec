/*
 * Shows the WeChat official account screen: a toolbar with its title and a follow text whose
 * clicks go to a FollowWeiXinClickListener built with this activity.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

import unnamed.FollowWeiXinClickListener;

/**
 * 关注微信公众号
 */
public class FollowWeiXinActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_wei_xin);
		View toolbar = findViewById(R.id.toolbar);
		View root = findViewById(R.id.root);
		setToolBarHeight(root, toolbar, "微信公众号");
		TextView follow = (TextView) findViewById(R.id.textView_follow);
		follow.setOnClickListener(new FollowWeiXinClickListener(this));
	}

	
	/**
	 * Exposes the given activity's handler, a base-class field, to code outside the class. A null
	 * act throws NullPointerException.
	 */
	public static Handler getHandlerStatic(FollowWeiXinActivity act) {
		return act.handler;
	}

}
