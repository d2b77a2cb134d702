/*
 * Repeats innerRun on its own thread while a run flag is set, waits on its own monitor while the
 * flag is cleared, and stops after terminate.
 */
package com.nortenor.common.util;

public abstract class CommonControllableThread extends Thread
{
	private boolean	isShouldRun = false;
	private boolean isTerminate = false; 

	public CommonControllableThread(String name)
	{
		super(name);
	}
	
	protected abstract void innerRun() throws Exception;
	
	public void run()
	{
		while(!isTerminate())
		{
			if(!isShouldRun()) continue;
			try
			{
				innerRun();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	synchronized public boolean isShouldRun()
	{
		// Waits until setShouldRun(true) notifies or the thread is interrupted, then returns the
		// flag so the loop rechecks it.
		if(!isShouldRun)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		return isShouldRun;
	}
	
	synchronized public void setShouldRun(boolean isShouldRun)
	{
		if(this.isShouldRun != isShouldRun)
		{
			this.isShouldRun = isShouldRun;			
			if(this.isShouldRun)
			{
				notify();				
			}
			else
			{
				// Interrupting lets a blocking call inside innerRun end early.
				interrupt();
			}
		}
	}
	
	public boolean isTerminate()
	{
		return isTerminate;
	}
	
	public void terminate()
	{
		isTerminate = true;
		
		interrupt();
	}
}
