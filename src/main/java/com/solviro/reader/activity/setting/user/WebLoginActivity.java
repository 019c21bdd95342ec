/*
 * Loads a web third-party login page in the shared WebActivity and returns the verification URL to
 * the caller. The page's query depends on Constants.SITE_TYPE. When navigation reaches a URL
 * containing "/third/part/verfiy", the full URL is sent back under the extra "key" with result
 * code 1000, and the activity finishes instead of loading it.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;

public class WebLoginActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("登录");
    }

    @Override
    public String getLoadUrl() {
        // Only RUO_XIA sends fromAndroid=true, and SN_DREAM adds a state parameter; every other
        // site gets the same URL as RUO_CHU.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_XIA) {
            return Constants.ANDROID_REQUEST_URL + "/web2/qq/login?fromAndroid=true";
        } else if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            return Constants.ANDROID_REQUEST_URL + "/web2/qq/login?fromAndroid=false";
        } else if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            return Constants.ANDROID_REQUEST_URL + "/web2/qq/login?fromAndroid=false&state=sndream";
        } else {
            return Constants.ANDROID_REQUEST_URL + "/web2/qq/login?fromAndroid=false";
        }
    }

    @Override
    public boolean myShouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the WebView from loading this URL; all other URLs go to the base
        // handling.
        if (url.contains("/third/part/verfiy")) {
            Intent intent = new Intent();
            intent.putExtra("key", url);
            setResult(1000, intent);
            finish();
            return true;
        } else {
            return super.myShouldOverrideUrlLoading(webView, url);
        }
    }
}
