/*
 * Runnable that broadcasts the service-check action with the service type as a serializable "type"
 * extra, which receivers read back with getSerializableExtra. The type is fixed at construction,
 * so every run sends the same value.
 */
package unnamed;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;

/**
 * 服务状态发送广播
 */
public class ServiceCheckBroadcastTask implements Runnable{

	final ReaderApplication application;
	final EnumServiceType type;
	
	public ServiceCheckBroadcastTask(ReaderApplication application,
			EnumServiceType type) {
		this.application = application;
		this.type = type;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setAction("intent_filter_service_check");
		intent.putExtra("type", type);
		application.sendBroadcast(intent);
	}

}
