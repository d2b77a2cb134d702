package com.nortenor.common.timer;

import java.util.Calendar;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <code>HourTimer</code> class<br>
 * This is a class for HOUR timer.
 * 
 * @see com.nortenor.common.timer.SystemTimer
 * @see com.nortenor.common.timer.HourTimerListener 
 */
final class HourTimer 
{
	//////////////////////////////////////////////////////////////////////
	// Variables
	//////////////////////////////////////////////////////////////////////

	 /**
     * 최초 시작 여부.
     */
    private boolean isInit = true;
    /**
     * 현재 시간 정보.
     */
    private Calendar curTime = null;
    
    
	//////////////////////////////////////////////////////////////////////
	// Variables
	//////////////////////////////////////////////////////////////////////

	/**
     * 시간 업데이트를 받고자 하는 객체들의 목록.
     */
    private Vector<HourTimerListener> listeners;
    /**
     * 시간 객체 동기화.
     */
    private final ReentrantLock lock;
	
    	
	//////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////
    
    /**
     * 생성자.
     */
    public HourTimer() 
    {
        // default variables
        listeners = new Vector<HourTimerListener>(10);
        lock = new ReentrantLock(true);
    }

    //////////////////////////////////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////////////////////////////////
	
	/**
     * 시간 단위로 실행될 <code>TimerTask</code> 객체 리턴.
     * @return TimerTask 객체. (호출할 때마다 새 인스턴스를 리턴한다.)
     */
	public TimerTask getTimerTask() 
	{		
		return new TimerTask() {

			@Override
			public void run() {

				if (isInit) {
	            	curTime = Calendar.getInstance();
	            	setInit(false);
	            	
	            } else {
	            	curTime.add(Calendar.HOUR, 1);
	            }
	            
	            fireTimeChangeEvent(curTime.get(Calendar.HOUR_OF_DAY));				
			}
		};
	}
	
	/**
     * Initialize flag setting.
     * @param initialized initialization flag
     */
    public void setInit(boolean initialized){
    	isInit = initialized;
    }
    
    /**
     * <code>HourTimerListener</code> 객체를 등록한다.
     * @param listener 등록할 HourTimerListener 객체.
     * @see com.nortenor.common.timer.HourTimerListener
     */
    public void addHourTimerListener(HourTimerListener listener) 
    {
        lock.lock();
        listeners.add(listener);
        lock.unlock();
    }

    /**
     * <code>HourTimerListener</code> 객체를 제거한다.
     * @param listener 제거할 HourTimerListener 객체.
     * @see com.nortenor.common.timer.HourTimerListener
     */
    public void removeHourTimerListener(HourTimerListener listener) 
    {
        lock.lock();
        listeners.remove(listener);
        lock.unlock();
    }
    
    /**
     * 모든 TimerListener 정보를 제거한다.
     * 해제 작업 시 호출된다.
     */
    public void removeAllListeners()
    {
    	lock.lock();
    	listeners.clear();
    	lock.unlock();
    }
        
    
    //////////////////////////////////////////////////////////////////////
	// Private methods
	//////////////////////////////////////////////////////////////////////

    /**
     * 등록된 timer listener에게 시간 업데이트 이벤트를 전달.
     * @param hour 시간
     */
    private void fireTimeChangeEvent(int hour) 
    {
        HourTimerListener listener = null;
        
        lock.lock();
        
        // Released even when a listener throws, so later listener changes do not block.
        try {
            for (int i = listeners.size() - 1; i >= 0; --i) {
            	
                listener = listeners.get(i);
                listener.hourUpdated(curTime, hour);
            }
        } finally {
            lock.unlock();
        }
    }
    
}
