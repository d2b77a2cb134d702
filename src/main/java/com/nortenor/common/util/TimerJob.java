package com.nortenor.common.util;

/**
 * {@link TimerPool}에 등록되어 주기적으로 실행되는 작업.
 */
public interface TimerJob {
	/**
	 * 등록한 주기가 되면 호출된다.
	 */
	public void executeJob();
}
