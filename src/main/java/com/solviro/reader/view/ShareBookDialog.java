/*
 * Shows a ShareBookView as a full-width panel pinned to the bottom of the screen. setListener
 * hands the share listener straight to the view, which handles the target taps, while this dialog
 * handles only the cancel button.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

/**
 * The share panel as a dialog at the bottom of the screen; its cancel button closes it.
 */
public class ShareBookDialog extends android.app.Dialog implements View.OnClickListener {

    private final ShareBookView shareView;

    public ShareBookDialog(Context context, int theme) {
        super(context, theme);
        shareView = new ShareBookView(context);
        // The view sets no listener on this button itself, so closing on cancel is handled only
        // here.
        shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(shareView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height make the panel span the screen but rise only as high
            // as its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setListener(IShareBookListener listener) {
        shareView.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
