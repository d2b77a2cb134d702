/*
 * A ReentrantLock that exposes its owning thread for diagnostics.
 */
package com.nortenor.common.util;

import java.util.concurrent.locks.ReentrantLock;

public class CanvasLock extends ReentrantLock
{
	public CanvasLock()
	{
		super();
	}
	
	public CanvasLock(boolean isFair)
	{
		super(isFair);
	}

	public String getOwnerName()
	{
		if(null == getOwner())
		{
			return "Owner 없음";
		}
		
		return getOwner().getName();
	}
	
	@SuppressWarnings("rawtypes")
	public Class getOwnerClass()
	{
		if(null == getOwner())
		{
			return null;
		}
		
		// Returns the class of the owning Thread object, not of the code holding the lock.
		return getOwner().getClass();
	}
}
