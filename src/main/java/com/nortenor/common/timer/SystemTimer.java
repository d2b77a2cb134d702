package com.nortenor.common.timer;

import java.util.Calendar;
import java.util.Timer;

/**
 * <code>SystemTimer</code> class <br>
 * This class is system timer. 
 * <li> The default resolution of this class is second.</li>
 * <li> Updates time and listener event per period.</li> 
 * <li> Time unit is second, minute and hour. (millisecond is not supported.)</li>
 *  
 */
public final class SystemTimer 
{

	//////////////////////////////////////////////////////////////////////
	// Constants
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * <code>TimerListener</code>를 등록하기 위한 초 단위 상수 값.
	 */
	public final static int ONE_SECOND 		= 1000;
	/**
	 * <code>TimerListener</code>를 등록하기 위한 분 단위 상수 값.
	 */
	public final static int ONE_MINUTE 		= 60 * ONE_SECOND;
	/**
	 * <code>TimerListener</code>를 등록하기 위한 시 단위 상수 값.
	 */
	public final static int ONE_HOUR 		= 60 * ONE_MINUTE;
	
	
	//////////////////////////////////////////////////////////////////////
	// Variables
	//////////////////////////////////////////////////////////////////////
	
	/**
     * 시스템 타이머 관리자 객체.
     * <br>유일한 객체.
     */
    private static SystemTimer singleton = null;
    
    /**
     * 스케줄링된 변화 시간을 받아서 timer listener 들에게 알려준다.
     */
    private Timer scheduler;
    
	/**
     * 시간 이벤트를 전달하는 초 timer.
     */
    private SecondTimer secondTimer;

    /**
     * 시간 이벤트를 전달하는 분 timer.
     */
    private MinuteTimer minuteTimer;

    /**
     * 시간 이벤트를 전달하는 시 간 timer.
     */
    private HourTimer hourTimer;
	
    /**
     * 스케줄러 중지 상태.
     */
    private boolean isStopped;
    /**
     * 해제 상태.
     */
    private boolean isDisposed;
    
	//////////////////////////////////////////////////////////////////////
	// Singleton getter
	//////////////////////////////////////////////////////////////////////

	/**
     * SystemTimer의 유일한 객체를 리턴한다.
     * @return SystemTimer 유일한 객체.
     */
	public final static SystemTimer getInstance() 
	{
	        if (null == singleton) {
	            singleton = new SystemTimer();
	        }
	        
	        return singleton;
	}
	
	//////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////

    /**
     * 생성자.
     */
    private SystemTimer()
    {
    	initTimer();    	
    }


    /**
     * 시간 객체를 초기화한다.
     */
    private void initTimer() 
    {
        secondTimer     = new SecondTimer();
        minuteTimer     = new MinuteTimer();
        hourTimer       = new HourTimer();
        
        isDisposed = false;
        isStopped = true;
        
        scheduler = new Timer("System Timer", true);
        resume();
    }
    

    /**
     * 해제된 객체에 대한 예외처리 함수.
     * @throws IllegalStateException SystemTimer가 이미 해제되었을 경우.
     */
    public void checkDisposeException() throws IllegalStateException 
    {
      if (isDisposed) {
        throw new IllegalStateException("SystemTimer is disposed!");
      }     
    }
    
  //////////////////////////////////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////////////////////////////////
    
    /**
     * 시간 객체 계산 및 업데이트를 재개한다.
     * @throws IllegalStateException SystemTimer가 이미 해제되었을 경우.
     */
    public void resume() throws IllegalStateException 
	{
    	checkDisposeException();
	    // 이미 시작되어 있는 지 여부 확인.    
	    if (isStopped) {
		    isStopped = false;
		   	  
		    /* 
		     * Timer 업데이트를 위해 schedule을 설정한다.
		     * 초단위 업데이트 정보를 등록한다. 1초의 자투리를 버리고 정확한 1초의 시점에서 동작할 수 있도록 보정.  			    
		     */
	    	Calendar cal = Calendar.getInstance();		    	
	    	cal.add(Calendar.MILLISECOND, ONE_SECOND - cal.get(Calendar.MILLISECOND));
	    	
	    	// second scheduler
	    	System.out.println(cal);
			scheduler.scheduleAtFixedRate(secondTimer.getTimerTask(), cal.getTime(), ONE_SECOND);
			
			/* 분단위 업데이트 정보를 등록한다. 1분의 자투리를 버리고 정확한 1분의 시점에서 동작할 수 
			 * 있도록 보정.
			 */		    	
			cal.add(Calendar.MINUTE, 1);
	    	cal.set(Calendar.SECOND, 0);
	    	cal.set(Calendar.MILLISECOND, 0);
	    	
			// minute scheduler
			scheduler.scheduleAtFixedRate(minuteTimer.getTimerTask(), cal.getTime(), ONE_MINUTE);
						
			/* 시간단위 업데이트 정보를 등록한다. 1시간의 자투리를 버리고 정확한 1시간의 시점에서 동작할 수
			 * 있도록 보정.
			 */		  
			if (0 != cal.get(Calendar.MINUTE)) {
				
		    	// remove minute remained time
		    	cal.add(Calendar.HOUR, 1);
		    	cal.set(Calendar.MINUTE, 0);		    	
			}
			
			// hour schedule
			scheduler.scheduleAtFixedRate(hourTimer.getTimerTask(), cal.getTime(), ONE_HOUR);
	    }		
    }
    
    /**
     * 시간 객체 계산 및 업데이트 관련 모든 schedule을 중지한다.
     * 내부 변수들은 초기화된다.
     * @throws IllegalStateException SystemTimer가 이미 해제되었을 경우.
     */
    public void stop() throws IllegalStateException 
    {				
    	checkDisposeException();    	
    	// 이미 시작되어 있는 지 여부 확인.    
        if (!isStopped) {   
            isStopped = true;
            // cancel all scheduled event
            scheduler.cancel();
            // purge cancelled job
            scheduler.purge();   
            // a cancelled Timer cannot be reused, so prepare a new one for resume()
            scheduler = new Timer("System Timer", true);
        	// initialize
            secondTimer.setInit(true);
            minuteTimer.setInit(true);
            hourTimer.setInit(true);           
        }
    }
    
    /**
     * 시간 객체를 해제한다.
     * <li> 해제 후 SystemTimer 객체를 사용할 수 없다. </li> 
     * <li> 객체를 사용하려면 다시 <code>getInstance()</code> 함수를 이용해서 객체를
     * 생성해야 한다.</li> 
     * <li> SystemTimer 객체가 해제된 후에는 내부 변수 타이머 객체의 가비지 컬렉션을 위해서
     * 해당 변수를 <code>null</code> 처리한다.</li>
     * 
     * @exception IllegalStateException SystemTimer가 이미 해제되었을 경우.
     */
    public void dispose() throws IllegalStateException 
    {
    	checkDisposeException();
    	    		
    	// stop schedule jobs
    	stop();

    	// 가비지 컬렉션을 도와주기 위해 제거한다.
    	removeAllTimerListeners(Calendar.SECOND);		
		removeAllTimerListeners(Calendar.MINUTE);		
		removeAllTimerListeners(Calendar.HOUR);
		
	    isDisposed = true;
        
	    // timer 객체 역시 garbage를 위해 null 처리
        scheduler = null;
        
        // singleton 제거.    
        singleton = null;
    }
    
    /**
     * 시간 정보를 업데이트 받을 TimerListener를 등록한다.
     * <br> 정지, 재시작 여부는 listener에 영향을 주지 않으나 dispose 후에는 재등록해야한다.
     * @param type 업데이트 받을 timer type.
     *        <li> Calendar.SECOND : 1초 단위 업데이트된 시간을 받을 timer listener.</li>
     *        <li> Calendar.MINUTE : 1분 단위 업데이트된 시간을 받을 timer listener.</li>
     *        <li> Calendar.HOUR, Calendar.HOUR_OF_DAY : 1시간 단위 업데이트된 시간을 받을 timer listener.</li>	        
     * @param listener 업데이트된 시간 정보를 받을 TimerListener. 단 timer type과 일치하는
     *        <code>secondTimerListener</code> , <code>minuteTimerListener</code> , <code>hourTimerListener</code>
     *        등을 상속받은 TimerListener만 등록이 가능하다.
	 * @return true : 성공, false : 실패.
	 * @throws IllegalStateException SystemTimer가 이미 해제되었을 경우.
     */
    public boolean addTimerListener(int type, TimerListener listener) throws IllegalStateException
    {
    	checkDisposeException();
    	
    	boolean isSuccess = true;
    	
        switch (type) {
        case Calendar.SECOND:
            if (listener instanceof SecondTimerListener) {
                secondTimer.addSecondTimerListener((SecondTimerListener) listener);
            } else {
                isSuccess = false;
            }
            break;

        case Calendar.MINUTE:
            if (listener instanceof MinuteTimerListener) {
                minuteTimer.addMinuteTimerListener((MinuteTimerListener) listener);
            } else {
                isSuccess = false;
            }
            break;

        case Calendar.HOUR:
        case Calendar.HOUR_OF_DAY:
            if (listener instanceof HourTimerListener) {
                hourTimer.addHourTimerListener((HourTimerListener) listener);
            } else {
                isSuccess = false;
            }
            break;            
        default:
        // 등록 실패.
            isSuccess = false;
            break;
        }

        return isSuccess;
    }

    /**
     * 시간 정보를 업데이트 받을 TimerListener를 제거한다.
     * @param type 업데이트 받을 timer type.
     *        <br> Calendar.SECOND : 1초 단위 업데이트된 시간을 받을 timer listener.
     *        <br> Calendar.MINUTE : 1분 단위 업데이트된 시간을 받을 timer listener.
     *        <br> Calendar.HOUR, Calendar.HOUR_OF_DAY : 1시간 단위 업데이트된 시간을 받을 timer listener.	        
     * @param listener 업데이트된 시간 정보를 받을 TimerListener. 단 timer type과 일치하는
     *        <code>secondTimerListener</code> , <code>minuteTimerListener</code> , <code>hourTimerListener</code>
     *        등을 상속받은 TimerListener만 등록이 가능하다.
     * @return 성공, 실패 
     */
    public boolean removeTimerListener(int type, TimerListener listener)
    {
    	checkDisposeException();
    	
    	boolean isSuccess = true;
    	
        switch (type) {
        case Calendar.SECOND:
            if (listener instanceof SecondTimerListener) {
                secondTimer.removeSecondTimerListener((SecondTimerListener) listener);
            } else {
                isSuccess = false;
            }
            break;

        case Calendar.MINUTE:
            if (listener instanceof MinuteTimerListener) {
                minuteTimer.removeMinuteTimerListener((MinuteTimerListener) listener);
            } else {
                isSuccess = false;
            }
            break;

        case Calendar.HOUR:
        case Calendar.HOUR_OF_DAY:
            if (listener instanceof HourTimerListener) {
                hourTimer.removeHourTimerListener((HourTimerListener) listener);
            } else {
                isSuccess = false;
            }
            break;     
            
        default:
            isSuccess = false;
            break;
        }

        return isSuccess;
    }
    

    /**
     * timer type에 등록되어 있는 모든 TimerListener 리스트를 제거한다.
     * @param type 업데이트 받을 timer type.
     *        <li> Calendar.SECOND : 1초 단위 업데이트된 시간을 받을 timer listener.</li>
     *        <li> Calendar.MINUTE : 1분 단위 업데이트된 시간을 받을 timer listener.</li>
     *        <li> Calendar.HOUR, Calendar.HOUR_OF_DAY : 1시간 단위 업데이트된 시간을 받을 timer listener.</li>	        
     * @throws IllegalStateException SystemTimer가 이미 해제되었을 경우. 	        
     */
    public void removeAllTimerListeners(int type) throws IllegalStateException
    {	  
    	 checkDisposeException();
    	 	
    	 switch (type)
    	 {
    	 	case Calendar.SECOND:
    	 		secondTimer.removeAllListeners();
    	 		break;
    	 	case Calendar.MINUTE:
    	 		minuteTimer.removeAllListeners();
    	 		break;
    	 	case Calendar.HOUR:
    	 	case Calendar.HOUR_OF_DAY:
    	 		hourTimer.removeAllListeners();
    	 		break;
    	 }
    }
    
}
