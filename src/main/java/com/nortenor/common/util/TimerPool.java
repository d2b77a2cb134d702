package com.nortenor.common.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * {@link TimerJob}을 하나의 daemon timer thread에서 실행하는 singleton.
 */
public class TimerPool {

	private static TimerPool instance = null;

	private Timer timer = new Timer("TimerPool", true);

	private TimerPool() {
	}

	public static synchronized TimerPool getInstance() {
		if (instance == null) {
			instance = new TimerPool();
		}
		return instance;
	}

	/**
	 * @param interval 첫 실행까지, 그리고 반복 간격(ms)
	 * @param job 실행할 작업
	 * @param repeat true 이면 interval 마다 반복
	 */
	public void addTimerJob(long interval, final TimerJob job, boolean repeat) {
		TimerTask task = new TimerTask() {
			public void run() {
				try {
					job.executeJob();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		if (repeat) {
			timer.schedule(task, interval, interval);
		} else {
			timer.schedule(task, interval);
		}
	}
}
