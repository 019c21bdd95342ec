/*
 * Receives the result WeChat sends back after a sign-in request, and rebroadcasts the returned
 * authorization code under the action that SiteTypeUtil supplies. onCreate passes the launching
 * intent to the WeChat API object, which dispatches it to onReq or onResp with this activity as
 * handler. The activity then finishes without ever setting a layout.
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after a sign-in; the code goes on to the login screen's WeixinLoginReceiver.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeiXinUtil.APP_ID, false).handleIntent(getIntent(), this);
        // Finishing right after handleIntent keeps this invisible activity off the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or failed sign-ins (any errCode but ERR_OK) and other response types
        // send nothing, so the receiver only sees codes from successful sign-ins.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(SiteTypeUtil.getWxLoginIntentFilterAction());
            intent.putExtra("weixinCode", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
    }
}
