package com.nortenor.common.timer;

import java.util.Calendar;

/**
 * <code>MinuteTimerListener</code> class<br>
 * This is a super interface for all MINUTE timer listener.
 * 
 * @see com.nortenor.common.timer.SystemTimer 
 */
public interface MinuteTimerListener extends TimerListener 
{

	//////////////////////////////////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////////////////////////////////
	 
    /**
     * 분 단위 업데이트된 시간을 전달한다.
     * @param curTime 현재 시간(날짜 정보 포함.)
     * @param minute 분
     */
    void minuteUpdated(Calendar curTime, int minute);
}
