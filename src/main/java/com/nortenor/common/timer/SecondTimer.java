package com.nortenor.common.timer;

import java.util.Calendar;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <code>SecondTimer</code> class<br>
 * This is a class for SECOND timer.
 * 
 * @see com.nortenor.common.timer.SystemTimer
 * @see com.nortenor.common.timer.SecondTimerListener 
 */
final class SecondTimer 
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
     * 초 시간 업데이트를 받고자 하는 객체들의 목록.
     */
    private Vector<SecondTimerListener> listeners;
    /**
     * 초 시간 객체 동기화.
     */
    private final ReentrantLock lock;
	
    /**
     * 생성자.
     */
    public SecondTimer() 
    {
        // default variables
        listeners = new Vector<SecondTimerListener>(10);
        lock = new ReentrantLock(true);
    }
    
    /**
     * Initialize flag setting.
     * @param initialized initialization flag
     */
    public void setInit(boolean initialized){
    	isInit = initialized;
    }
    
    /**
     * 초 단위로 실행될 <code>TimerTask</code> 객체 리턴.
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
	            	curTime.add(Calendar.SECOND, 1);
	            }
	            
	            fireTimeChangeEvent(curTime.get(Calendar.SECOND));				
			}
		};
	}
	
	/**
     * <code>SecondTimerListener</code> 객체를 등록한다.
     * @param listener 등록할 SecondTimerListener 객체.
     * @see com.nortenor.common.timer.SecondTimerListener
     */
    public void addSecondTimerListener(SecondTimerListener listener) 
    {
        lock.lock();
        listeners.add(listener);
        lock.unlock();
    }

    /**
     * <code>SecondTimerListener</code> 객체를 제거한다.
     * @param listener 제거할 SecondTimerListener 객체.
     * @see com.nortenor.common.timer.SecondTimerListener
     */
    public void removeSecondTimerListener(SecondTimerListener listener) 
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

	

    /**
     * 등록된 timer listener에게 초 시간 업데이트 이벤트를 전달.
     * @param second 초
     */
    private void fireTimeChangeEvent(int second) 
    {
        SecondTimerListener listener = null;
        
        lock.lock();
        
        // Released even when a listener throws, so later listener changes do not block.
        try {
            for (int i = listeners.size() - 1; i >= 0; --i) {
            	
                listener = listeners.get(i);
                listener.secondUpdated(curTime, second);
            }
        } finally {
            lock.unlock();
        }
    }
    
}
