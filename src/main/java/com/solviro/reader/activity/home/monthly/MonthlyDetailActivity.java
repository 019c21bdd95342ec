/*
 * Shows the signed-in user's monthly subscription status and a list of monthly plans, and buys a
 * plan after the user confirms in a dialog. onCreate starts two background requests, one for the
 * plan list and one for user info. Their JSON replies come back through handleMessage and are
 * routed by msg.what; the plan list fills the shared list that the adapter displays. A successful
 * purchase triggers another user-info request, which saves the VIP flag and remaining days through
 * ConfigService and repaints the header through refreshUserInfo. Login is forced when no user is
 * signed in or a purchase returns code ac-62, and onActivityResult reloads user info when login
 * returns result code 1.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Constants;
import com.solviro.reader.view.FitScrollViewListView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Monthly
 */
public class MonthlyDetailActivity extends BaseFragmentActivity implements View.OnClickListener, 
		AdapterView.OnItemClickListener, ListAdapterMonthly.OnMonthlyChickListener, ErrorView.IErrorViewListener {
	
    /**
     * Tags replies to the /user/info request so handleMessage can route them; the three message
     * codes are switch cases and so must differ.
     */
    private static final int WHAT_GET_USER_INFO = 745;
    
	/**
	 * vip列表
	 */
	private static final int WHAT_VIP_LIST = 7515475;
	/**
	 * 购买vip
	 */
	private static final int WHAT_VIP_BUY = 7515285;
	
    private ImageView headIconView;
    private FitScrollViewListView listView;
    private TextView textView_userName, textView_userId, textView_monthly, textView_monthlyRule;
    /**
     * Backing list shared with the adapter; handleMessage appends each non-null plan object to it
     * and then notifies the adapter.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private ListAdapterMonthly adapter;
    /**
     * Dismissed in handleMessage whenever any reply arrives, if it has been set.
     */
    ProgressDialog progressDialog;
    
    private ScrollView sv_layout;
    
    /**
     * Request code passed when forcing login; onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int REQUEST_CODE =74;
    
    private SpannableStringBuilder spBuilder;
    
	/**
	 * 用来释放资源
	 */
	StringSyncThread thread;
	private ErrorView errorView;
	/**
	 * Holds the latest /user/info request; each getUserMonthlyInfo call replaces it.
	 */
	private StringSyncThread signInCheckThread;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStatusBar(true);
		
		setContentView(R.layout.activity_monthly_detail);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),"开通包月");

        headIconView = (ImageView) findViewById(R.id.imageView_header);
        listView = (FitScrollViewListView) findViewById(R.id.listView_monthly);
        textView_userName = (TextView) findViewById(R.id.textView_user_name);
        textView_userId = (TextView) findViewById(R.id.textView_user_id);
        textView_monthly = (TextView) findViewById(R.id.textView_monthly);
        textView_monthlyRule = (TextView) findViewById(R.id.textView_monthly_rule);
        
        setLoadingView(findViewById(R.id.root));
        
        sv_layout = (ScrollView)findViewById(R.id.sv_layout);

        textView_monthlyRule.setOnClickListener(this);
        
        // The adapter wraps this same list instance, so handleMessage can add to list and then
        // just call notifyDataSetChanged.
        adapter = new ListAdapterMonthly(this, list);
        adapter.setOnMonthlyChickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		
		// Both requests start before the login check below, so they run whether or not a user is
		// signed in.
		getVipList();
        getUserMonthlyInfo();
		
        // A signed-out user is sent to login with REQUEST_CODE and the header stays unfilled until
        // onActivityResult sees a successful login.
        if(!isLogin()){
        	forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
        }else{
        	refreshUserInfo();
        }
	}
    
    private void getSPBuilder(){
    	int orangeColor = ContextCompat.getColor(this,R.color.orange_main);
    	spBuilder = new SpannableStringBuilder("1. 包月有效期为购买30天，有效期内可无限量阅读【包月专区】内作品.\n");
    	spBuilder.setSpan(new ForegroundColorSpan(orangeColor), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	spBuilder.setSpan(new ForegroundColorSpan(orangeColor), 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	SpannableStringBuilder temBuilder = new SpannableStringBuilder("2. 【包月专区】当前有500多部黑岩、若初、若夏已完结的作品，且在不断增加中。\n");
    	temBuilder.setSpan(new ForegroundColorSpan(orangeColor), 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	SpannableStringBuilder temBuilder1 = new SpannableStringBuilder("4. 以上“包月”仅限于书城包月专区内的作品。");
    	temBuilder1.setSpan(new ForegroundColorSpan(orangeColor), 12, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	spBuilder.append(temBuilder);
    	spBuilder.append("3. 包月到期后，收费章节将会恢复收费。\n");
    	spBuilder.append(temBuilder1);
    }
    
    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(){
    	// The header is filled from values cached in ConfigService, not from the network;
    	// handleMessage updates the VIP values after each user-info reply.
    	int userId = ReaderApplication.getInstance().getMyUserId();
        String userName = ConfigService.getStringValue("userName");
        
        textView_userName.setText(userName);
        textView_userId.setText("ID:" + userId);
        
        // The flag and day count are the values saved from the last user-info reply; a non-VIP
        // user gets the plain status text.
        if(ConfigService.getBooleanValue("userIsVip", false)){
        	int vipDay = ConfigService.getIntValue("userVipDay");
        	textView_monthly.setText("包月剩余"+ vipDay +"天");
        	textView_monthly.setTextColor(Color.RED);
        }else{
        	textView_monthly.setText("您还不是包月用户");
        }
        
        String icon =  ConfigService.getStringValue("userIcon");
         
        // Each step re-checks strNotNull. The suffix "@!us" is stripped, then the image-server
        // domain is prefixed, and only a non-empty result is loaded. For example, "/a/b.jpg@!us"
        // becomes IMG_SERVER_DOMAIN + "/a/b.jpg".
        if (StringUtil.strNotNull(icon)) {
            icon = icon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(icon)) {
            icon = Constants.IMG_SERVER_DOMAIN + icon;
        }
        if (StringUtil.strNotNull(icon)) {
            ImageLoader.getInstance().displayImage(icon, headIconView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIconView.setImageResource(R.drawable.head_pic);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Result code 1 counts as a successful login. The header is repainted at once from the
    	// cached values and again when the new user-info reply arrives.
    	if(requestCode == REQUEST_CODE){
    		if(resultCode == 1){
    			getUserMonthlyInfo();
    			refreshUserInfo();
    		}else{
    			Toast.makeText(MonthlyDetailActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
    		}
    	}
    }

    @Override
    public boolean handleMessage(Message msg) {
    	// Replies that arrive after destruction are dropped before any view is touched; the flag
    	// is inherited from the base class.
    	if (onDestory) return false;
    	JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
    	String message = JsonUtil.getString(json, "message");
    	String code = JsonUtil.getString(json, "code");
    	// Every reply, whatever its kind, hides the loading view and the progress dialog before it
    	// is routed by msg.what.
    	disLoading();
    	if(progressDialog != null){
    		progressDialog.dismiss();
    	}
    	switch (msg.what) {
    	case WHAT_VIP_LIST:
    		// On success, the scroll view hidden by getVipList is shown again. A failed status
    		// shows the error view instead, whose refresh calls getVipList again.
    		if(JsonUtil.getBoolean(json, "status")){
    			//获取包月列表成功
    			sv_layout.setVisibility(View.VISIBLE);
    			errorView.setVisibility(View.GONE);
    			JSONArray array = JsonUtil.getJSONArray(json, "vips");
    			if(array != null && array.length() > 0){
    				for (int i = 0; i < array.length(); i++) {
    					JSONObject object = JsonUtil.getJSONObject(array, i);
    					if(object != null){
    						list.add(object);
    					}
					}
    				adapter.notifyDataSetChanged();
    			}
    		}else{
				errorView.setVisibility(View.VISIBLE);
    		}
    		break;
    		
    	case WHAT_VIP_BUY:
    		if(JsonUtil.getBoolean(json, "status")){
    			// An empty server message falls back to a fixed success text.
    			Toast.makeText(this, StringUtil.strIsNull(message) ? "购买成功" : message, Toast.LENGTH_SHORT).show();
    			
    			// A purchase changes VIP state, so user info is fetched again to update the cached
    			// flag and days.
    			getUserMonthlyInfo();
    		}else{
    			// Code ac-62 forces a new login. For other failures, an empty message falls back
    			// to a generic failure text before the toast.
    			if ("ac-62".equals(code)) {
    				forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
                } else if(StringUtil.strIsNull(message)){
                   	message = "购买失败";
                }
    			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    		}
    		break;
    		
    	case WHAT_GET_USER_INFO:
    		if(JsonUtil.getBoolean(json, "status")){
    			System.out.println("--->个人信息="+json);
    			
    			// vipOverDay is saved only when isVip is true. A non-VIP reply therefore leaves
    			// the old day count stored, but refreshUserInfo ignores it while the flag is
    			// false.
    			boolean isVip = JsonUtil.getBoolean(json, "isVip");
    			ConfigService.saveValue("userIsVip", isVip);
    			if(isVip){
    				ConfigService.saveValue("userVipDay", JsonUtil.getInt(json, "vipOverDay"));
    			}
    			refreshUserInfo();
    		}
    		break;
    	default:
    		break;
    	}
    	// Every handled reply still passes on to the base class handler.
    	return super.handleMessage(msg);
    }

    public void getUserMonthlyInfo() {
    	signInCheckThread = new StringSyncThread(handler, "/user/info",
				WHAT_GET_USER_INFO);
        signInCheckThread.execute();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Cancels whichever request was stored last in thread, which is either the plan-list
    	// request or the purchase request.
    	cancelThread(thread);
    }
    
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.textView_monthly_rule:
			//规则
			final MonthlyDialog dialog = new MonthlyDialog(this, null, "包月规则:", false);
			// In the rules dialog, the sure button only closes the dialog.
			dialog.setSureListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onMonthlyClick(JSONObject json) {
		// Both the adapter callback and row clicks end in gotoBuyMonthly.
		gotoBuyMonthly(json);
	}
	
	public void gotoBuyMonthly(JSONObject json) {
		if(json != null){
			// The plan's type is the value posted to the buy endpoint; a null object or a type of
			// 0 opens no dialog. For example, type 3, money 30 asks the user to confirm spending
			// 30 and, on confirm, posts type=3.
			final int id = JsonUtil.getInt(json, "type");
			int money = JsonUtil.getInt(json, "money");
			String desc = JsonUtil.getString(json, "desc"); 
			if(id != 0){
				String msg = "确定使用 " + money + " 岩币购买 “" + desc + "” 包月服务吗？";
				final MonthlyDialog dialog = new MonthlyDialog(this, msg, "开通包月须知:", true);
				dialog.setSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Login is checked again at confirm time, because the session may have
						// ended since the list was shown; the dialog is dismissed in either
						// branch.
						if(!isLogin()){
				        	forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);//需要登录
				        }else{
				        	//已登陆-购买
				        	HashMap<String, Object> map = new HashMap<>();
				        	map.put("type", id);
				        	// The purchase request is stored in thread so onDestroy can cancel it;
				        	// its reply arrives tagged WHAT_VIP_BUY.
				        	thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_BUY, map, WHAT_VIP_BUY);
				        	setPD("执行中..");
							thread.execute();
				        }
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * 获取包月列表
	 */
	private void getVipList() {
		
		// Content is hidden and the error view cleared while loading; the WHAT_VIP_LIST reply
		// later shows one or the other.
		sv_layout.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.GONE);

		loading();
		
		thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_DETAIL,
				WHAT_VIP_LIST);
		thread.execute();
	}

	@Override
	public void clickRefresh() {
		getVipList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Rows hold the JSONObject items that handleMessage put into list, which this cast
		 // expects.
		 gotoBuyMonthly((JSONObject)adapter.getItem(position));
	}
}
