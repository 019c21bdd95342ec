/*
 * Reacts to connectivity broadcasts. When the application reports a connection, it posts a delayed
 * task on the application's handler and asks the application to send the restart-check and
 * pre-download broadcasts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;

/**
 * 网络连接监听。网络连接后，进行一系列下载工作
 */
public class NetworkConnectionReceiver extends BroadcastReceiver{

	/** 传出的参数 */
	final ReaderApplication application;

	public NetworkConnectionReceiver(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast that arrives while disconnected is ignored; nothing runs until a later
		// broadcast finds the network connected.
		if (application.isNetworkConnected()) {// 网络已连接
			ReaderApplication.getHandler(application).postDelayed(new NetworkReceiverDelayTask(this), 10000L);
			// 发送断点续传broadcast
			application.sendRestartCheckTaskBroadCast(EnumServiceType.RESTART,500);
			// 开启预下载
			application.sendPreDownloadChapterBroadCast(500);
		}
	}
}
