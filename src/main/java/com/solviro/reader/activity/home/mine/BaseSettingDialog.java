/*
 * Builds a dialog from one fixed layout with a top bar, icon, title, close icon, OK button and an
 * empty panel that subclasses fill with their own view. Both constructors inflate and wire the
 * layout before returning, so the setters work straight away inside subclass constructors. Clicks
 * on the close icon and the OK button go to DialogCancelListener and DialogOkListener, which read
 * the registered callbacks back through the static getters; a callback that was never set stays
 * null.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

import unnamed.DialogCancelListener;
import unnamed.DialogOkListener;

/**
 * 自定义弹框
 */
public class BaseSettingDialog extends Dialog {
    private View rootView;
    private View topPanel;
    private ImageView iconView, closeView;
    private Button okButton;
    private TextView titleView;
    private LinearLayout customPanel;

    // Give the click handlers access to the registered listeners
    public static OnCancelClickListener getCancelClickListener(BaseSettingDialog dialog) {
        return dialog.cancelClickListener;
    }

    public static OnOkClickListener getOkClickListener(BaseSettingDialog dialog) {
        return dialog.okClickListener;
    }

    protected BaseSettingDialog(Context context) {
        super(context);
        initView(context);
    }


    protected BaseSettingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * This method is private, so a subclass's own initView with the same name is a separate
     * method. This one always runs first, through super(), so subclasses get a ready customPanel.
     */
    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.dialog_layout_base_setting, null);
        topPanel = rootView.findViewById(R.id.topPanel);
        closeView = (ImageView) rootView.findViewById(R.id.imageView_close);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        okButton = (Button) rootView.findViewById(R.id.button_ok);
        titleView = (TextView) rootView.findViewById(R.id.alertTitle);
        customPanel = (LinearLayout) rootView.findViewById(R.id.customPanel);

        closeView.setOnClickListener(new DialogCancelListener(this));
        okButton.setOnClickListener(new DialogOkListener(this));
        setContentView(rootView);
    }

    public void setTopBackground(int resid) {
        if (topPanel != null) {
            topPanel.setBackgroundResource(resid);
        }
    }

    /**
     * Recolours the existing background in place instead of replacing it. The background must be a
     * GradientDrawable, such as one set from a shape resource, or the cast fails.
     */
    public void setTopBackgroundColor(int color) {
        if (topPanel != null) {
            GradientDrawable gradientDrawable = (GradientDrawable) topPanel.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setColor(color);
            }
        }
    }

    /**
     * Writes into the layout's own title view rather than the window title, because super is not
     * called.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    /**
     * Appends rather than replaces, so each call adds another view after those already in the
     * panel.
     */
    public void setCustomView(View customView) {
        if (customPanel != null) {
            customPanel.addView(customView);
        }
    }

    @Override
    public void create() {
        super.create();
    }

    // <editor-fold defaultstate="collapsed" desc="cancel click listener">
    private OnCancelClickListener cancelClickListener;

    public void setOnCancelClickListener(OnCancelClickListener cancelListener) {
        this.cancelClickListener = cancelListener;
    }

    public interface OnCancelClickListener {
        void clickCancel();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ok click listener">
    private OnOkClickListener okClickListener;

    public void setOnOkClickListener(OnOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public interface OnOkClickListener {
        void clickOk();
    }
    // </editor-fold>


    public LinearLayout getCustomView() {
        return customPanel;
    }
}
