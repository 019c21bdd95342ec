/*
 * Purchase confirmation dialog for a bundle. It inflates its own layout and shows title, price,
 * discount and coupon fields that callers fill through setters. Clicks on the coupon row and on
 * the cancel and buy buttons go to an IBaleDialogListener. Both constructors run the same
 * initView, so the views exist before any setter is called, and the dialog does not dismiss itself
 * on a click.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

public class BaleBuyDialog extends Dialog implements View.OnClickListener {
    private IBaleDialogListener listener;

    private View rootView;
    private TextView titleView;
    private TextView discountView;
    private TextView moneyView;
    private TextView couponCountView;
    private TextView couponMoneyView;
    private TextView cancelView;
    private TextView okView;

    private View couponLayout;
    private View couponMoneyLayout;



    public BaleBuyDialog(Context context) {
        super(context);
        initView(context);
    }

    public BaleBuyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void setBaleDialogListener(IBaleDialogListener baleDialogListener){
        this.listener = baleDialogListener;
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_bale_buy,null);
        // If inflation yields null, every view field stays null and each setter below does
        // nothing.
        if(rootView != null){
            titleView = (TextView) rootView.findViewById(R.id.textView_bale_title);
            moneyView = (TextView) rootView.findViewById(R.id.textView_bale_money);
            discountView = (TextView) rootView.findViewById(R.id.textView_bale_discount);
            couponCountView = (TextView) rootView.findViewById(R.id.textView_bale_coupon_count);
            couponMoneyView = (TextView) rootView.findViewById(R.id.textView_bale_coupon_money);
            couponMoneyLayout = rootView.findViewById(R.id.layout_coupon_money);

            couponLayout = rootView.findViewById(R.id.layout_coupon);
            couponLayout.setOnClickListener(this);
            cancelView = (TextView) rootView.findViewById(R.id.textView_bale_cancel);
            cancelView.setOnClickListener(this);
            okView = (TextView) rootView.findViewById(R.id.textView_bale_ok);
            okView.setOnClickListener(this);
            // requestWindowFeature must come before setContentView, because Android rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootView);
        }
    }



    @Override
    public void onClick(View v) {
        // Each branch does nothing when no listener has been set.
        switch (v.getId()){
            case R.id.layout_coupon:
                if(listener != null){
                    listener.onClickCoupon();
                }
                break;
            case R.id.textView_bale_cancel:
                if(listener != null){
                    listener.onClickCancel();
                }
                break;
            case R.id.textView_bale_ok:
                if(listener != null){
                    listener.onClickBuy();
                }
                break;
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so a String argument goes into the
     * layout's title view rather than the window title, which FEATURE_NO_TITLE removes.
     */
    public void setTitle(String title){
        if(titleView != null ){
            titleView.setText(title);
        }
    }
    public void setPrice(String price){
        if(moneyView != null){
            moneyView.setText(price);
        }
    }

    public void setDiscount(String disCount){
        if(discountView != null){
            discountView.setText(disCount);
        }
    }

    public void setCouponCount(String couponCount){
        if(couponCountView != null){
            couponCountView.setText(couponCount);
        }
    }

    public void setCouponMoney(String couponMoney){
        if(couponMoneyView != null){
            couponMoneyView.setText(couponMoney);
        }
    }

    /**
     * hideCoupon and showCoupon always toggle the coupon row and the coupon amount row together.
     */
    public void hideCoupon(){
        if(couponLayout != null){
            couponLayout.setVisibility(View.GONE);
        }

        if(couponMoneyLayout != null){
            couponMoneyLayout.setVisibility(View.GONE);
        }
    }

    public void showCoupon(){
        if(couponLayout != null){
            couponLayout.setVisibility(View.VISIBLE);
        }

        if(couponMoneyLayout != null){
            couponMoneyLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface IBaleDialogListener{
        void onClickCoupon();
        void onClickCancel();
        void onClickBuy();
    }
}
