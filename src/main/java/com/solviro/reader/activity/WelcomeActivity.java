/*
 * Startup screen that checks a stored consent flag, then the network, before handing over to
 * ADActivity. onCreate either calls load at once or shows a privacy dialog, whose Sure button
 * saves the flag and calls load. When online, load posts a WelcomeMessageRunnable on the base
 * class's handler after SPLASH_DELAY. When offline, it shows a retry or exit dialog instead.
 * handleMessage does the hand-over: it starts ADActivity with a fade and finishes this activity.
 */
package com.solviro.reader.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.dialog.PrivacyDialog;

import unnamed.WelcomeExitListener;
import unnamed.WelcomeMessageRunnable;
import unnamed.WelcomeRetryListener;

/**
 * 启动页
 * <p/>
 * The first start asks for consent to the agreement and privacy pages. With the network up the
 * splash stays for a moment and then hands over to the ad page; without it a dialog offers retry
 * or exit.
 */
public class WelcomeActivity extends BaseFragmentActivity implements PrivacyDialog.OnPrivacyDialogClickListener {

    /**
     * Two seconds, in milliseconds, between a connected load and the posted runnable running.
     */
    private static final long SPLASH_DELAY = 2000L;

    /**
     * Static accessors give the helper objects built with this activity access to its private
     * handler and load step.
     */
    public static Handler getHandler(WelcomeActivity activity) {
        return activity.handler;
    }

    public static void reload(WelcomeActivity activity) {
        activity.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Read with a default of false, so the dialog appears until onSureClick has stored true.
        if (ConfigService.getBooleanValue("config_privacy_agreed", false)) {
            load();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setClickListener(this);
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        }
    }

    private void load() {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            handler.postDelayed(new WelcomeMessageRunnable(this), SPLASH_DELAY);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_friendly);
            builder.setMessage(R.string.network_check_error);
            builder.setPositiveButton("重试", new WelcomeRetryListener(this));
            builder.setNegativeButton("退出", new WelcomeExitListener(this));
            // Not cancelable, so back or an outside tap cannot dismiss it, and the user must
            // choose one of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A delayed message can arrive after the activity has closed or begun finishing; it is
        // consumed without opening the next screen.
        if (onDestory || isFinishing()) {
            return true;
        }
        startActivity(new Intent(this, ADActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the app from the splash; the pending hand-over is dropped with the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacksAndMessages(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRegisterClick() {
    }

    @Override
    public void onPrivacyClick() {
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onSureClick() {
        // Stored before load, so a later start skips the dialog even if this load finds no
        // network.
        ConfigService.saveValue("config_privacy_agreed", true);
        load();
    }
}
