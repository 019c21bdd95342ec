/*
 * Runs a wallet screen that loads the user's balances, lets the user pick or type a top-up amount,
 * and starts a payment through one of three server endpoints. Every network call is a
 * StringSyncThread built with the shared handler and a numeric tag, and handleMessage switches on
 * that tag: 1 for user info, 2 to 4 for the three payment orders, and 5 for the Wft switch check.
 * Tags 10 and 11 show and dismiss the progress dialog. Payment outcomes return through the
 * wxPayReceiver broadcast or through onActivityResult, which reloads the balances on success. The
 * public static methods take the activity as an argument and expose its private fields and
 * helpers.
 */
package com.solviro.reader.activity.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.alipay.AlipayManager;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.TabView;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONObject;

import unnamed.MoneyBindPhoneListener;
import unnamed.MoneyCancelListener;
import unnamed.MoneyDialogDismissListener;
import unnamed.MoneyFocusListener;
import unnamed.MoneyInputWatcher;
import unnamed.MoneyItemsClickListener;
import unnamed.MoneyPayResultReceiver;

/**
 * Handles its own clicks and the ErrorView refresh callback, and inherits handler, syncThread,
 * onDestory and the login helpers used below.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoneyActivity extends BaseFragmentActivity implements View.OnClickListener, ErrorView.IErrorViewListener {
    /**
     * Static, so it is shared by every instance. In this class it is only read, through
     * getDefaultTab.
     */
    private static int sDefaultTab = 1;
    private android.widget.ScrollView contentScrollView;
    private SimpleDraweeView loadingGifView;
    private DraweeController loadingController;
    private View loadingView;
    private TextView moneyTextView, zuanshiTextView;
    private TextView amountView;
    private TabView moneyTabView;
    private ErrorView errorView;
    private EditText customAmountEdit;
    private LinearLayout zfbPayLayout, wxPayLayout;
    /**
     * Starts false and is only ever set to true, by confirmVisitorPay. After that, startPay skips
     * the visitor dialog for the rest of this instance's life.
     */
    private boolean visitorPayConfirmed = false;
    /**
     * Holds the most recent payment request so onDestroy can cancel it. Each new payment replaces
     * the reference.
     */
    private StringSyncThread payThread;
    private AlipayManager alipayManager;
    private WeiXinUtil weiXinUtil;
    /**
     * Read and written only through the static getPayAmount and setPayAmount in this class.
     */
    private int payAmount;
    private ProgressDialog progressDialog;
    /**
     * Created when the field is initialised, so it exists before initWeiXin registers it and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver wxPayReceiver = new MoneyPayResultReceiver(this) ;
    private LinearLayout moneyPart1Layout;
    private LinearLayout moneyPart2Layout;
    private LinearLayout moneyPart3Layout;
    private StringSyncThread advertiseCheckThread;

    /*
     * 供外部监听器访问的方法
     */
    public static int getDefaultTab() {
        return sDefaultTab;
    }

    public static int getPayAmount(MoneyActivity activity) {
        return activity.payAmount;
    }

    public static int setPayAmount(MoneyActivity activity, int amount) {
        activity.payAmount = amount;
        return amount;
    }

    public static EditText getCustomAmountEdit(MoneyActivity activity) {
        return activity.customAmountEdit;
    }

    public static LinearLayout getZfbPayLayout(MoneyActivity activity) {
        return activity.zfbPayLayout;
    }

    public static TextView getAmountView(MoneyActivity activity) {
        return activity.amountView;
    }

    public static WeiXinUtil getWeiXinUtil(MoneyActivity activity) {
        return activity.weiXinUtil;
    }

    public static void dismissProgress(MoneyActivity activity) {
        activity.sendDismissProgress();
    }

    public static void selectPart(MoneyActivity activity, int i) {
        activity.highlightPart(i);
    }

    public static void reloadUserInfo(MoneyActivity activity) {
        activity.loadUserInfo();
    }

    public static void confirmVisitorPay(MoneyActivity activity) {
        activity.visitorPayConfirmed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_money);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "我的钱包");

        contentScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Stays hidden until a successful user-info response reaches showUserInfo.
        contentScrollView.setVisibility(View.INVISIBLE);

        loadingView = findViewById(R.id.loading_view);
        loadingGifView = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        // The animated loading image plays automatically from the app's assets.
        loadingController = Fresco.newDraweeControllerBuilder().setUri("asset:///loading.gif").setAutoPlayAnimations(true).build();
        loadingGifView.setController(loadingController);

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);

        zfbPayLayout = (LinearLayout) findViewById(R.id.pay_zfb);
        zfbPayLayout.setOnClickListener(this);
        wxPayLayout = (LinearLayout) findViewById(R.id.pay_wx);
        wxPayLayout.setOnClickListener(this);
        moneyTextView = (TextView) findViewById(R.id.money_text_view);
        zuanshiTextView = (TextView) findViewById(R.id.zuanshi_text_view);
        amountView = (TextView) findViewById(R.id.input);
        // Must come after errorView and loadingView are found above, because loadUserInfo changes
        // both views' visibility at once.
        loadUserInfo();
        loadAdvertiseCheck();

        findViewById(R.id.layout_history_order).setOnClickListener(this);
        findViewById(R.id.layout_history_deal).setOnClickListener(this);

        moneyPart1Layout = (LinearLayout) findViewById(R.id.money_part1);
        moneyPart2Layout = (LinearLayout) findViewById(R.id.money_part2);
        moneyPart3Layout = (LinearLayout) findViewById(R.id.money_part3);
        // Must follow the three findViewById calls above, or highlightPart would dereference null.
        // Index 1 selects moneyPart2Layout.
        highlightPart(1);

        showReadModeView();

        initWeiXin();

        alipayManager = new AlipayManager(this);
    }

    private void loadAdvertiseCheck() {
        // Tagged 5, so case 5 of handleMessage stores the result as config_weixin_pay_use_wft.
        // Until that result arrives, startPay uses the previously stored value or false.
        advertiseCheckThread = new StringSyncThread(handler, "/advertise/check?key=use.wft.weixin.pay", 5);
        advertiseCheckThread.execute(new EnumMethodType[0]);
    }

    /*
     * 初始化充值金额的输入与选择
     */
    private void showReadModeView() {
        customAmountEdit = (EditText) findViewById(R.id.define);
        customAmountEdit.addTextChangedListener(new MoneyInputWatcher(this));
        customAmountEdit.setOnFocusChangeListener(new MoneyFocusListener(this));

        moneyTabView = (TabView)findViewById(R.id.select_money);
        moneyTabView.setListener(new MoneyItemsClickListener(this)) ;

    }
    /**
     * 把3个步骤的其中一个设置成高亮，
     * @param i 如果超则不高亮显示
     */
    private void highlightPart(int i) {
        // Clears all three parts first, so at most one is ever selected. For example, 2 selects
        // moneyPart3Layout, while -1 or 3 leaves none selected.
        moneyPart1Layout.setSelected(false);
        moneyPart2Layout.setSelected(false);
        moneyPart3Layout.setSelected(false);
        switch (i) {
            case 0:
                moneyPart1Layout.setSelected(true);
                break;
            case 1:
                moneyPart2Layout.setSelected(true);
                break;
            case 2:
                moneyPart3Layout.setSelected(true);
                break;
            default:

                break;
        }

    }

    /*
     * 微信支付相关代码初始化
     */
    private void initWeiXin() {
        weiXinUtil = new WeiXinUtil(this);
        weiXinUtil.regToWx();

        // The filter has a single action taken from SiteTypeUtil, so only broadcasts with that
        // action reach wxPayReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SiteTypeUtil.getWxPayIntentFilterAction());
        registerReceiver(wxPayReceiver, filter);
    }

    /*
     * activity生命周期相关
     */
    @Override
    public void onResume() {
        // Creates and registers a new WeiXinUtil only when none exists. Otherwise the one built in
        // initWeiXin is reused.
        if (weiXinUtil == null) {
            weiXinUtil = new WeiXinUtil(this);
            weiXinUtil.regToWx();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the latest payment request. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so this relies on
        // onCreate having reached initWeiXin.
        cancelThread(payThread) ;
        unregisterReceiver(wxPayReceiver);
    }

    /*
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Hides any earlier error and shows the spinner. Case 1 of handleMessage hides the spinner
        // again whatever the outcome.
        errorView.setVisibility(View.INVISIBLE);

        loadingView.setVisibility(View.VISIBLE);
        // Assigns the inherited syncThread and tags the request 1.
        syncThread = new StringSyncThread(handler, "/userinfo?operators=true", 1);
        syncThread.execute(new EnumMethodType[0]);
    }

    /*
     * 设置按钮是否能点击
     */
    public void setButtonEnabled(boolean enable, String method) {
        // Both pay rows are switched together; the method argument does not change the result.
        zfbPayLayout.setEnabled(enable);
        wxPayLayout.setEnabled(enable);
    }

    /*
     * 钱包页面点击事件
     */
    @Override
    public void onClick(View v) {
        // Routing is by view id. 0 and 1 passed to startPay select the payment route.
        int id = v.getId();
        if (id == R.id.pay_zfb) {
            startPay(0);

        } else if (id == R.id.pay_wx) {
            startPay(1);
        } else if (id == R.id.layout_history_order) {
            openOrderHistory();
        } else if (id == R.id.layout_history_deal) {
            openDealHistory();
        }
    }

    /*
     * 开始充值
     */
    private void startPay(int payType) {
        try {//0 支付宝支付，1 微信支付
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                // amountView holds the amount chosen from the tabs or typed in. An empty value
                // shows a toast and returns before any request is made.
                String amountText = amountView.getText().toString();
                if (amountText.equals("") || amountText.length() == 0) {
                    Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, "50" becomes 50. If parsing throws NumberFormatException, control
                // jumps to the catch below and the user is asked for a number.
                int amount = StringUtil.str2Int(amountText);
                // The stored flag from the case 5 check decides the WeChat route. The ZHANG_WEN
                // site type always forces the Wft route.
                boolean useWftPay = ConfigService.getBooleanValue("config_weixin_pay_use_wft", false) ;
                if(Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
                    useWftPay = true ;
                }
                // Visitor accounts see the bind-or-pay dialog once and nothing is sent. The user
                // must start the payment again after confirming.
                if(isVisitorLogin() && !visitorPayConfirmed) {
                    showVisitorLoginDialog();
                    return ;
                }

                // 0 goes to Alipay. Any other value takes the WeChat branch.
                if (0 == payType) {
                    startAlipay(amount);
                } else {
                    if (weiXinUtil.isWXAppInstalledAndSupported() == false) {
                        showToast(getString(R.string.wx_not_installed));
                    }
                    if(useWftPay) {
                        startWftWxPay(amount);
                    } else {
                        startWxPay(amount);
                    }
                }
            } else {
                // When offline, no request is created and no progress dialog is shown.
                showToast(getString(R.string.network_check_error));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast(getString(R.string.please_input_number));
        }
    }

    /*
     * 支付宝支付
     */
    private void startAlipay(int amount) {
        // Tagged 2 and also given the amount. The POST creates the order on the server.
        payThread = new StringSyncThread(handler, "/accounts/alipay4client?amount=" + amount, 2, amount);
        payThread.execute(EnumMethodType.POST);
        // Queues tag 10 on the handler, so the dialog is created inside handleMessage. Each result
        // case later queues tag 11 to close it.
        sendShowProgress();
    }

    /*
     * 微信支付
     */
    private void startWxPay(int amount) {
        //判断微信是否已安装，安装了就发起支付
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            // Tagged 3. Case 3 parses the response into WeChat pay request parameters.
            payThread = new StringSyncThread(handler, "/accounts/wxpay4client?amount=" + amount, 3);
            payThread.execute(EnumMethodType.POST);
            sendShowProgress();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /*
     * 微信wap支付
     */
    private void startWftWxPay(int amount) {
        //判断微信是否已安装，安装了就发起支付
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            // Tagged 4. Case 4 extracts token_id from the response and hands it to launchWftH5Pay.
            payThread = new StringSyncThread(handler, "/accounts/wftpay4client?amount=" + amount, 4);
            payThread.execute(EnumMethodType.POST);
            sendShowProgress();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /*
     * 请求结果处理
     */
    @Override
    public boolean handleMessage(Message message) {
        //页面已销毁就不再处理
        if (onDestory) {
            // Returning before any view access keeps late responses from touching a destroyed
            // screen.
            return false;
        }

        // Every request posts its raw response string as obj. Tags 10 and 11 carry none, and their
        // cases do not use the parsed fields.
        String result = (String) message.obj;
        LogUtil.logd("MoneyActivity", result);
        JSONObject jsonResult = JsonUtil.getJSONObject(result);
        // Falls back to a fixed network-failure text, so every error toast below has a non-empty
        // message.
        String message2 = JsonUtil.getString(jsonResult, "message");//如果出错，给出合适的提示语
        if(StringUtil.strIsNull(message2)){
            message2 = "网络连接失败" ;
        }
        switch (message.what) {
            case 1://加载用户信息
                loadingView.setVisibility(View.INVISIBLE);
                if (jsonResult != null) {
                    // A parsed but unsuccessful response hides the content and shows the server's
                    // message.
                    if (ResultUtil.isSuccess(jsonResult)) {
                        showUserInfo(jsonResult);
                    } else {
                        contentScrollView.setVisibility(View.INVISIBLE);
                        Toast.makeText(ReaderApplication.getContext(), message2, Toast.LENGTH_SHORT).show();
                        // Code ac-62 forces a logout with request code 12. onActivityResult then
                        // reloads the data or closes the screen.
                        if("ac-62".equals(JsonUtil.getString(jsonResult, "code"))){
                            forceLogOutAndToLoginKeepBookMark(12);
                        }
                    }
                } else {
                    // No parseable response shows the error view. Its refresh button reaches
                    // clickRefresh and retries loadUserInfo.
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case 2://支付宝支付
                if (ResultUtil.isSuccess(jsonResult)) {
                    // The payUrl field is passed to alipayManager.pay as the signature argument,
                    // together with orderInfo.
                    String sign = JsonUtil.getString(jsonResult, "payUrl");
                    String orderInfo = JsonUtil.getString(jsonResult, "orderInfo");
                    alipayManager.pay(orderInfo, sign);
                } else {
                    if(StringUtil.strIsNull(message2)){
                        message2 = getString(R.string.download_server_fail) ;
                    }
                    Toast.makeText(ReaderApplication.getContext(), message2, Toast.LENGTH_SHORT).show();
                }
                // Dismissal is queued on success and failure alike, so the dialog from
                // sendShowProgress never stays open.
                sendDismissProgress();
                break;
            case 3://微信支付
                if (ResultUtil.isSuccess(jsonResult)) {
                    // On success, the message field holds a nested JSON string that is parsed a
                    // second time into the WeChat request.
                    String payResultString = JsonUtil.getString(jsonResult, "message");
                    JSONObject getWxResultJson = JsonUtil.getJSONObject(payResultString);
                    weiXinUtil.sendPayReq(getWxResultJson);
                } else {
                    if(StringUtil.strIsNull(message2)){
                        message2 = getString(R.string.download_server_fail) ;
                    }
                    Toast.makeText(ReaderApplication.getContext(), message2, Toast.LENGTH_SHORT).show();
                }
                sendDismissProgress();
                break;
            case 4://威富通微信支付
                if (ResultUtil.isSuccess(jsonResult)) {
                    String payResultString = JsonUtil.getString(jsonResult, "token_id");
                    launchWftH5Pay(payResultString);
                } else {
                    if(StringUtil.strIsNull(message2)){
                        message2 = getString(R.string.download_server_fail) ;
                    }
                    Toast.makeText(ReaderApplication.getContext(), message2, Toast.LENGTH_SHORT).show();
                }
                sendDismissProgress();
                break;
            case 5://检测微信支付是否使用威富通
                // The stored flag changes only on a successful response. A failure keeps the
                // previous value.
                if (jsonResult != null && ResultUtil.isSuccess(jsonResult)) {
                    // Only the exact string "true" enables the Wft route. "TRUE", another value or
                    // a missing field stores false.
                    if (jsonResult.has("message") && "true".equals(JsonUtil.getString(jsonResult, "message"))) {
                        ConfigService.saveValue("config_weixin_pay_use_wft", true);
                    } else {
                        ConfigService.saveValue("config_weixin_pay_use_wft", false);
                    }
                }
                break;
            case 10:
                // The dialog is cancelable and has a cancel listener. It is kept in a field so
                // that case 11 can dismiss it.
                progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.pay_create_order_waitting), true, true,
                        new MoneyCancelListener(this));
                break ;
            case 11:
                // This guard makes a second tag 11, or one sent with no dialog open, harmless.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break ;
        }
        // Every other tag also returns true, including unknown ones.
        return true;
    }


    private void launchWftH5Pay(String tokenId){
        // The token comes from the token_id field handled in case 4.
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(tokenId);
        //微信wap支付
        msg.setTradeType(MainApplication.PAY_WX_WAP);

        PayPlugin.unifiedH5Pay(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns before any branch, except the login result for request code 12.
        if (data == null && requestCode != 12) return;
        // Code 12 is the login request started from case 1. A result code of 1 reloads both the
        // balances and the Wft check, and any other result closes the screen.
        if(requestCode == 12){
            if(resultCode == 1){
                loadUserInfo();
                loadAdvertiseCheck() ;
            } else {
                this.finish();
            }
        } else {
            // Other request codes read the payment outcome from the resultCode extra, compared
            // with "success" ignoring case.
            String res = data.getExtras().getString("resultCode");
            if (StringUtil.strNotNull(res) && res.equalsIgnoreCase("success")) {
                Toast.makeText(ReaderApplication.getContext(), "支付成功", Toast.LENGTH_LONG).show();
                loadUserInfo();
                loadAdvertiseCheck() ;
                // The amount is read again from amountView. For example, 30 is reported as 3000,
                // with the current time in milliseconds as the order id and WFTPay as the channel.
                int amount = StringUtil.str2Int(amountView.getText().toString());
                TalkingDataAppCpa.onPay(String.valueOf(ReaderApplication.getInstance().getMyUserId()), System.currentTimeMillis()+"", amount*100, "CNY", "WFTPay");
            } else {
                Toast.makeText(ReaderApplication.getContext(), "未支付", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * 展示用户信息
     */
    private void showUserInfo(JSONObject jsonObject) {
        // The monthly field fills zuanshiTextView. The name and icon are also saved to
        // ConfigService for other screens.
        contentScrollView.setVisibility(View.VISIBLE);
        String userName = JsonUtil.getString(jsonObject, "name");
        String money = JsonUtil.getString(jsonObject, "money");
        String zuanShi = JsonUtil.getString(jsonObject, "monthly");
        String userIcon = JsonUtil.getString(jsonObject, "icon");
        contentScrollView.setVisibility(View.VISIBLE);
        ConfigService.saveValue("userName", userName);
        ConfigService.saveValue("userIcon", userIcon);
        moneyTextView.setText(money);
        zuanshiTextView.setText(zuanShi);
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clickRefresh() {
        // This ErrorView callback retries only the user-info load, not the Wft check.
        loadUserInfo();
    }

    /*
     * 打开充值订单查询页面
     */
    private void openOrderHistory() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCheckActivity.class);
        startActivity(intent);
    }

    private void openDealHistory(){
        Intent intent = new Intent();
        intent.setClass(this, DealCheckActivity.class);
        startActivity(intent);
    }

    private void showVisitorLoginDialog(){

        // The negative button binds a phone and the positive button continues to pay, each through
        // its own listener.
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle(R.string.visitors_pay_title);
        builer.setMessage(R.string.visitors_pay_message);
        builer.setNegativeButton(R.string.visitors_pay_bind, new MoneyBindPhoneListener(this));
        builer.setPositiveButton(R.string.visitors_pay_pay, new MoneyDialogDismissListener(this));
        builer.show() ;
    }


    private void sendShowProgress() {
        // Sending through the handler runs the dialog creation inside handleMessage, in order with
        // the other queued messages.
        Message payProgressMsg = handler.obtainMessage() ;
        payProgressMsg.what = 10 ;
        payProgressMsg.sendToTarget() ;
    }
    private void sendDismissProgress(){
        Message msgDismissProgress = handler.obtainMessage() ;
        msgDismissProgress.what = 11 ;
        msgDismissProgress.sendToTarget() ;
    }

    private void showToast(String msg) {
        // A null message is dropped without showing a toast.
        if (msg != null) {
            Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
