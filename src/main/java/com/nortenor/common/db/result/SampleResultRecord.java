/*
 * A fixed two-column record of an int JobIndex and a String Name, built by SampleResult from each
 * row; column 0 is the index and column 1 is the name.
 */
package com.nortenor.common.db.result;


public class SampleResultRecord implements ResultRecord {
	public static final String[] COLUMN_NAME = {"JobIndex", "Name"};
	
	private int     index = -1;
	private String    name = null;

	public SampleResultRecord(int index, String name) {
		super();
		this.index = index;
		this.name = name;
	}

	@Override
	public Object getColumn(int columnIndex) {
		Object result = null;
		switch (columnIndex) {
		case 0:
			result = index;
			break;
		case 1:
			result = name;
			break;
		}
		return result;
	}

	/**
	 * Names must match exactly here, while getColumnIndex ignores case, so "jobindex" gives index
	 * 0 there but getColumn("jobindex") returns null.
	 */
	@Override
	public Object getColumn(String columnName) {
		if ( columnName == null )
			return null;
		
		if (columnName.equals(COLUMN_NAME[0])) {
			return index;
		} else if (columnName.equals(COLUMN_NAME[1])) {
			return name;
		}
		
		return null;
	}

	/**
	 * Returns a new array on each call, so changing it does not change the record.
	 */
	@Override
	public Object[] getRecordData() {
		return new Object[]{index, name};
	}

	@Override
	public int getColumnIndex(String fieldName) {
		int ans = -1;
		if( fieldName != null &&  fieldName.trim().length() > 0) {
			if( fieldName.equalsIgnoreCase(COLUMN_NAME[0]) ) {
				ans = 0;
			} else if( fieldName.equalsIgnoreCase(COLUMN_NAME[1]) ) {
				ans = 1;
			}
		}
		return ans;
	}


	@Override
	public String getColumnName(int fieldIndex) {
		String ans = null;
		
		switch (fieldIndex) {
		case 0:
			ans = COLUMN_NAME[0];
			break;
		case 1:
			ans = COLUMN_NAME[1];
			break;
		}
		
		return ans;
}

	@Override
	public int getColumnCount() {
		return 2;
	}

	/**
	 * A null name in column 1, or any index other than 0 or 1, leaves obj1 null and throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(ResultRecord other, int fieldIndex) {
        Object obj1 = getColumn(fieldIndex);
        Object obj2 = other.getColumn(fieldIndex);
        return ((Comparable)obj1).compareTo(obj2);
	}
}
