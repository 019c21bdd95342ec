package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.util.DensityUtil;

/**
 * 网络错误页: shown over the content when loading fails; its button asks the listener to load again.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

    private IErrorViewListener listener;

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Touches stop here, so the list below the error page gets none.
        setClickable(true);

        TextView messageView = new TextView(context);
        messageView.setText("网络不给力，请检查网络设置");
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button retryButton = new Button(context);
        retryButton.setText("重新加载");
        retryButton.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(context, 12);
        addView(retryButton, params);
    }

    public void setListener(IErrorViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.clickRefresh();
        }
    }

    public interface IErrorViewListener {
        /**
         * 点击重新加载
         */
        void clickRefresh();
    }
}
