package com.nortenor.common.timer;

import java.util.Calendar;

/**
 * <code>SecondTimerListener</code> class<br>
 * This is a super interface for all SECOND timer listener.
 * 
 * @see com.nortenor.common.timer.SystemTimer 
 */
public interface SecondTimerListener extends TimerListener 
{

	//////////////////////////////////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////////////////////////////////
	 
    /**
     * 초 단위 업데이트된 시간을 전달한다.
     * @param curTime 현재 시간(날짜 정보 포함.)
     * @param second 초
     */
    void secondUpdated(Calendar curTime, int second);
}
