/*
 * Formats date-time values as SQL literals for a named DBMS and joins column names into a select
 * list. One shared instance, created lazily by getInstance, holds the current DBMS name and a
 * SimpleDateFormat. The overloads without a name use the stored one, and the Calendar and Date
 * forms funnel into the long overload, which formats the value and then quotes or wraps it.
 */
package com.nortenor.common.db;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBQueryFormer {
	public static final String DEFAULT_DB = "ms-sql";
	public static final SimpleDateFormat DEFAULT_FORMER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private static DBQueryFormer singleton = null;
	
	private String dbmsName = null;
	private SimpleDateFormat formatter;
	
	public static DBQueryFormer getInstance() {
		if(singleton == null) singleton = new DBQueryFormer();
		return singleton;
	}
	
	/**
	 * After the first call, the name argument overwrites the shared instance's DBMS name, so the
	 * last caller's name applies to everyone holding the instance.
	 */
	public static DBQueryFormer getInstance(String dbmsName) {
		if(singleton == null) singleton = new DBQueryFormer(dbmsName);
		else singleton.setDBName(dbmsName);
		
		return singleton;
	}

	private DBQueryFormer() {
		this.setDBName(DEFAULT_DB);
		this.formatter = DEFAULT_FORMER;
	}
	
	private DBQueryFormer(String dbmsName) {
		this.setDBName(dbmsName);
		this.formatter = DEFAULT_FORMER;
	}
	
	public boolean isOracle() {
		if(dbmsName == null) return false;
		return dbmsName.equalsIgnoreCase("oracle");
	}
	
	public String getDBName() {
		return this.dbmsName;
	}
	
	public void setDBName(String dbmsName) {
		this.dbmsName = dbmsName;
	}
	
	public String getDateTimeString(String dateTime) {
		return getDateTimeString(this.dbmsName, dateTime);
	}
	
	public String getDateTimeString(long timeInMillis) {
		return getDateTimeString(this.dbmsName, timeInMillis);
	}
	
	public String getDateTimeString(Calendar calendar) {
		return getDateTimeString(this.dbmsName, calendar.getTimeInMillis());
	}
	
	public String getDateTimeString(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return getDateTimeString(calendar);
	}
	
	/**
	 * An empty list yields "*", but a null list throws before the array overload's null check is
	 * reached.
	 */
	public String makeColumnListString(List<String> columnList) {
		return makeColumnListString(columnList.toArray(new String[0]));
	}
	
	/**
	 * A null or empty array gives "*". For example {"a","b","c"} gives "a,b,c".
	 */
	public String makeColumnListString(String[] columns) {
		String result = "";
		
		if(columns == null || columns.length == 0) result = "*";
		else {
			int pos = 0;
			while(pos < (columns.length - 1)) {
				result += columns[pos] + ",";
				pos++;
			}
			result += columns[pos];
		}
		
		return result;
	}
	
	/**
	 * This changes DEFAULT_FORMER itself, because formatter refers to it; the to_date mask added
	 * for oracle stays fixed regardless of this pattern.
	 */
	public void setFormat(String pattern) {
		this.formatter.applyPattern(pattern);
	}
	
	
	public String getDateTimeString(String dbmsName, Calendar calendar) {
		return getDateTimeString(dbmsName, calendar.getTimeInMillis());
	}
	
	/**
	 * With mysql, formatted text T becomes 'T', and with oracle it becomes to_date('T', ...).
	 * Unlike the String overload, an unrecognized name returns T unquoted, while a null name
	 * returns null.
	 */
	public String getDateTimeString(String dbmsName, long timeInMillis) {
		StringBuffer result = null;
		if(dbmsName != null) {
			Timestamp ts = new Timestamp(timeInMillis);
			result = new StringBuffer(formatter.format(ts));
			if(dbmsName.equalsIgnoreCase("ms-sql") || dbmsName.equalsIgnoreCase("mysql")) {
				result.insert(0,"'");
				result.append("'");
			}
			else if(dbmsName.equalsIgnoreCase("oracle")) {
				result.insert(0,"to_date('");
				result.append("', 'YYYY-MM-DD HH24:MI:SS')");
			}
		}
		
		return result == null ? null : result.toString();
	}
	
	/**
	 * ms-sql and mysql quote dateTime and oracle wraps it in to_date; others return null. dateTime
	 * is inserted exactly as given.
	 */
	public String getDateTimeString(String dbmsName, String dateTime) {
		String result = null;
		if(dbmsName != null) {
			if(dbmsName.equalsIgnoreCase("ms-sql") || dbmsName.equalsIgnoreCase("mysql"))
				result = "'"+dateTime+"'";
			else if(dbmsName.equalsIgnoreCase("oracle"))
				result = "to_date('"+dateTime+"', 'YYYY-MM-DD HH24:MI:SS')";
		}
		
		return result;
	}
}
