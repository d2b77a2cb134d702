/*
 * Formats dates with SimpleDateFormat patterns and builds sequences of dates a fixed calendar step
 * apart. Instance methods use the formatter built from the stored pattern, while static ones build
 * a new formatter for each call. The sequence and millisecond methods share one static Calendar,
 * setting its time and then stepping it.
 */
package com.nortenor.common.util;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeStringGenerator
{
	public String formatString = null;
	public Format formatter = null;
	
	private static Calendar c = Calendar.getInstance();
	
	public DateTimeStringGenerator(String formatString)
	{
		setFormatString(formatString);
	}
	
	public void setFormatString(String formatString)
	{
		this.formatString = formatString;
		formatter = new SimpleDateFormat(formatString);
	}
	
	public String getFormattedString(Date date)
	{
		return formatter.format(date);
	}
	
	public static String getFormattedString(String formatString, Date date)
	{
		Format formatter = new SimpleDateFormat(formatString);
		return formatter.format(date);
	}
	
	/**
	 * Returns size strings, first startDate and then each interval units of field iType later;
	 * size must be at least 1. From 10:00 with MINUTE and 15, size 3 gives 10:00, 10:15, 10:30.
	 */
	public String[] getFormattedString1(int size, Date startDate, int iType, int interval)
	{
		String[] dateStrings = new String[size];
		
		c.setTimeInMillis(startDate.getTime());
		dateStrings[0] = getFormattedString(startDate);
		
		for(int i=1;i<size;i++)
		{
			c.add(iType, interval);
			dateStrings[i] = getFormattedString(c.getTime());
		}
		
		return dateStrings;
	}

	public static String[] getFormattedString2(int size, String formatString, Date startDate, int iType, int interval)
	{

		String[] dateStrings = new String[size];

		c.setTimeInMillis(startDate.getTime());
		dateStrings[0] = getFormattedString(formatString, startDate);
		
		for(int i=1;i<size;i++)
		{
			c.add(iType, interval);
			dateStrings[i] = getFormattedString(formatString, c.getTime());
		}
		
		return dateStrings;
	}
	
	public static String getFormattedString3(String formatString, long dateTimeInMillis)
	{
		
		c.setTimeInMillis(dateTimeInMillis);
		// Zeroing milliseconds makes 12:00:00.987 print as 12:00:00.000 when the pattern shows
		// them.
		c.set(Calendar.MILLISECOND, 0);
		
		return getFormattedString(formatString, c.getTime());
	}

	public static void main(String[] args)
	{
		// Prints 20 entries one minute apart, each showing day name, minutes, seconds and
		// milliseconds.
		DateTimeStringGenerator d = new DateTimeStringGenerator("E mm:ss.SSS");
		String[] s = d.getFormattedString1(20, new Date(), Calendar.MINUTE, 1);
		for(int i=0;i<s.length;i++)
		{
			System.out.println(">> " + s[i]);
		}
	}
}
