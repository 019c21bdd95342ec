/*
 * Builds the share panel in code as a vertical stack: a row of five equal-width text targets over
 * a full-width cancel button. Taps on the targets come back to this view's onClick, which matches
 * the tapped view against targetViews by identity and calls the listener method for that slot. The
 * cancel button gets no listener here, so its host attaches one by id.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.util.DensityUtil;

/**
 * 分享书籍面板: one button per share target and a cancel button (R.id.btn_share_cancel) that the
 * host closes the panel with.
 */
public class ShareBookView extends LinearLayout implements View.OnClickListener {

    /**
     * Order matters: onClick maps indexes 0 to 4 onto the listener calls, so reordering these
     * labels requires reordering that chain too.
     */
    private static final String[] TARGETS = {"微信好友", "朋友圈", "新浪微博", "QQ空间", "QQ好友"};

    private IShareBookListener listener;
    private final TextView[] targetViews = new TextView[TARGETS.length];

    public ShareBookView(Context context) {
        super(context);
        initView(context);
    }

    public ShareBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 15 dp converted to pixels for this screen's density, used as the row's top and bottom
        // padding.
        int padding = DensityUtil.dip2px(context, 15);

        LinearLayout targetRow = new LinearLayout(context);
        targetRow.setPadding(0, padding, 0, padding);
        for (int i = 0; i < TARGETS.length; i++) {
            TextView target = new TextView(context);
            target.setText(TARGETS[i]);
            target.setGravity(Gravity.CENTER);
            target.setTextColor(Color.DKGRAY);
            target.setOnClickListener(this);
            targetViews[i] = target;
            // Zero width with weight 1 splits the row equally, so each of the five targets gets a
            // fifth of it.
            targetRow.addView(target, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(targetRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(context);
        cancel.setId(R.id.btn_share_cancel);
        cancel.setText("取消");
        addView(cancel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(IShareBookListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on targets are ignored.
        if (listener == null) {
            return;
        }
        if (v == targetViews[0]) {
            listener.shareToWeiXinUser();
        } else if (v == targetViews[1]) {
            listener.shareToWeiXinFriendZone();
        } else if (v == targetViews[2]) {
            listener.shareToSinaWeiBo();
        } else if (v == targetViews[3]) {
            listener.shareToQqZone();
        } else if (v == targetViews[4]) {
            listener.shareToQqFriend();
        }
    }
}
