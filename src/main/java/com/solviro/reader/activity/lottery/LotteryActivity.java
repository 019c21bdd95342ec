/*
 * Opens a web page whose URL comes from the intent's loadUrl extra with a key query parameter
 * appended, holding the user id and device info joined by "#" and encrypted with RSACodeHelper.
 * hideReadModeView stores that URL in keyedUrl, getLoadUrl returns it in place of the plain URL,
 * and a default toolbar title is used only when title is empty.
 */
package com.solviro.reader.activity.lottery;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;

public class LotteryActivity extends WebActivity{

    private String keyedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate so keyedUrl is already filled for any getLoadUrl call made
        // during the parent's setup.
        hideReadModeView();
        super.onCreate(savedInstanceState);
        if(StringUtil.strIsNull(title)){
            setToolBarTitle(toolBar, getResources().getString(R.string.title_activity_lottery));

        }
    }

    // Appends the RSA-encrypted "userId#deviceInfo" key to the URL passed in the intent
    private void hideReadModeView(){

        Bundle bundle = getIntent().getExtras();
        ReaderApplication app = ReaderApplication.getInstance();
        String deviceInfo = app.getDeviceInfo();
        int myUserId = app.getMyUserId();
        RSACodeHelper rSACode = new RSACodeHelper();
        rSACode.initKey();
        // A fresh key pair is set up with initKey on every create before encrypting, so each visit
        // builds its key anew.
        String key = rSACode.encrypt(myUserId + "#" + deviceInfo);
        String loadUrl = (String)  bundle.get("loadUrl");
        keyedUrl = loadUrl + "?key=" + key;
     }
    
    @Override
    public String getLoadUrl(){
        return keyedUrl;
    }

}
