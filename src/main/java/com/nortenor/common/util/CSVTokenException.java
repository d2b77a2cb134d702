/*
 * Carries the position, name and text of a CSV field that failed, with a default message formatted
 * from those three values unless one is given. It extends Throwable, not Exception.
 */
package com.nortenor.common.util;

public class CSVTokenException extends Throwable
{
	public final static String DEFAULT_MSG = "%1d번째 토큰(%2s) 내용 : %3s 오류입니다.";

	/**
	 * Starts at zero, but every constructor overwrites it.
	 */
	private int		index = 0;
	private String	name;
	private String	content;
	
	public CSVTokenException(int index, String name, String content)
	{
		this(index, name, content, String.format(DEFAULT_MSG, index, name, content));
	}

	public CSVTokenException(int index, String name, String content, String message)
	{
		super(message);
		
		this.index = index;
		this.name = name;
		this.content = content;
	}
	
	public CSVTokenException(int index, String name, String content, Throwable cause)
	{
		this(index, name, content, String.format(DEFAULT_MSG, index, name, content), cause);
	}
	
	public CSVTokenException(int index, String name, String content, String message, Throwable cause)
	{
		super(message, cause);
		
		this.index = index;
		this.name = name;
		this.content = content;
	}
	
	public int getIndex()
	{
		return index;
	}

	public String getName()
	{
		return name;
	}

	public String getContent()
	{
		return content;
	}
}
