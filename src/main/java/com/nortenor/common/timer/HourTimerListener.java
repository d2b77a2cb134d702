package com.nortenor.common.timer;

import java.util.Calendar;

/**
 * <code>HourTimerListener</code> class<br>
 * This is a super interface for all HOUR timer listener.
 * 
 * @see com.nortenor.common.timer.SystemTimer 
 */
public interface HourTimerListener extends TimerListener 
{

	//////////////////////////////////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////////////////////////////////
	 
    /**
     * 시간 단위 업데이트된 시간을 전달한다.
     * @param curTime 현재 시간(날짜 정보 포함.)
     * @param hour 시간
     */
    void hourUpdated(Calendar curTime, int hour);
}
