/*
 * Shows a web page screen: it sets the status bar and layout, sizes the toolbar with the
 * "titleName" extra as its title, and places a WebFragment into R.id.web_view_fragment.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.view.ScrollWebView;

public class WebActivity extends BaseFragmentActivity {

    protected ScrollWebView webView;
    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(true);
        setContentView(R.layout.activity_web2);

        String titleName = getIntent().getStringExtra("titleName");

        View rootView = findViewById(R.id.root);
        setToolBarHeight(rootView, rootView.findViewById(R.id.toolbar), titleName);

        FragmentManager fragmentManager = getSupportFragmentManager();
        webFragment = (WebFragment) fragmentManager.findFragmentByTag(WebFragment.class.getSimpleName());
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none is found, which avoids a second copy. commitAllowingStateLoss lets
        // the add proceed even after state was saved, but then the add is not recorded in that
        // state.
        if (null == webFragment) {
            webFragment = new WebFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.web_view_fragment, webFragment, WebFragment.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
