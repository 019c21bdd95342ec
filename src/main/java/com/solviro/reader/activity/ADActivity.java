/*
 * Shows a full-screen splash ad. onCreate hides the status bar, loads a bundled HTML page into a
 * WebView and starts a 3510 ms countdown that ticks every 100 ms. The timer, the countdown label's
 * click listener and the WebView's touch listener each receive this activity. gotoHome is the
 * public exit that opens the home screen and closes the ad. The static getters hand those outside
 * classes the private timer and label.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.HomeActivity;

import unnamed.AdCountDownTimer;
import unnamed.AdSkipClickListener;
import unnamed.AdTouchListener;

public class ADActivity extends BaseFragmentActivity {
    
	private CountDownTimer countDownTimer;
    
    private WebView webView;
    
    private TextView timeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ad);
		// FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window extend
		// past the screen insets, so the ad covers the whole display.
		final WindowManager.LayoutParams attrs=this.getWindow().getAttributes();
        attrs.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        timeText = (TextView) this.findViewById(R.id.textView_time);
		webView=(WebView) this.findViewById(R.id.web_view_ad);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl("file:///android_asset/ad.html");
        countDownTimer = new AdCountDownTimer(this, 3510L, 100L);
        countDownTimer.start();
        timeText.setOnClickListener(new AdSkipClickListener(this));
        webView.setOnTouchListener(new AdTouchListener(this));
	}
	
	/**
	 * store reaches HomeActivity as the storeIndex extra. finish() removes the ad from the back
	 * stack, so Back on the home screen does not return here.
	 */
	public void gotoHome(int store){
		Intent intent = new Intent();
		intent.setClass(ADActivity.this, HomeActivity.class);
		intent.putExtra("storeIndex", store);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		
		}
		return super.handleMessage(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed while the ad is shown
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static CountDownTimer getCountDownTimer(ADActivity adActivity) {
		return adActivity.countDownTimer;
	}

	public static TextView getTimeText(ADActivity adActivity) {
		return adActivity.timeText;
	}
}
