/*
 * Shows one book's donation screen: a list of past donations fetched from the server, above which
 * a header lets the reader pick one of six gift images, enter a count and a message, and send a
 * donation. onCreate starts the list request in showReadModeView, then wires the header in
 * hideReadModeView. Server replies and internal events arrive in handleMessage, keyed by msg.what:
 * 1 for the list, 3 for a donation result and 4 to resume after login. The chosen gift id in
 * selectedType and its resolved donateType drive the rate label, the summary and the type that is
 * posted. Users who are not logged in go to UserLoginActivity with request code 11, and a returned
 * result code 1 reopens the donate dialog.
 */
package com.solviro.reader.activity.donate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MoreActivityDonateClickListener;

public class MoreActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, DonateDialog.IDonateDialogListener, DonateDialogView.IDonateDialogViewListener, ErrorView.IErrorViewListener
{
    /**
     * Fallback gift type used by openDonateDialog when the requested type is zero or negative.
     */
    public static final int TYPE_FIRST = 0;
    private View loadingView;
    private ListView listView;

    private ProgressDialog progressDialog;
    private ErrorView errorView;
    private DonateAdapter donateAdapter;
    private int bookId;
    /**
     * Shared with donateAdapter, so it is cleared and refilled in place rather than replaced;
     * otherwise the adapter would keep showing the old list.
     */
    private List<JSONObject> donateItems = new ArrayList<JSONObject>();
    private View headerView;
    private EditText countEditText;
    private EditText contentEditText;
    private TextView donateNameText;
    private TextView summaryText;
    private EnumDonateType donateType;
    /**
     * Gift id parsed from the first header image's tag; used when selectedType maps to no
     * EnumDonateType.
     */
    private int defaultType;
    private int selectedType;
    private TextView rechangeText;
    /**
     * Balance shown in the header and passed to the donate dialog; it comes from the list response
     * or from the login result in onActivityResult.
     */
    private int money;
    /**
     * Gift ids in the same order as the non-null header images; indexOfDonateId maps an id back to
     * its position.
     */
    private List<Integer> donateTypeIds = new ArrayList<>();

    /**
     * donateImages and selectImages hold six views each in matching order, so index i names the
     * same gift in both lists.
     */
    private List<ImageView>  donateImages = new ArrayList<ImageView>();
    private List<ImageView>  selectImages = new ArrayList<ImageView>();
    /**
     * Kept apart from the inherited syncThread, so a donation post and a list reload can each be
     * cancelled without touching the other.
     */
    private StringSyncThread donateThread;
    private DraweeController loadingController;
    private SimpleDraweeView loadingImage;
    private DonateDialog donateDialog;

    private DonateDialogView donateDialogView;

    public static int getSelectedType(MoreActivity activity)
    {
        return activity.selectedType;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static int setSelectedType(MoreActivity activity, int selectedType)
    {
        activity.selectedType = selectedType;
        return selectedType;
    }

    public static EditText getContentEditText(MoreActivity activity)
    {
        return activity.contentEditText;
    }

    public static TextView getDonateNameText(MoreActivity activity)
    {
        return activity.donateNameText;
    }

    public static EnumDonateType getDonateType(MoreActivity activity)
    {
        return activity.donateType;
    }

    public static EnumDonateType setDonateType(MoreActivity activity, EnumDonateType donateType)
    {
        activity.donateType = donateType;
        return donateType;
    }

    /**
     * The index must be valid for both image lists, because highlightSelected reads both at that
     * position.
     */
    public static void selectDonateImage(MoreActivity activity, int index)
    {
        activity.highlightSelected(index);
    }

    public static void refreshSummary(MoreActivity activity, String countStr)
    {
        activity.updateSummary(countStr);
    }

    public static EditText getCountEditText(MoreActivity activity)
    {
        return activity.countEditText;
    }

    public static TextView getRechangeText(MoreActivity activity)
    {
        return activity.rechangeText;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default donation title.
        if (StringUtil.strIsNull(title))
        {
            title = "打赏";
        }
        setStatusBar(true);
        setContentView(R.layout.activity_more);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), title);

        // Defaults to 0 when no "bookId" extra is given; the id is appended directly to both
        // request URLs.
        bookId = getIntent().getIntExtra("bookId", 0);

        loadingView = findViewById(R.id.loading_view);
        loadingImage = (SimpleDraweeView) loadingView.findViewById(R.id.gif_loading);
        loadingController = Fresco.newDraweeControllerBuilder().setUri("asset:///loading.gif").setAutoPlayAnimations(true).build();
        loadingImage.setController(loadingController);

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);

        // The list request starts before the header is inflated; case 1 of handleMessage reads
        // headerView, so the header must exist by the time that reply is handled.
        showReadModeView();

        this.listView = (ListView) findViewById(R.id.list_view);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_more_donate_header, null);
        // Despite its name, this call builds the header state: gift images, default selection,
        // listeners and labels.
        hideReadModeView();

        final DisplayMetrics metrics = new DisplayMetrics();   //获取屏幕信息
        final WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // The header is added before setAdapter and takes list position 0, which is why
        // onItemClick subtracts getHeaderViewsCount.
        listView.addHeaderView(headerView);
        donateAdapter = new DonateAdapter(this, donateItems);
        listView.setAdapter(donateAdapter);
        listView.setOnItemClickListener(this);
        // One detail dialog is created here and reused for every list item, with its data swapped
        // in onItemClick.
        donateDialogView = new DonateDialogView(this, R.style.setting_dialog);
        donateDialogView.setListener(this);

    }

    private void hideReadModeView()
    {
        if(headerView != null)
        {
            donateImages.add((ImageView)headerView.findViewById(R.id.imageView_donate_1));
            donateImages.add((ImageView)headerView.findViewById(R.id.imageView_donate_2));
            donateImages.add((ImageView)headerView.findViewById(R.id.imageView_donate_3));
            donateImages.add((ImageView)headerView.findViewById(R.id.imageView_donate_4));
            donateImages.add((ImageView)headerView.findViewById(R.id.imageView_donate_5));
            donateImages.add((ImageView)headerView.findViewById(R.id.imageView_donate_6));

            selectImages.add((ImageView)headerView.findViewById(R.id.imageView_select_1));
            selectImages.add((ImageView)headerView.findViewById(R.id.imageView_select_2));
            selectImages.add((ImageView)headerView.findViewById(R.id.imageView_select_3));
            selectImages.add((ImageView)headerView.findViewById(R.id.imageView_select_4));
            selectImages.add((ImageView)headerView.findViewById(R.id.imageView_select_5));
            selectImages.add((ImageView)headerView.findViewById(R.id.imageView_select_6));

            int index = 0;
            // The first image's tag text, trimmed, gives the default gift id.
            defaultType = StringUtil.str2Int(donateImages.get(index).getTag().toString().trim());
            // selectedType is still 0 on this first call, so the gift for id 0 is used if it
            // exists; otherwise the first image's id is used, and selectedType is updated to match
            // it.
            donateType = EnumDonateType.getEnum(selectedType);
            if (donateType == null)
            {
                donateType = EnumDonateType.getEnum(defaultType);
                selectedType = defaultType;
                if (donateType == null)
                {
                    // When neither id maps to a known gift, setup stops here and the listeners and
                    // labels below are never set.
                    return;
                }
            }
            ImageView img = (ImageView) headerView.findViewById(R.id.img);
            if (img != null)
            {
                img.setImageResource(donateType.getLargeResId());
            }
            // Null images are skipped, while each click listener still receives the image's own
            // index i.
            for(int i = 0; i<donateImages.size(); i++)
            {
                if(donateImages.get(i)!=null)
                {
                    int donateId = StringUtil.str2Int(donateImages.get(i).getTag().toString().trim());
                    donateTypeIds.add(donateId);
                    donateImages.get(i).setOnClickListener(new MoreActivityDonateClickListener(this, i));
                }
            }
            // indexOfDonateId returns 0 when the id is not found, so the first image is
            // highlighted in that case.
            int index1= indexOfDonateId(selectedType);
            highlightSelected(index1);

            donateNameText = (TextView) headerView.findViewById(R.id.donate_name);
            donateNameText.setText(donateType.getClazz());
            headerView.findViewById(R.id.do_donate).setOnClickListener(this);
            countEditText = (EditText)headerView.findViewById(R.id.edit_text);
            countEditText.addTextChangedListener(this);
            contentEditText = (EditText)headerView.findViewById(R.id.content);
            contentEditText.setText(donateType.getDesc());
            rechangeText = (TextView) headerView.findViewById(R.id.rechange);
            // Rate label in the form "(price currency/unit)", e.g. price 10 gives
            // "(10<currency>/<unit>)".
            rechangeText.setText("("+donateType.getPrice()+ ReaderApplication.getContext().getString(R.string.money_danwei)+"/"+donateType.getUnit()+")");

            summaryText = (TextView) headerView.findViewById(R.id.rechange_txt);
            // A null count is treated as 1, so the summary starts by showing the price of a single
            // gift.
            updateSummary(null);
            TextView myMoneyText = (TextView)headerView.findViewById(R.id.my_money);
            // money is still 0 here; the real balance is written again when the list reply
            // arrives.
            myMoneyText.setText(Html.fromHtml("我的余额：<font color='" +ReaderApplication.getContext().getString(R.string.donate_money_color)+"'>"+money+"</font> "+ReaderApplication.getContext().getString(R.string.money_danwei)));
        }

    }

    private void updateSummary(String countStr)
    {
        // An empty or null count is read as "1". For example, count "3" with a gift priced 10
        // gives "3<unit><name>=30<currency>", with the total in the donate colour.
        int count = StringUtil.str2Int0(StringUtil.strIsNull(countStr) ? "1" : countStr);
        // Guards calls made before the header views exist or when no gift type could be resolved.
        if (summaryText!=null&&donateType!=null)
        {
            summaryText.setText(Html.fromHtml(count + donateType.getUnit() + donateType.getClazz() + "=<font color='" + ReaderApplication.getContext().getString(R.string.donate_color)+"'>" + count * donateType.getPrice() + "</font>" + ReaderApplication.getContext().getString(R.string.money_danwei)));
        }
    }

    private void showReadModeView()
    {
        loadingView.setVisibility(View.VISIBLE);
        // Any earlier list request is cancelled first, so repeated refreshes do not deliver stale
        // replies.
        cancelThread(syncThread);

        // Requests up to 20 donations for this book; the reply comes back with what = 1.
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_DONATE_LIST + bookId+"?pageSize=20", 1);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // The progress dialog is dismissed for every message, not only for donation replies.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Replies that arrive after the activity is destroyed are dropped, so no views are
        // touched.
        if(onDestory)
        {
            return false;
        }
        String result = (String) msg.obj;
        boolean isSuccess;
        JSONObject responseJSONObject = JsonUtil.getJSONObject(result);
        String message = JsonUtil.getString(responseJSONObject, "message");
        String code = JsonUtil.getString(responseJSONObject, "code");
        TextView myMoneyTextView;
        switch(msg.what)
        {
            case 1:
                loadingView.setVisibility(View.INVISIBLE);
                isSuccess = JsonUtil.getBoolean(responseJSONObject, "result");
                if(isSuccess)
                {
                    errorView.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorView.setVisibility(View.VISIBLE);
                    // On failure the error view is shown and the list is left as it was; its
                    // refresh button calls clickRefresh, which repeats the request.
                    return super.handleMessage(msg);
                }
                JSONArray jsonArray = JsonUtil.getJSONArray(responseJSONObject, "donatelist");
                // The list is cleared before refilling, so a reload replaces the entries instead
                // of appending to them.
                donateItems.clear();
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        donateItems.add(JsonUtil.getJSONObject(jsonArray, i));
                    }
                }
                donateAdapter.notifyDataSetChanged();
                // The balance in the list response overwrites money and the header label.
                money = JsonUtil.getInt(responseJSONObject,"money");
                myMoneyTextView = (TextView)headerView.findViewById(R.id.my_money);
                myMoneyTextView.setText(Html.fromHtml("我的余额：<font color='" +ReaderApplication.getContext().getString(R.string.donate_money_color)+"'>"+money+"</font> "+ReaderApplication.getContext().getString(R.string.money_danwei)));
                break;
            case 3:
                boolean result1 = JsonUtil.getBoolean(responseJSONObject, "result");
                if(result1)
                {
                    int totalDonate = JsonUtil.getInt(responseJSONObject, "totalDonate");
                    JSONObject donateJsonObject = JsonUtil.getJSONObject(responseJSONObject, "donate");
                    if(donateDialog != null)
                    {
                        donateDialog.dismiss();
                    }
                    Toast.makeText(ReaderApplication.getContext(),"打赏成功",Toast.LENGTH_SHORT).show();
                    // After a successful donation the list is fetched again so the new entry and
                    // balance appear.
                    showReadModeView();
                    donateAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Code "ac-62" is handled as an expired login: the user is logged out and sent
                    // to log in, and the break skips the generic failure toast.
                    if ("ac-62".equals(code))
                    {
                        Toast.makeText(ReaderApplication.getContext(),R.string.login_before_vote,Toast.LENGTH_SHORT).show();
                        forceLogOutAndToLoginKeepBookMark();
                        break;
                    }
                    // Falls back to a generic retry message when the server sends none.
                    message = StringUtil.strIsNull(message) ? "操作失败，请稍后重试" : message;
                    Toast.makeText(ReaderApplication.getContext(),message,Toast.LENGTH_SHORT).show();

                }
                break;
            // Posted by onActivityResult after login; arg1 carries the gift type to preselect, and
            // money was already updated there.
            case 4:
                int choseType = msg.arg1;
                openDonateDialog(choseType);
                myMoneyTextView = (TextView)headerView.findViewById(R.id.my_money);
                myMoneyTextView.setText(Html.fromHtml("我的余额："+"<font color='" +ReaderApplication.getContext().getString(R.string.donate_money_color)+"'>"+money+"</font> "+ReaderApplication.getContext().getString(R.string.money_danwei)));

                break;

        }
        // Every path except the list-failure branch ends in the base class handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v)
    {

        // Every click is blocked while offline, before any input is checked.
        if(!ReaderApplication.getInstance().isNetworkConnected())
        {
            Toast.makeText(ReaderApplication.getContext(),R.string.network_fail,Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId())
        {
            case R.id.do_donate:
                String countStr = countEditText.getText().toString();
                int count = StringUtil.str2Int0(countStr);
                // Rejects counts of zero or less, including text that str2Int0 reads as 0.
                if (count <= 0)
                {
                    showToast("请输入正确的数量");
                    return;
                }
                String content = contentEditText.getText().toString();
                if (StringUtil.strIsNull(content))
                {
                    showToast("请输入内容");
                    return;
                }
                Boolean isLogin = ReaderApplication.getInstance().userIsLogin();
                // Without a login, the chosen gift id goes with the login request (code 11), so
                // onActivityResult can reopen the donate dialog for that gift.
                if(!isLogin)
                {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("dType", selectedType);
                    Toast.makeText(MoreActivity.this, R.string.login_before_donate, Toast.LENGTH_SHORT).show();
                    startActivityForResult(intent, 11);
                    if(donateDialog != null)
                    {
                        donateDialog.dismiss();
                    }
                    return;
                }
                // Posts the header's current selection; the reply is handled by case 3.
                doDonate(selectedType, count, content);
                break;

        }

    }

    public void openDonateDialog(int dType)
    {
        boolean isLogin = ReaderApplication.getInstance().userIsLogin();
        if (!isLogin)
        {
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("dType", dType);
            Toast.makeText(MoreActivity.this, R.string.login_before_donate, Toast.LENGTH_SHORT).show();
            startActivityForResult(intent, 11);
        }
        else
        {
            // A new dialog is built on each call; the field keeps the latest one so handleMessage
            // and goPay can dismiss it.
            donateDialog = new DonateDialog(MoreActivity.this, R.style.setting_dialog);
            donateDialog.setListener(this);
            int choicedonateType = TYPE_FIRST;
            // Only a positive dType overrides TYPE_FIRST, e.g. dType 0 gives type 0 and dType 4
            // gives type 4.
            if(dType>0)
            {
                choicedonateType = dType;
            }
            donateDialog.setType(choicedonateType);
            donateDialog.setMoney(money);
            donateDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request that returns result code 1 is treated as a finished login that carries the
        // balance and gift type as extras.
        if (resultCode == 1)
        {
            money = data.getIntExtra("money",0);
            int dType = data.getIntExtra("dType",0);
            // The dialog is opened through the handler, so case 4 also refreshes the balance
            // label.
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.arg1 = dType;
            msg.sendToTarget();
        }
    }

    /**
     * super is not called, so no view or fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Converts the list position to a data index; tapping the header gives -1 and is ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index <= donateItems.size())
        {
            donateDialogView.setData(donateItems.get(index));
            donateDialogView.show();
        }
    }

    @Override
    public void clickRefresh()
    {
        showReadModeView();
    }

    @Override
    public void close()
    {
        if (donateDialogView != null)
        {
            donateDialogView.dismiss();
        }
    }

    @Override
    public void goDonate()
    {
        if (donateDialogView != null)
        {
            donateDialogView.dismiss();
            // Preselects the gift in the donate dialog from the item's "type" field.
            openDonateDialog(JsonUtil.getInt(donateDialogView.getData(),"type"));
        }
    }

    @Override
    public void doDonate(int type, int count, String content)
    {
        // The progress dialog can be cancelled by the user and is dismissed in handleMessage when
        // any reply arrives.
        progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        cancelThread(donateThread);
        Map<String, Object> params = new HashMap<>();
        params.put("type",type);
        params.put("count", count);
        params.put("content",content);
        // Sends type, count and content as a POST for this book; the reply comes back with what =
        // 3.
        donateThread = new StringSyncThread(handler, Constants.ANDROID_URL_DONATE + bookId, 3, params);
        donateThread.execute(EnumMethodType.POST);
    }

    @Override
    public void goPay()
    {
        // Only acts while a donate dialog exists; it closes that dialog before opening the top-up
        // screen.
        if (donateDialog != null)
        {
            donateDialog.dismiss();
            startActivity(new Intent(this, MoneyActivity.class));
        }
    }



    private void showToast(String txt)
    {
        Toast.makeText(ReaderApplication.getContext(),txt,Toast.LENGTH_SHORT).show();
    }



    private int indexOfDonateId(int donateId)
    {
        for(int i=0; i<donateTypeIds.size(); i++)
        {
            // The stored Integer is unboxed against the int argument, so values are compared, not
            // references.
            if(donateTypeIds.get(i) == donateId)
            {
                return i;
            }
        }

        // An unknown id maps to the first image.
        return 0;
    }



    private void highlightSelected(int index)
    {
        for(int i=0; i<donateImages.size(); i++)
        {
            // Every gift is dimmed and every marker hidden first, so exactly one gift ends up
            // highlighted.
            donateImages.get(i).setAlpha(0.5f);
        }

        for(int y=0; y<selectImages.size(); y++)
        {
            selectImages.get(y).setVisibility(View.INVISIBLE);
        }
        donateImages.get(index).setAlpha(1f);
        selectImages.get(index).setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Recomputes the summary on each edit of the count field.
        updateSummary(s.toString());
    }
}
