/*
 * Runnable that holds the connection receiver; the receiver posts it with a ten-second delay.
 */
package unnamed;

class NetworkReceiverDelayTask implements Runnable{

	final NetworkConnectionReceiver receiver;
	
	NetworkReceiverDelayTask(NetworkConnectionReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
	}

}
