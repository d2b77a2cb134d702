package com.nortenor.common.timer;

/**
 * <code>TimerListener</code> 인터페이스.
 * 
 * @see com.nortenor.common.timer.SystemTimer
 */
public interface TimerListener
{
	// super interface for all timer listeners.
}
