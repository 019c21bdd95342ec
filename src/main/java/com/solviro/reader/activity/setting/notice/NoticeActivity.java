/*
 * Shows a one-column list of fixed help lines chosen by the int extra under INTENT_TYPE. CONVERT
 * gives five lines and its toolbar title, and COIN gives three lines and its own title. A missing
 * extra falls back to COIN. onCreate must find the RecyclerView and create the adapter before
 * initLog fills noticeList and notifies the adapter.
 */
package com.solviro.reader.activity.setting.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示说明
 */
public class NoticeActivity extends BaseFragmentActivity {

    RecyclerView recyclerView;
    NoticeAdapter adapter;
    List<NoticeBean> noticeList = new ArrayList<>();

    public static String INTENT_TYPE = "intent_type";
    /**
     * A type other than CONVERT or COIN adds no lines and sets no toolbar title.
     */
    public static int CONVERT = 1;
    public static int COIN = 2;

    int type;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, NoticeActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.ac_notice);
        initView();
        initAdapter();
        initLog();
    }

    private void initLog() {
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        // Without the extra, the COIN texts are shown.
        type = getIntent().getIntExtra(INTENT_TYPE, COIN);
        if (CONVERT == type) {
            noticeList.add(new NoticeBean("1.使用黑豆兑换的超值卡券，可在卡券中心查看；"));
            noticeList.add(new NoticeBean("2.使用黑豆兑换的岩币，自动发放到用户账户,可在我的钱包中查看；"));
            noticeList.add(new NoticeBean("3.组合套餐优惠券使用时请在购买页面勾选优惠券；"));
            noticeList.add(new NoticeBean("4.包月特权时长在卡券中心使用后生效；"));
            noticeList.add(new NoticeBean("5.卡券已经兑换不予退还，本活动最终解释权归黑岩阅读所有；"));
            setToolBarHeight(root, toolbar, "如何兑换");
        }
        if (COIN == type) {
            noticeList.add(new NoticeBean("1.赠币与岩币等值，1赠币=1岩币；"));
            noticeList.add(new NoticeBean("2.赠币可用于章节购买，章节购买时会优先使用赠币；"));
            noticeList.add(new NoticeBean("3.赠币可通过黑岩不定期福利活动或黑豆兑换商城获得；"));
            setToolBarHeight(root, toolbar, "什么是赠币？");
        }
        // One notify after filling the list shows every line, since the adapter already holds
        // noticeList.
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new NoticeAdapter(noticeList);
        // A grid with a span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_list);
    }
}
