/*
 * Runs a payment off the UI thread: builds the SDK PayTask from the manager's activity, waits for
 * pay to return, then hands the raw result string to the manager's Handler as a message with what
 * set to 1.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.application.alipay.AlipayManager;

/**
 * 支付宝。用户支付的线程
 */
public class AlipayPayTask implements Runnable{

	final AlipayManager manager;
	/** 支付信息 */
	final String payInfo;
	
	
	public AlipayPayTask(AlipayManager manager,String payInfo) {
		this.manager = manager;
		this.payInfo = payInfo;
	}


	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(AlipayManager.getActivity(manager));
		// 调用支付接口
		String result = alipay.pay(payInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		AlipayManager.getHandler(manager).sendMessage(msg);
	}

}
