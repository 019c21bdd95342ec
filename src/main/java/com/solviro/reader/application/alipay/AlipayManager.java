package com.solviro.reader.application.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import unnamed.AlipayPayTask;

/**
 * 支付宝支付: hands an order signed by the server to the Alipay SDK and shows how the payment
 * ended.
 */
public class AlipayManager implements Handler.Callback {

    private Activity activity;
    private Handler handler;

    public static Activity getActivity(AlipayManager manager) {
        return manager.activity;
    }

    public static Handler getHandler(AlipayManager manager) {
        return manager.handler;
    }

    public AlipayManager(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(this);
    }

    /**
     * The payment runs on its own thread, because the SDK call blocks until it ends.
     */
    public void pay(String orderInfo, String sign) {
        String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        new Thread(new AlipayPayTask(this, payInfo)).start();
    }

    /**
     * The SDK answers "resultStatus={9000};memo={...};result={...}": 9000 is paid, 8000 is still
     * being confirmed, anything else is not paid.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            String status = getResultStatus((String) msg.obj);
            String text;
            if ("9000".equals(status)) {
                text = "支付成功";
            } else if ("8000".equals(status)) {
                text = "支付结果确认中";
            } else {
                text = "支付失败";
            }
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private static String getResultStatus(String result) {
        if (result == null) {
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return "";
    }
}
