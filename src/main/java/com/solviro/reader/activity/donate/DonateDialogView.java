/*
 * Read-only dialog that shows a single donation record supplied as a JSONObject through setData
 * before the dialog starts. On each onStart it inflates the layout and, when the record's type
 * maps to a known EnumDonateType, fills in the type's large icon and name, the message, the count,
 * the total price (unit price times count), the giver and the time. Otherwise the bare layout is
 * shown. Button clicks are forwarded to the listener, and the close icon dismisses the dialog.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class DonateDialogView extends Dialog implements View.OnClickListener {
    private IDonateDialogViewListener listener;
    /**
     * Record shown by the dialog; read only while the views are built in onStart.
     */
    private JSONObject data;

    public DonateDialogView(Context context) {
        super(context);
    }
    public DonateDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Rebuilds the content on every start, so a new setData call shows up the next time the dialog
     * is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initViews(getContext());
    }

    private void initViews(Context context) {
        if(context == null){
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_donate_view, null);
        if(view == null){
            return;
        }

        View btn =  view.findViewById(R.id.i_want_btn);
        btn.setOnClickListener(this);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        EnumDonateType enumDonateType = EnumDonateType.getEnum(JsonUtil.getInt(data, "type"));
        // Only a record with a known type fills the fields and wires the close icon; otherwise the
        // layout is shown unfilled.
        if (data != null && enumDonateType != null) {
            imageView.setImageResource(enumDonateType.getLargeResId());
            TextView donateNameView = (TextView)view.findViewById(R.id.donate_name);
            donateNameView.setText(enumDonateType.getClazz());
            ImageView closeView = (ImageView) view.findViewById(R.id.imageView_donate_close);
            if (closeView != null) {
                closeView.setOnClickListener(this);
            }
            String content = JsonUtil.getString(data, "content");
            TextView contentView = (TextView) view.findViewById(R.id.content);
            contentView.setText(Html.fromHtml("<font color='" + context.getString(R.string.grey) + "'>留言：</font>" + content));
            int count = JsonUtil.getInt(data, "count");
            TextView donateNumView = (TextView) view.findViewById(R.id.donate_num);
            // Shows the count in color followed by the type's unit, e.g. "x 2" + unit.
            donateNumView.setText(Html.fromHtml("x <font color='" + context.getString(R.string.donate_color) + "'>" + count + "</font>" + enumDonateType.getUnit()));
            TextView rechargeView = (TextView) view.findViewById(R.id.rechange);
            // Total line: count 2 with a unit price of 10 gives "2" + unit + name + "=20" + money
            // unit, with 20 colored.
            rechargeView.setText(Html.fromHtml(count + enumDonateType.getUnit() + enumDonateType.getClazz() + "="
                    + "<font color='" + context.getString(R.string.donate_color) + "'>" + enumDonateType.getPrice() * count + "</font>"
                    + context.getString(R.string.money_danwei)));

            TextView userNameView = (TextView) view.findViewById(R.id.user_name);
            TextView createTimeView = (TextView) view.findViewById(R.id.createTime);
            String userName = JsonUtil.getString(data, "userName");
            String createTime = JsonUtil.getString(data, "createTime");
            userNameView.setText("赠送人：" + userName);
            createTimeView.setText(createTime);
            setContentView(view);
        } else {
            setContentView(view);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored, including the close icon's dismiss.
        if(listener == null){
            return;
        }

        // The "i want" button is always wired, while the close icon is wired only for a valid
        // record.
        if(view.getId() == R.id.close_btn){
            listener.close();
        } else if(view.getId() == R.id.i_want_btn){
            listener.goDonate();
        } else if (view.getId() == R.id.imageView_donate_close) {
            dismiss();
        }
    }

    public void setListener(IDonateDialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog starts for the record to be shown.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Callback for the view dialog's buttons: goDonate for the "i want" button and close for a
     * view with id close_btn.
     */
    public interface IDonateDialogViewListener {
        void close();
        void goDonate();
    }
}
