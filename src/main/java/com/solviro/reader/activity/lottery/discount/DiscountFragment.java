/*
 * Shows a paged list of book bundles under a web header and runs the purchase flow for one bundle.
 * onCreateView builds the views, loads a WebView header with an encrypted user key and prepares a
 * coupon popup. List pages, coupon lookups and purchases go out through StringSyncThread, and
 * their replies come back to handleMessage under the what codes 1210, 1212 and 1211. Buying runs
 * in order: the buy click stores the chosen bundle and requests coupons, the coupon reply opens
 * BaleBuyDialog, the popup can change selectedCouponId, and the dialog's buy action posts the
 * purchase. Public static accessors let other classes read and change the fragment's private
 * state, and myShouldOverrideUrlLoading routes header links to screens.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SortActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DiscountItemClickListener;
import unnamed.DiscountPopupDismissListener;
import unnamed.DiscountRechargeClickListener;
import unnamed.DiscountScrollListener;
import unnamed.DiscountWebChromeClient;
import unnamed.DiscountWebViewClient;

/**
 * Handles the adapter's book, buy, coupon and detail clicks, the buy dialog's buttons, the error
 * view's retry and the popup's two buttons. Each handler works on the shared fields below rather
 * than on values passed between handlers.
 */
public class DiscountFragment extends BaseNetListFragment
        implements
        View.OnClickListener,
        BaleBuyDialog.IBaleDialogListener,
        RecyclerViewAdapterDiscount.OnBookClickListener,
        RecyclerViewAdapterDiscount.OnBuyClickListener,
        RecyclerViewAdapterDiscount.OnClickCouponListener,
        RecyclerViewAdapterDiscount.OnClickDetailListener,
        ErrorView.IErrorViewListener {

    private Activity activity;

    private View rootView;
    private View headerView;

    /**
     * Page that loadBooks requests. It starts at 1, clickRefresh resets it to 1, and only
     * incrementPageNo advances it.
     */
    private int pageNo = 1;
    /**
     * validDays, bookName and price are copied from the last unbought bundle tapped. The coupon
     * reply reads them to build the dialog's title and price.
     */
    private int validDays;

    private double amount;

    private String bookName;
    private String price;
    private View emptyView;
    private ErrorView errorView;

    private WebView headerWebView;

    private StringSyncThread syncThread;
    private ProgressDialog progressDialog;

    /**
     * loading is true from loadBooks until any reply reaches handleMessage. hasNoMore is set when
     * a later page comes back empty and is cleared when a refresh reply with loadState 1213
     * arrives.
     */
    private boolean loading = false;
    private boolean hasNoMore = false;

    /**
     * A selectedCouponId of 0 means no coupon, and buyBale then leaves out the cardId parameter.
     * baleId starts from the intent extra, picks the item scrolled to after a page loads, and is
     * replaced by each bundle tapped; packageId holds the matching params value.
     */
    private int selectedCouponId;
    private int baleId;
    private int packageId;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every loaded item across pages. Only a 1213 reply clears it, so appended pages stay in
     * request order.
     */
    private List<JSONObject> books = new ArrayList<>();
    private BaleBuyDialog buyDialog;
    private View couponView;
    private ListView couponListView;
    private PopupWindow couponPopup;
    private ImageView couponCancelView;
    private TextView couponOkView;
    /**
     * Rebuilt from each successful coupon reply, with null entries skipped; couponAdapter wraps it
     * for the popup list.
     */
    private List<JSONObject> coupons;
    private ListAdapterCoupon couponAdapter;
    private RecyclerViewAdapterDiscount adapter;

    /**
     * These static accessors give outside classes direct read and write access to private fields
     * and to loadBooks. None of them checks its fragment argument for null.
     */
    public static double getAmount(DiscountFragment fragment) {
        return fragment.amount;
    }

    public static double setAmount(DiscountFragment fragment, double amount) {
        fragment.amount = amount;
        return amount;
    }

    // returns the current page number, then advances it
    public static int incrementPageNo(DiscountFragment fragment) {
        return fragment.pageNo++;
    }

    public static LinearLayoutManager getLayoutManager(DiscountFragment fragment) {
        return fragment.layoutManager;
    }

    public static RecyclerView getRecyclerView(DiscountFragment fragment) {
        return fragment.recyclerView;
    }

    public static View getHeaderView(DiscountFragment fragment) {
        return fragment.headerView;
    }

    public static BaleBuyDialog getBuyDialog(DiscountFragment fragment) {
        return fragment.buyDialog;
    }

    public static ListAdapterCoupon getCouponAdapter(DiscountFragment fragment) {
        return fragment.couponAdapter;
    }

    public static RecyclerViewAdapterDiscount getAdapter(DiscountFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerViewAdapterDiscount setAdapter(DiscountFragment fragment, RecyclerViewAdapterDiscount adapter) {
        fragment.adapter = adapter;
        return adapter;
    }

    public static List<JSONObject> getBooks(DiscountFragment fragment) {
        return fragment.books;
    }

    public static void loadBooks(DiscountFragment fragment, int loadState) {
        fragment.loadBooks(loadState);
    }

    public static boolean isLoading(DiscountFragment fragment) {
        return fragment.loading;
    }

    public static boolean hasNoMore(DiscountFragment fragment) {
        return fragment.hasNoMore;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the host activity, which myShouldOverrideUrlLoading uses to start screens.
        activity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_discount, container, false);

        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_discount);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The header is inflated with no parent and is not attached to any view group here. It is
        // reachable only through getHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_discount_header_web, null);

        headerWebView = (WebView) headerView.findViewById(R.id.webView_discount);

        ReaderApplication rApp = ReaderApplication.getInstance();
        String deviceInfo = rApp.getDeviceInfo();
        int userId = rApp.getMyUserId();

        // Builds the header key by joining the user id and device info with '#', so 42 and "X"
        // give "42#X". The result is encrypted and appended to the header URL as the key query
        // parameter.
        RSACodeHelper rsaHelper = new RSACodeHelper();
        rsaHelper.initKey();
        String encryptedKey = rsaHelper.encrypt(userId + "#" + deviceInfo);

        // JavaScript and DOM storage stay on for the header page, while form-data saving, password
        // saving and file access are switched off. The two file-URL setters exist only from API
        // 16, hence the version check.
        WebSettings webSettings = headerWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // On releases below 17, removes three JavaScript interfaces by name from the header
        // WebView before any page loads.
        if (Build.VERSION.SDK_INT < 17) {
            headerWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            headerWebView.removeJavascriptInterface("accessibility");
            headerWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Both clients receive this fragment and are set before loadUrl runs, so the first header
        // page already goes through them.
        headerWebView.setWebViewClient(new DiscountWebViewClient(this));
        headerWebView.setWebChromeClient(new DiscountWebChromeClient(this));

        headerWebView.loadUrl(Constants.ANDROID_URL_BALE_HEADER + "?key=" + encryptedKey);

        setLoadingView(rootView);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);

        // The coupon popup is built once per view and reused. It spans the screen width, takes
        // focus and closes on outside touches, and its cancel and OK buttons route to onClick.
        couponView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon_list, null);
        couponListView = (ListView) couponView.findViewById(R.id.listView_coupon);
        couponPopup = new PopupWindow(couponView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponPopup.setAnimationStyle(R.style.anim_bottom_popwindow);
        couponPopup.setBackgroundDrawable(new BitmapDrawable());
        couponPopup.setFocusable(true);
        couponPopup.setOutsideTouchable(true);
        couponPopup.setTouchable(true);
        couponPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        couponPopup.setOnDismissListener(new DiscountPopupDismissListener(DiscountFragment.this));
        couponCancelView = (ImageView) couponView.findViewById(R.id.imageView_coupon_cancel);
        couponCancelView.setOnClickListener(this);
        couponOkView = (TextView) couponView.findViewById(R.id.textView_coupon_ok);
        couponOkView.setOnClickListener(this);

        // Scroll events go to a listener that holds this fragment. No method of this class
        // requests a page past the first by itself; loadBooks(int) is called only from
        // clickRefresh and the static loadBooks.
        recyclerView.addOnScrollListener(new DiscountScrollListener(DiscountFragment.this));

        // A missing extra yields 0, which matches no item unless an item has id 0.
        baleId = getActivity().getIntent().getIntExtra("baleId", 0);

        // Calls the base-class loading() method, not the boolean field of the same name.
        loading();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1874 is the one onCouponClick passes when the user must log in first. A
        // result code of 1 continues to the exchange page; any other request or result code does
        // nothing.
        switch (requestCode) {
            case 1874:
                if (resultCode == 1) {
                    toExchange();
                }
                break;
        }
    }

    /**
     * Maps a tapped header URL to a screen and returns true for every non-null URL; only a null
     * URL returns false. The checks run in order and the first match wins, so a URL with a
     * non-zero number after "book/" opens book detail even if it also contains a later keyword.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        boolean b = false;
        if (url != null) {
            // Takes the text after the first "book/" as the id: for ".../book/123", split[1] is
            // "123" and bookId becomes 123. With no "book/", the array has one element and bookId
            // stays 0.
            String[] split = url.split("book/");
            int bookId = 0;
            if (split != null && split.length >= 2) {
                bookId = StringUtil.str2Int(split[1]);
            }
            if (bookId != 0) {
                Intent intent = new Intent(activity, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/package")
                    || url.contains("/baleActivity")){
                Intent intent = new Intent(activity, DiscountActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/orderActivity")) {
                // The order, deal and money pages need a logged-in user. Without one, the user
                // sees a toast and logout(true) is called, but the URL is still reported as
                // handled.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent0 = new Intent(activity, MoneyActivity.class);
                    Intent intent1 = new Intent(activity, OrderCheckActivity.class);
                    Intent[] intents = new Intent[2];
                    intents[0] = intent0;
                    intents[1] = intent1;

                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // startActivities places MoneyActivity beneath OrderCheckActivity, so leaving
                    // the order screen returns to the money screen.
                    activity.startActivities(intents);
                } else {
                    Toast.makeText(activity, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                b = true;
            } else if (url.contains("/dealActivity")) {
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent0 = new Intent(activity, MoneyActivity.class);
                    Intent intent1 = new Intent(activity, DealCheckActivity.class);
                    Intent[] intents = new Intent[2];
                    intents[0] = intent0;
                    intents[1] = intent1;

                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    activity.startActivities(intents);
                } else {
                    Toast.makeText(activity, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                b = true;
            } else if (url.contains("/moneyActivity")) {
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(activity, MoneyActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                b = true;
            } else if (url.contains("/historyActivity")) {
                Intent intent = new Intent(activity, BookHistoryActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/questionActivity")) {
                Intent intent = new Intent(activity, FAQActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/feedbackActivity")) {
                Intent intent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/searchActivity")) {
                Intent intent = new Intent(activity, SortActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/libraryActivity")) {
                Intent intent = new Intent(activity, BookLibraryActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/settingActivity")) {
                Intent intent = new Intent(activity, ConfigActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/autoChatActivity")) {
                Intent intent = new Intent(activity, AutoChatActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/bindPhoneActivity")) {
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
                b = true;
            } else if (url.contains("/passwordActivity")) {
                Intent intent = new Intent(activity, PasswordActivity.class);
                activity.startActivity(intent);
                b = true;
            } else {
                Intent intent = new Intent(activity, LotteryActivity.class);
                intent.putExtra("loadUrl", url);
                if (Constants.ANDROID_URL_BOOK_BALE_DESC.equals(url)) {
                    intent.putExtra("title", "活动规则");
                }
                activity.startActivity(intent);
                b = true;
            }

        }
        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request and closes any progress dialog before destroying the
        // WebView. The field is then nulled, so a repeat call skips it.
        cancelThread(syncThread);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (headerWebView != null) {
            headerWebView.destroy();
            headerWebView = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // While onDestory is true, nothing is touched and false is returned.
        boolean accept = false;
        if (!onDestory) {
            // Every reply, whatever its code or outcome, closes the progress dialog and the
            // loading view and clears loading before it is parsed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            disLoading();
            loading = false;

            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);

            // code and message are read once for all branches. In each branch, the code 'ac-62'
            // forces a logout and a login.
            String errorCode = JsonUtil.getString(json, "code");
            String errorMsg = JsonUtil.getString(json, "message");

            switch (msg.what) {
                case 1210:

                    if (JsonUtil.getBoolean(json, "result")) {

                        // msg.arg1 carries the loadState given to loadBooks. 1213, sent by a
                        // refresh, replaces the list and allows more pages again.
                        if (msg.arg1 == 1213) {
                            books.clear();
                            hasNoMore = false;
                        }

                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject data = JsonUtil.getJSONObject(json, "data");

                        JSONArray jsonArray = JsonUtil.getJSONArray(data, "items");

                        int cPosition = -1;

                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject book = JsonUtil.getJSONObject(jsonArray, i);
                                books.add(book);

                                // Remembers the last item whose id equals baleId, as an index into
                                // books across all pages.
                                if (JsonUtil.getInt(book, "id") == baleId) {
                                    cPosition = books.size() - 1;
                                }
                            }

                            // Shifts a match by one, so an item at index 4 of books scrolls
                            // to position 5; with no match the list scrolls to position 0 only
                            // when this reply filled an empty list, and an append keeps its place.
                            if (cPosition != -1) cPosition ++;
                            else if (books.size() == jsonArray.length()) cPosition = 0;

                            adapter.notifyDataSetChanged();
                            if (cPosition != -1) layoutManager.scrollToPositionWithOffset(cPosition, 0);
                        } else if (books.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page after the first marks that no more pages remain.
                            hasNoMore = true;
                        }

                    } else {
                        // A failed page reply whose code is not 'ac-62' shows the error view,
                        // whose retry leads to clickRefresh.
                        if ("ac-62".equals(errorCode)) {
                            showToast(R.string.login_please);
                            forceLogOutAndToLoginKeepBookMark();
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1211:
                    if (JsonUtil.getBoolean(json, "result")) {
                        // This local baleId is msg.arg1, the bale id that buyBale passes to its
                        // thread, and it shadows the field.
                        int baleId = msg.arg1;

                        // Marks only the first item with that id as bought and refreshes the list.
                        // Success then restarts the check task and sends a local_notify broadcast
                        // of type BUY_BALE, which is skipped once the fragment is no longer added.
                        if (books != null) {
                            for (int i = 0; i < books.size(); i++) {
                                JSONObject book = books.get(i);
                                if (JsonUtil.getInt(book, "id") == baleId) {
                                    JsonUtil.put(book, "bought", true);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        showToast(R.string.discount_buy_success);
                        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);

                        Intent intent = new Intent("local_notify");
                        intent.putExtra("type", EnumLocalTType.BUY_BALE.getValue());
                        if (isAdded()) {
                            getActivity().sendBroadcast(intent);
                        }
                    } else {
                        if ("ac-62".equals(errorCode)) {
                            showToast(R.string.login_please);
                            forceLogOutAndToLoginKeepBookMark();
                        } else if ("pay-1".equals(errorCode)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title);
                            builder.setMessage(R.string.discount_no_enough_money);
                            builder.setPositiveButton("去充值", new DiscountRechargeClickListener(DiscountFragment.this));
                            builder.setNegativeButton("不用了", null);
                            builder.show();
                        } else {
                            if (StringUtil.strNotNull(errorMsg)) {
                                showToast(errorMsg);
                            } else {
                                showToast(R.string.discount_buy_error);
                            }
                        }
                    }
                    break;
                case 1212:

                    // Coupon replies use the 'status' key for success and carry the coupon list in
                    // 'result', unlike the other two replies.
                    if (JsonUtil.getBoolean(json, "status")) {
                        buyDialog = new BaleBuyDialog(getActivity());
                        buyDialog.setBaleDialogListener(DiscountFragment.this);
                        // A validDays of 30000 or more picks the title without a day count. A
                        // value such as 30 gives the title that embeds 30.
                        if (validDays >= 30000) {
                            buyDialog.setTitle("确定购买《" + bookName + "》组合套餐吗？(购买后永久畅读，不再收费)");
                        } else {
                            buyDialog.setTitle("确定购买《" + bookName + "》吗？(购买后" + validDays + "天内免费畅读)");
                        }
                        buyDialog.setPrice(price);

                        JSONArray result = JsonUtil.getJSONArray(json, "result");
                        if (result != null && result.length() > 0) {
                            // The first coupon is preselected: its id becomes selectedCouponId,
                            // and its price fills both the coupon money and discount fields. The
                            // count text shows how many entries came back, so three coupons show
                            // 3.
                            JSONObject coupon = JsonUtil.getJSONObject(result, 0);
                            String discount = JsonUtil.getString(coupon, "price");
                            selectedCouponId = JsonUtil.getInt(coupon, "id");
                            buyDialog.showCoupon();
                            buyDialog.setCouponCount(result.length() + "张优惠券可用");
                            buyDialog.setCouponMoney(discount);
                            buyDialog.setDiscount(discount);

                            coupons = new ArrayList<>();

                            for (int i = 0; i < result.length(); i++) {
                                JSONObject couponJson = JsonUtil.getJSONObject(result, i);
                                if (couponJson != null) {
                                    coupons.add(couponJson);
                                }
                            }

                            // A new adapter replaces the previous one each time, so the popup
                            // lists only the coupons returned for this bundle.
                            couponAdapter = new ListAdapterCoupon(getContext(), coupons);
                            couponListView.setAdapter(couponAdapter);
                            couponListView.setOnItemClickListener(new DiscountItemClickListener(DiscountFragment.this));
                        } else {
                            // No coupon fits this bundle, so none is sent with the purchase.
                            selectedCouponId = 0;
                            buyDialog.hideCoupon();
                        }
                        buyDialog.show();
                    } else {
                        if ("ac-62".equals(errorCode)) {
                            showToast(R.string.login_please);
                            forceLogOutAndToLoginKeepBookMark();
                        } else {
                            showToast(StringUtil.strIsNull(errorMsg) ? "购买信息获取失败" : errorMsg);
                        }
                    }

                    break;
            }
            // super.handleMessage runs after every branch, matched or not, and its result is
            // returned.
            accept = super.handleMessage(msg);
        }
        return accept;
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    /**
     * Requests the current pageNo without advancing it; the reply comes back as what 1210 with
     * loadState as arg1. adapter must already be set, because setFooterState is called on it right
     * away.
     */
    private void loadBooks(int loadState) {
        syncThread = new StringSyncThread(handler, "/bookbale?type=0&pageNo=" + pageNo, 1210, loadState);
        syncThread.execute();
        loading = true;

        adapter.setFooterState(5);
    }

    /**
     * Builds the purchase path from the bundle id and params, adding cardId only for a non-zero
     * coupon. bbId 7, params 3 and coupon 12 give /buy/bale/7/3?cardId=12, and coupon 0 gives
     * /buy/bale/7/3. bbId also goes along as the thread argument so the reply can find the item.
     */
    private void buyBale(int bbId, int params, int couponId) {
        if (couponId != 0) {
            syncThread = new StringSyncThread(handler, "/buy/bale/" + bbId + "/" + params + "?cardId=" + couponId, 1211, bbId);
        } else {
            syncThread = new StringSyncThread(handler, "/buy/bale/" + bbId + "/" + params, 1211, bbId);
        }
        syncThread.execute();
    }

    /**
     * Coupons are looked up by the value passed in; onClickBuy passes its params value here, not
     * the bundle id.
     */
    private void requestCoupons(int baleId) {
        syncThread = new StringSyncThread(handler, "/coupon/" + baleId, 1212);
        syncThread.execute();
    }

    @Override
    public void onBookClick(int bookId) {
        openBook(bookId);
    }

    @Override
    public void onClickBuy(String bookName, String price, boolean isBought, int baleId, int params, int validDays) {
        // For an unbought bundle, shows a progress dialog and stores the bundle details in fields,
        // because the coupon reply and the later purchase read them from there. A bundle already
        // bought only gets a toast.
        if (!isBought) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.discount_before_buying));
            progressDialog.show();

            this.baleId = baleId;
            packageId = params;
            this.price = price;
            this.bookName = bookName;
            this.validDays = validDays;

            requestCoupons(params);
        } else {
            showToast(R.string.discount_bought);
        }
    }

    @Override
    public void clickRefresh() {
        // Hides every content view before the reload; loadState 1213 makes the reply replace the
        // list with the first page.
        loading();
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Restarting at page 1 together with loadState 1213 makes the first page replace the list
        // instead of being appended.
        pageNo = 1;
        loadBooks(1213);
    }

    /**
     * Opens the bundle rules page in WebActivity, while the same URL tapped inside the header
     * opens LotteryActivity instead.
     */
    @Override
    public void onDetailClick() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", "活动规则");
        intent.putExtra("loadUrl", Constants.ANDROID_URL_BOOK_BALE_DESC);
        startActivity(intent);
    }

    /**
     * Swaps the buy dialog for the coupon popup and scrolls the list to the coupon now selected.
     * couponAdapter stays null until a coupon reply with at least one coupon arrives.
     */
    @Override
    public void onClickCoupon() {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }

        if (couponAdapter != null) {
            int selectedPosition = couponAdapter.getSelectedPositionByCouponId(selectedCouponId);
            couponAdapter.setSelectedPosition(selectedPosition);
            couponListView.smoothScrollToPosition(selectedPosition);
        }

        if (couponPopup != null) {
            couponPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClickCancel() {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
    }

    /**
     * Posts the purchase with the values stored by the earlier buy click and the coupon chosen
     * since. That coupon is the preselected first one, one picked in the popup, or 0 when none was
     * offered.
     */
    @Override
    public void onClickBuy() {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.discount_buying));

        progressDialog.show();

        buyBale(baleId, packageId, selectedCouponId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_coupon_cancel:
                if (couponPopup != null) {
                    couponPopup.dismiss();
                }
                break;
            // Confirming in the popup copies the selected coupon's price into the dialog and its
            // id into selectedCouponId, which the next purchase sends as cardId.
            case R.id.textView_coupon_ok:
                if (couponPopup != null) {
                    couponPopup.dismiss();
                }

                if (buyDialog != null && couponAdapter != null) {
                    JSONObject coupon = couponAdapter.getSelectedCoupon();
                    buyDialog.setCouponMoney(JsonUtil.getString(coupon, "price"));
                    buyDialog.setDiscount(JsonUtil.getString(coupon, "price"));
                    selectedCouponId = JsonUtil.getInt(coupon, "id");
                }
                break;
        }
    }

    /**
     * Logged-in users go straight to the exchange page. Others are sent to log in with request
     * code 1874, which onActivityResult turns back into toExchange.
     */
    @Override
    public void onCouponClick() {
        if (isLogin()) {
            toExchange();
        } else {
            showToast(R.string.login_before_exchange);
            forceLogOutAndToLoginKeepBookMark(1874);
        }
    }

    /**
     * Opens the coupon exchange page in LotteryActivity with a fixed title.
     */
    public void toExchange() {
        Intent intent = new Intent(getActivity(), LotteryActivity.class);
        intent.putExtra("title", "超值兑换");
        intent.putExtra("loadUrl", Constants.ANDROID_URL_BOOK_BALE_TO_COUPON);
        startActivity(intent);
    }
}
