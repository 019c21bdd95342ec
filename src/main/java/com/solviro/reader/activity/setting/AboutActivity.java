/*
 * Shows the app's version name on an about screen and reveals the build channel after repeated
 * taps on one text view. onCreate builds the layout and attaches the tap listener. onClick counts
 * taps in an activity field and, from the fifth tap on, reads the channel through ManifestUtil and
 * shows it.
 */
package com.solviro.reader.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ManifestUtil;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Counts taps for the life of this activity instance; nothing resets it, so it starts again
     * from zero only when the activity is recreated.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.about_solviro);
        View rootView = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolBar, getString(R.string.setting_aboue));
        // Only the SN_DREAM site on API 19 or later gets a transparent toolbar; every other case
        // keeps the layout's colour.
        if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            if (Build.VERSION.SDK_INT >= 19) {
                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            }
        }

        findViewById(R.id.textView).setOnClickListener(this);
        TextView versionView = (TextView) findViewById(R.id.text_view_2);
        versionView.setText("当前版本：" + ReaderApplication.getVersionName());
    }

    @Override
    public void onClick(View v) {
        clickCount ++;
        // Greater than 4 means the fifth tap; every later tap reads and sets the channel again,
        // and a failure only prints the stack trace.
        if(clickCount > 4) {
            try {
                String channel = ManifestUtil.getChannel(this);
                TextView textView = (TextView) findViewById(R.id.text_view_1);
                textView.setVisibility(View.VISIBLE);
                textView.setText(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
