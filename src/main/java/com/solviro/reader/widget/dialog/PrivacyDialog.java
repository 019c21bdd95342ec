/*
 * Shows a modal consent dialog whose message holds two tappable, colored links and has two
 * buttons. onCreate sets the layout, dims the screen behind, looks up the views and stops outside
 * taps from closing the dialog. It then calls initView to build the message and setNormalListener
 * to wire the buttons. Each link opens a web page through ActivityUtils.showWeb and then notifies
 * the optional OnPrivacyDialogClickListener. Each button notifies that listener if it is set and
 * then dismisses. The context must be an Activity, because the link handlers cast it.
 */
package com.solviro.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.Constants;

public class PrivacyDialog extends Dialog {
    private TextView mDialogTitleTv, mDialogBtnCancelMsgTv, mDialogBtnSureMsgTv;
    private View dialog_item_divider;
    private TextView tv_des;

    OnPrivacyDialogClickListener onPrivacyDialogClickListener;

    /**
     * This may be called before or after the dialog is shown, because every handler reads the
     * field at tap time and checks it for null.
     */
    public void setClickListener(
            OnPrivacyDialogClickListener onPrivacyDialogClickListener) {
        this.onPrivacyDialogClickListener = onPrivacyDialogClickListener;
    }

    Context mContext;

    /**
     * mContext is kept for the color lookups and for the Activity cast that the link handlers
     * make.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.LemonDialog);
        mContext = context;
    }

    public interface OnPrivacyDialogClickListener {
        void onRegisterClick();
        void onPrivacyClick();
        void onCancelClick();
        void onSureClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.7 darkens what lies behind to 70 percent, and FLAG_DIM_BEHIND switches
        // the dimming on.
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mDialogTitleTv = findViewById(R.id.dialog_title);
        mDialogTitleTv.setText("提示");

        mDialogBtnCancelMsgTv = findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider = findViewById(R.id.dialog_item_divider);
        tv_des = findViewById(R.id.tv_des);
        // Only outside taps are blocked here; cancelability is left at its default, so the back
        // key can still close the dialog without calling the listener.
        setCanceledOnTouchOutside(false);
        initView();
        setNormalListener();
    }

    private void initView() {
        // The message is assembled by appending in screen order: a plain lead-in, a link, a
        // connector, a second link and a closing question.
        tv_des.setText("欢迎使用黑岩阅读！您需要阅读并同意");

        SpannableString sp1 = new SpannableString("《用户协议》");
        // The span runs from 0 to the length of sp1, so a tap anywhere on that text fires it.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        sp1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page opens first, and the listener hears about the tap afterwards.
                ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_AGREEMENT, "注册协议");
                if (onPrivacyDialogClickListener != null) {
                    onPrivacyDialogClickListener.onRegisterClick();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link drawing from super is kept, and only the color is replaced.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.orange_main));
            }
        }, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_des.append(sp1);

        SpannableString sp2 = new SpannableString("和");
        tv_des.append(sp2);

        SpannableString sp3 = new SpannableString("《隐私政策》");

        sp3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_PRIVACY, "隐私政策");
                if (onPrivacyDialogClickListener != null) {
                    onPrivacyDialogClickListener.onPrivacyClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.orange_main));
            }
        }, 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_des.append(sp3);

        SpannableString sp4 = new SpannableString("，方可使用黑岩提供的阅读服务，是否同意？");
        tv_des.append(sp4);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would respond.
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void setNormalListener() {

        mDialogBtnSureMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss, so a missing listener only skips the callback. When a
                // listener is set, it runs before the dialog closes.
                if (onPrivacyDialogClickListener == null) {
                    dismiss();
                } else {
                    onPrivacyDialogClickListener.onSureClick();
                    dismiss();
                }
            }
        });

        mDialogBtnCancelMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cancel button mirrors the confirm button, calling onCancelClick before
                // dismissing.
                if (onPrivacyDialogClickListener == null) {
                    dismiss();
                } else {
                    onPrivacyDialogClickListener.onCancelClick();
                    dismiss();
                }
            }
        });
    }


}
