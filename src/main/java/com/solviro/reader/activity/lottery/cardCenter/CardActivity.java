/*
 * Runs the card center screen. On create it binds the views, starts the loading animation and
 * requests the user's full card list; the reply is split into valid, used and void lists and
 * handed to CardViewPager. clickCardUse is the adapter callback registered here: it opens the gift
 * panel and posts a card-use request. requestResult, reachable from outside through
 * requestResultOf, asks for an outcome by tag and fills in the prize panel. All three requests
 * answer through handleMessage and are told apart by their request codes; a successful result and
 * a failed use both reload the list.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CardHideRunnable;
import unnamed.CardMessageRunnable;

/**
 * 类介绍:卡券中心
 */
public class CardActivity extends BaseFragmentActivity
        implements View.OnClickListener,CardListAdapter.CardUseClickListener,GuaGuaKa.OnCompleteAreaListener, ErrorView.IErrorViewListener{
    private ImageView closeButton;
    private TextView resultNumberText;
    private TextView resultTaskText;
    private TextView resultLogText;
    private LinearLayout resultTrueLayout;
    private LinearLayout resultFalseLayout;
    private GuaGuaKa guaGuaKa;
    private CardViewPager viewPager;
    private RelativeLayout giftLayout;
    private ErrorView errorView;
    private View loadingView;
    private SimpleDraweeView loadingGif;
    private DraweeController loadingController;

    /**
     * Three lists in a fixed order (index 0 valid, 1 used, 2 void) that match the tab pages of
     * CardViewPager; the whole structure is rebuilt on every list response.
     */
    private List<List<JSONObject>> cardLists;
    /**
     * Read from ConfigService in onCreate and embedded in the list URL, so it must be set before
     * the first list request.
     */
    private int userId;

    StringSyncThread cardListThread;
    /**
     * Each request code comes back as msg.what in handleMessage and selects the branch there, so
     * the three codes must differ from each other and from any other code this handler receives.
     */
    private final int cardListRequestCode = 44;
    StringSyncThread cardUseThread;
    private final int cardUseRequestCode = 45;
    StringSyncThread resultThread;
    private final int resultRequestCode = 46;//抽奖请求

    /**
     * Gives code outside the class access to the private scratch view, which it has no other way
     * to reach.
     */
    public static GuaGuaKa getGuaGuaKa(CardActivity activity) {
        return activity.guaGuaKa;
    }

    /**
     * Lets outside code start the result request, whose reply is handled in the resultRequestCode
     * branch of handleMessage.
     */
    public static void requestResultOf(CardActivity activity, String tag) {
        activity.requestResult(tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "卡券中心");
        hideReadModeView();
        // userId has to be loaded before showReadModeView, because the card list URL is built from
        // it.
        userId = ConfigService.getIntValue("userId");
        showReadModeView();

        // The listener is static in CardListAdapter, so every adapter instance, including those
        // CardViewPager creates later, reports taps to this activity.
        CardListAdapter.setClickListener(this);
    }

    /**
     * Binds the views and listeners, and leaves the loading animation visible and the error view
     * hidden until the first list response arrives.
     */
    private void hideReadModeView() {
        viewPager = (CardViewPager) findViewById(R.id.card_viewPager);
        giftLayout = (RelativeLayout) findViewById(R.id.card_giftLayout);
        closeButton = (ImageView) findViewById(R.id.card_close);
        closeButton.setOnClickListener(this);

        guaGuaKa = (GuaGuaKa) findViewById(R.id.card_guaguaka);
        guaGuaKa.setOnCompleteAreaListener(this);
        resultNumberText = (TextView) findViewById(R.id.card_result_number);
        resultTaskText = (TextView) findViewById(R.id.card_result_task);
        resultLogText = (TextView) findViewById(R.id.card_result_log);
        resultTaskText.setOnClickListener(this);
        resultLogText.setOnClickListener(this);
        
        resultTrueLayout = (LinearLayout) findViewById(R.id.card_result_true);
        resultFalseLayout = (LinearLayout) findViewById(R.id.card_result_false);
        
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        loadingView = findViewById(R.id.loading_view);
        loadingGif = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        loadingController =  Fresco.newDraweeControllerBuilder()
                .setUri("asset:///loading.gif")
                .setAutoPlayAnimations(true)
                .build();
        loadingGif.setController(loadingController);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests every card of the user (all=true); the reply goes to the cardListRequestCode
     * branch. It is called on create, on resume, on retry, after a failed use and after a
     * successful result.
     */
    private void showReadModeView() {
        cardListThread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD+"/"+userId+"/card?all=true", cardListRequestCode);
        cardListThread.execute();
    }

    /**
     * Builds the path from both ids; for example, lotteryId 7 and cardId 12 give
     * ANDROID_URL_CARD/7/12.
     */
    private void requestCardUse(int lotteryId,int cardId) {
        cardUseThread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD+"/"+lotteryId+"/"+cardId, cardUseRequestCode);
        cardUseThread.execute();
    }

    private void requestResult(String tag) {
        resultThread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD+"/result/"+tag, resultRequestCode);
        resultThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;
        JSONObject resultObj = JsonUtil.getJSONObject(result);
        switch (msg.what) {
            case cardListRequestCode: {
                // A new outer list is made each time, so pages from an earlier response never mix
                // with the new one.
                cardLists = new ArrayList<List<JSONObject>>();
                // The loading view is hidden whether the request succeeded or not.
                loadingView.setVisibility(View.INVISIBLE);
                if (JsonUtil.getBoolean(resultObj, "status")) {

                    JSONObject obj = JsonUtil.getJSONObject(resultObj, "rf");
                    JSONArray array = JsonUtil.getJSONArray(obj, "items");
                    List<JSONObject> validCards = new ArrayList<>();
                    List<JSONObject> usedCards = new ArrayList<>();
                    List<JSONObject> voidCards = new ArrayList<>();

                    if(array != null && array.length() != 0){
                        EnumCardType[] types = EnumCardType.values();
                        // An item is kept only when its enumCardType equals the name of an
                        // EnumCardType constant and its status is VALID, USED or VOID; anything
                        // else is dropped. Constant names are unique, so each item lands in at
                        // most one list.
                        for(int i=0;i<array.length();i++){
                            JSONObject item = null;
                            item = JsonUtil.getJSONObject(array, i);
                            String cardType = JsonUtil.getString(item, "enumCardType");
                            for(int j=0;j<types.length;j++){
                                if(types[j].name().equals(cardType)){
                                    if("VALID".equals(JsonUtil.getString(item, "enumCardStatus"))){
                                        validCards.add(item);
                                    }else if("USED".equals(JsonUtil.getString(item, "enumCardStatus"))){
                                        usedCards.add(item);
                                    }else if("VOID".equals(JsonUtil.getString(item, "enumCardStatus"))){
                                        voidCards.add(item);
                                    }
                                }
                            }
                        }
                        // Shows the valid-card count on the scratch view, so 3 valid cards give
                        // "3"; this runs only when the response carried items.
                        guaGuaKa.setSmallText(""+validCards.size());
                    }
                    // The three lists are added even when empty, which keeps the page order fixed
                    // so each tab still gets a page with its empty view.
                    cardLists.add(validCards);
                    cardLists.add(usedCards);
                    cardLists.add(voidCards);
                    viewPager.setData(cardLists);
                } else {
                    // On failure the earlier pages stay, and the error view offers a retry through
                    // clickRefresh.
                    errorView.setVisibility(View.VISIBLE);
                }
            } break;

            case cardUseRequestCode:{
                if (JsonUtil.getBoolean(resultObj, "status")) {
                    // A successful use hands the whole reply to CardMessageRunnable one second
                    // later, on the same handler.
                    handler.postDelayed(new CardMessageRunnable(CardActivity.this, resultObj), 1000);
                } else {
                    // On failure the gift panel closes, the scratch surface is reset, and the list
                    // is reloaded so the card's new state shows.
                    Toast.makeText(this, "您的刮刮卡已经消耗，获奖情况请在个人中心查看", Toast.LENGTH_SHORT).show();
                    giftLayout.setVisibility(View.INVISIBLE);
                    guaGuaKa.resetCanvas();
                    showReadModeView();
                }
            } break;

            case resultRequestCode:{
                LogUtil.logi("result--",resultObj.toString());
                if (JsonUtil.getBoolean(resultObj, "status")) {
                    // A successful result reloads the list, since the scratched card has changed
                    // state.
                    showReadModeView();
                    int number = JsonUtil.getInt(resultObj, "giftId");
                    // A positive giftId means a prize, and the award count is shown with the
                    // number in the accent colour. With awardCount 50 the text is "50 岩币" and the
                    // span covers indices 0 to 2, colouring only "50". A giftId of zero or below
                    // shows the no-prize layout.
                    if(number > 0){
                        String giftNumber = "" + JsonUtil.getInt(JsonUtil.getJSONObject(resultObj,"gift"), "awardCount");
                        resultTrueLayout.setVisibility(View.VISIBLE);
                        resultFalseLayout.setVisibility(View.INVISIBLE);
                        SpannableString spannableString = new SpannableString(giftNumber + " 岩币");
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_main)), 0, giftNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        resultNumberText.setText(spannableString);
                    }else{
                        resultTrueLayout.setVisibility(View.INVISIBLE);
                        resultFalseLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed result closes the panel and resets the scratch surface but, unlike
                    // a failed use, does not reload the list.
                    Toast.makeText(this, "刮刮卡当前不可用，过会儿再来哟！", Toast.LENGTH_SHORT).show();
                    giftLayout.setVisibility(View.INVISIBLE);
                    guaGuaKa.resetCanvas();
                }
            } break;

        }
        // After the switch, every message also goes to the base class, including codes not handled
        // here.
        return super.handleMessage(msg);
    }

    //使用卡券
    @Override
    public void clickCardUse(int lotteryId,int cardId) {
        // The gift panel opens before the request is sent, so it is already on screen while the
        // reply is pending.
        giftLayout.setVisibility(View.VISIBLE);
        //使用卡券
        requestCardUse(lotteryId,cardId);
    }

    @Override
    public void clickCardOther(int type) {
        // Type 1 opens the sign-in page and type 2 the festival lottery, both in LotteryActivity
        // with a URL and a title; type 3 opens the discount screen. Any other value does nothing.
        switch (type){
            case 1:{//补签卡进入签到
                Intent intent = new Intent(CardActivity.this, LotteryActivity.class);
                intent.putExtra("loadUrl", Constants.ANDROID_URL_SIGN_IN);
                intent.putExtra("title", getResources().getString(R.string.sign_in));
                this.startActivity(intent);
            }break;

            case 2:{//抽奖券进入抽奖
                Intent intent = new Intent(CardActivity.this, LotteryActivity.class);
                intent.putExtra("loadUrl", Constants.ANDROID_URL_FESTIVAL_LOTTERY);
                intent.putExtra("title", getResources().getString(R.string.festival_lottery));
                this.startActivity(intent);
            }break;

            case 3:{//优惠券进入优惠页面
                Intent intent = new Intent(CardActivity.this, DiscountActivity.class);
                this.startActivity(intent);
            }break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_result_task: {//进入作者任务界面
                Intent intent = new Intent(this, AuthorTaskActivity.class);
                startActivity(intent);
            }break;
            case R.id.card_result_log: {//进入抽奖记录
                Intent intent = new Intent(this, CardLogActivity.class);
                startActivity(intent);
            }break;
            // Closing the result restores the scratch view and re-enables the pager, and clears
            // the scratched surface for the next card.
            case R.id.card_close: {//关闭刮奖结果
                giftLayout.setVisibility(View.INVISIBLE);
                guaGuaKa.setVisibility(View.VISIBLE);
                viewPager.setEnabled(true);
                guaGuaKa.resetCanvas();
            }break;

        }
    }

    @Override
    public void setGuaGuaViewGone() {
        // Called through GuaGuaKa's completion listener; the work is posted to the handler as a
        // CardHideRunnable rather than run inside the callback.
        handler.post(new CardHideRunnable(this));
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view: it swaps the error view for the loading view, then repeats
        // the list request.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        showReadModeView();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads the list every time the screen comes back to the front, for example after a
        // screen opened from clickCardOther is closed; on first start this adds a second request
        // after the one from onCreate.
        showReadModeView();
    }

}
