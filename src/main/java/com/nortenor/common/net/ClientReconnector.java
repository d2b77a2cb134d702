package com.nortenor.common.net;

import com.nortenor.common.NaruAssert;

import java.util.Vector;

/**
 * 지정한 {@link TcpClient}의 재접속을 retryCycle 주기로 시도하는 스레드
 */
public class ClientReconnector extends Thread {
	public static final int DEFAULT_EXPIRED_COUNT = 2;
	private Vector<ClientReconnectorListener> listeners;

	private TcpClient client;
	private int retryCount = -1;
	private int retryCycle = 1000;	// 1 seconds
	private int expiredCount = -1;
	private int currentCount = 0;
	private boolean isExpiredEventOccurred = false; 
	private boolean isTerminate;
	private boolean isShouldRun;
	private long failedDurationMillis;

	public ClientReconnector(TcpClient client) {
		NaruAssert.isNotNull(client);
		this.client = client;
		setName(client.getTargetNodeName() + " Reconnector");
		isTerminate = false;
		isShouldRun = false;
		listeners = new Vector<ClientReconnectorListener>(1);
	}
	
	public long getFailedDurationMillis() {
		return failedDurationMillis;
	}

	/**
	 * Attempts start about retryCycle ms apart. The remaining wait is rounded down to 100 ms, e.g.
	 * retryCycle 1000 and 250 ms elapsed give 750, so it sleeps 700.
	 */
	public void run() {
		long currentTimeMilli = System.currentTimeMillis();
		int elapsedTime = 0;
		while (!isTerminate()) {
			if (isShouldRun()) {
				currentTimeMilli = System.currentTimeMillis();
				long reconnectTime = currentTimeMilli;				
				reconnect();				
				elapsedTime = (int)(System.currentTimeMillis() - reconnectTime);
				try {
					// retryCycle에서 재접속에 걸린 시간을 뺀 만큼 대기한다.
					if (retryCycle > elapsedTime) {
						sleep((int) ((retryCycle-elapsedTime)/100) * 100);
					}
					
				} catch (Exception e) {
					// nothing to do
				}
				// After a success, reset() has already zeroed this value, so it then holds only
				// the last cycle's time.
				failedDurationMillis += System.currentTimeMillis() - currentTimeMilli;
			}
		}
	}
	
	/**
	 * Listeners hear of a success before the counters reset and the thread stops. Expiry fires
	 * once per failure streak. With expiredCount 2 it fires after the second failure in a row. An
	 * expiredCount of 0 or less turns expiry off.
	 */
	private void reconnect() {
			if (client.reconnect()) {
				fireRetrySucceeded();
				reset();
				setShouldRun(false); // disable thread
			} else {
				fireRetryFailed();
				currentCount++;
				if (!isExpiredEventOccurred) {
					if (expiredCount > 0) {
						if (currentCount >= expiredCount) {
							isExpiredEventOccurred = true;
							fireRetryCountExpired();
						}
					}
				}
			}
	}	

	public void setExpiredCount(int maxRetryCount) {
		this.expiredCount = maxRetryCount;
	}
	
	/**
	 * @return Returns the retryCycle.
	 */
	public int getRetryCycle() {
		return retryCycle;
	}

	/**
	 * Set retryCycle.
	 * 
	 * @param retryCycle The retryCycle to set.
	 */
	public void setRetryCycle(int retryCycle) {
		this.retryCycle = retryCycle;
	}

	/**
	 * Return retryCount.
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Set retryCount.
	 * 
	 * @param retryCount The retryCount to set.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Thread를 종료시킨다. Thread를 sleep 상태에서 깨움
	 */
	public void terminate() {
		// The interrupt wakes the thread from sleep() or from wait() in isShouldRun(), so the loop
		// sees the flag.
		isTerminate = true;
		interrupt();
	}
	
	/**
	 * This thread is terminated.
	 * 
	 * @return <code>true</code>, if this thread should end.<code>false</code>, otherwise.
	 */
	public boolean isTerminate() {
		return isTerminate;
	}

	/**
	 * isShouldRun의 값을 반환한다.
	 * 
	 * @return <code>true</code>, if this thread should be run. <code>false</code>, otherwise.
	 */
	synchronized public boolean isShouldRun() {
		// Waits at most once. After an interrupt it returns false, so run() checks isTerminate()
		// again.
		if (!isShouldRun) {
			try {
				wait();
			} catch (InterruptedException e) {
				// do nothing
			}
		}
		return isShouldRun;
	}

	/**
	 * isShouldRun의 값을 설정한다.
	 * <p>
	 * <code>true</code>로 설정될 경우 재접속 시도를 시작한다.
	 * 
	 * @param isShouldRun
	 */
	synchronized public void setShouldRun(boolean isShouldRun) {
		// Notifies only on a false-to-true change, which starts the attempts.
		if (this.isShouldRun != isShouldRun) {
			this.isShouldRun = isShouldRun;
			if (this.isShouldRun) {
				notify();
			}
		}
	}
	
	/**
	 * Add the ClientReconnectorListener.
	 * 
	 * @param listener
	 */
	public void addClientReconnectorListener(ClientReconnectorListener listener) {
		synchronized (listeners) {
			// Duplicate listeners are ignored.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Remove the ClientReconnectorListener.
	 * 
	 * @param listener
	 */
	public void removeClientReconnectorListener(ClientReconnectorListener listener) {
		synchronized (listeners) {
			listeners.removeElement(listener);
		}
	}
	
	/*=================================================================================
	 *  Private utility methods
	 *=================================================================================*/
	
	private void fireRetryCountExpired() {
		synchronized (listeners) {
			for (ClientReconnectorListener listener : listeners) {
				listener.reconnectCountExpired(client);
			}
		}
	}
	
	private void fireRetrySucceeded() {
		synchronized (listeners) {
			for (ClientReconnectorListener listener : listeners) {
				listener.reconnectSucceed(client);
			}
		}
	}
	
	private void fireRetryFailed() {
		synchronized (listeners) {
			for (ClientReconnectorListener listener : listeners) {
				listener.reconnectFailed(client);
			}
		}
	}
	
	private void reset() {
		failedDurationMillis = 0;
		currentCount = 0;
		isExpiredEventOccurred = false;
	}
}
