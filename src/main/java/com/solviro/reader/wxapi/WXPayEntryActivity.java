/*
 * Receives the result WeChat sends back after a payment and rebroadcasts it under the action that
 * SiteTypeUtil supplies. onCreate passes the launching intent to the WeChat API object, which
 * dispatches it to onReq or onResp with this activity as handler. The activity finishes right away
 * without a layout.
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
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after a payment; the outcome goes on to the wallet's MoneyPayResultReceiver.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeiXinUtil.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Unlike the sign-in entry, every pay response is broadcast, whether it succeeded or not.
        // The "success" extra is true only for ERR_OK.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(SiteTypeUtil.getWxPayIntentFilterAction());
            intent.putExtra("success", resp.errCode == BaseResp.ErrCode.ERR_OK);
            // The cast holds because the type was checked above. prepayId lets the receiver match
            // the result to the order it started.
            intent.putExtra("prepayId", ((PayResp) resp).prepayId);
            sendBroadcast(intent);
        }
    }
}
