/*
 * Fills recordList from a JDBC ResultSet as ResultRecordProxy rows that all share this object's
 * fields array, then closes the set. With no fields given, the column names come from the metadata
 * of the first row; with fields given, only those columns are read, by name. fields is kept after
 * the first load, so a later setResult reads just those names.
 */
package com.nortenor.common.db.result;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import com.nortenor.common.db.ErrorChecker;

public class ResultProxy extends Result {
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private String[] fields = null;
	
	public ResultProxy() {}
	
	public ResultProxy(String[] fields) {
		super();
		this.fields = fields;
	}
	
	/**
	 * Records already built keep their own reference to the old names array.
	 */
	@Override
	public void clear() {
		super.clear();
		this.fields = null;
	}


	@Override
	public void setResult(ResultSet resultSet, int errorCode) {
		setErrorCode(errorCode);
		
		if (resultSet == null) {
			return ;
		}
		
		try {
			Object[] vals = null;
			// In this mode numbers are converted only when there is more than one column. Scale 0
			// with precision under 10 gives Integer, other scale-0 values give Long, and the rest
			// give Float, so 12345 becomes Integer 12345 and 12.5 becomes Float 12.5. A single
			// column keeps the object the driver returns.
			if (fields == null) {
				ResultSetMetaData rsmd = null;
				int cols = 0;
				boolean isFirst = true;
				
				while (resultSet.next()) {
					rsmd = resultSet.getMetaData();
					cols = 0;
					if ( rsmd != null )
						cols = rsmd.getColumnCount();
					
					// Rows whose metadata reports no columns are skipped.
					if (cols > 0) {
						if (cols > 1) {
							vals = new Object[cols];
							if ( null == fields ) {
								fields = new String[cols];
							}
							for (int i=1; i <= cols; i++) {
								vals[i-1] = resultSet.getObject(rsmd.getColumnName(i));
								if (vals[i-1] instanceof BigDecimal) {
									BigDecimal bd = ((BigDecimal) vals[i-1]);
									if ( bd.scale() == 0) {
										if ( bd.precision() < 10 ) {
											vals[i-1] = bd.intValue();
										} else {
											vals[i-1] = bd.longValue();
										}
									} else {
										vals[i-1] = bd.floatValue();
									}
								}
								if ( isFirst ) {
									fields[i-1] = rsmd.getColumnName(i);
								}
							}
						
						} else {
							vals = new Object[1];
							
							if ( null == fields ) {
								fields = new String[1];
							}
							vals[0] = resultSet.getObject(rsmd.getColumnName(1));
							if ( isFirst ) {
								fields[0] = rsmd.getColumnName(1);
							}
						}
						isFirst = false;
						recordList.add(new ResultRecordProxy(fields, vals));
					}
				}
			} else {
				while ( resultSet.next()) {
					vals = new Object[fields.length];
					Object obj = null;
					for (int i=0; i < fields.length; i++) {
						obj = resultSet.getObject(fields[i]);
						// Timestamps become text in yyyy-MM-dd HH:mm:ss form, and other values are
						// stored as the driver returns them.
						if (obj instanceof Timestamp) {
							// The formatter is shared by every proxy, so one thread formats at a time.
							synchronized (formatter) {
								obj = formatter.format((Timestamp) obj);
							}
						}
						vals[i] = obj;
					}
					
					recordList.add(new ResultRecordProxy(fields, vals));
				}
			}
			
			resultSet.close();
		} catch (Exception e) {
			// The rows read so far stay. The error is printed, not thrown: the set is closed and
			// the error code becomes ETC_ERROR, so the caller sees the result is incomplete.
			e.printStackTrace();
			setErrorCode(ErrorChecker.ETC_ERROR);
			try {
				resultSet.close();
			} catch (Exception ce) {
			}
			return;
		}
	}
}
