package com.nortenor.common.util.logging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;

public class PatternFormatter extends SimpleFormatter {
	public static final String DATETIME = "%dt";
	public static final String MSG = "%msg";
	public static final String LEVEL = "%lv";
	public static final String NAME = "%ln";
	public static final String THREAD_ID = "%ti";
	public static final String EXCEPTION = "%ex";
	public static final String CR_LF = "%lf";//replaced with the platform line separator

	private String TAB = "\\t";
	private String lineSeparator = System.getProperty("line.separator");
	private String pattern;
	private DateFormat formatter = null;

	public PatternFormatter(String pattern, DateFormat formatter) {
		setPattern(pattern);
		if (null == formatter) {
			this.formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		} else {
			this.formatter = formatter;
		}
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public synchronized String format(LogRecord record) {
		String result = pattern.replaceAll(DATETIME, formatter.format(new Date(record.getMillis())))
				.replaceAll(MSG, Matcher.quoteReplacement(record.getMessage()))
				.replaceAll(LEVEL, record.getLevel().getLocalizedName())
				.replaceAll(NAME, Matcher.quoteReplacement(record.getLoggerName()))
				.replaceAll(THREAD_ID, record.getThreadID()+"");
		if(record.getThrown() != null){
			result = result.replaceAll(EXCEPTION, Matcher.quoteReplacement(String.valueOf(record.getThrown().getLocalizedMessage())));
		} else {
			// a record without an exception leaves the token empty
			result = result.replaceAll(EXCEPTION, "");
		}		

		// Runs last, so a "%lf" inside the substituted text also becomes a line break. Every
		// formatted record ends with one line separator.
		return result.replaceAll(CR_LF, lineSeparator) + lineSeparator;
	}
}
