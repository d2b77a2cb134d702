/*
 * Carries the number and text of a CSV line that failed, with a message formatted from both unless
 * one is given. It extends Throwable directly, so it is checked but not caught by catch blocks for
 * Exception.
 */
package com.nortenor.common.util;

public class CSVLineException extends Throwable
{
	public final static String DEFAULT_MSG = "%1s 번째 라인(%2s)에 오류가 있습니다.";

	private int		index;
	private String	content;
	
	public CSVLineException(int index, String content)
	{
		this(index, content, String.format(DEFAULT_MSG, index, content));
	}

	public CSVLineException(int index, String content, String message)
	{
		super(message);

		this.index = index;
		this.content = content;
	}
	
	public CSVLineException(int index, String content, Throwable cause)
	{
		this(index, content, String.format(DEFAULT_MSG, index, content), cause);
	}
	
	public CSVLineException(int index, String content, String message, Throwable cause)
	{
		super(message, cause);
		
		this.index = index;
		this.content = content;
	}
	
	public int getIndex()
	{
		return index;
	}

	public String getContent()
	{
		return content;
	}
}
