/*
 * A record backed by the name and value arrays it is given, held without copying, so every record
 * from one ResultProxy shares one names array.
 */
package com.nortenor.common.db.result;

public class ResultRecordProxy implements ResultRecord {
	static final long serialVersionUID = 1L;
	private String[] fieldNameList = null;
	private Object[] valueList = null;

	public ResultRecordProxy(String[] fieldNameList, Object[] valueList) {
		super();
		this.fieldNameList = fieldNameList;
		this.valueList = valueList;
	}

	@Override
	public Object getColumn(int index) {
		Object result = null;
		if (fieldNameList != null && valueList != null
				&& index >= 0 && index < fieldNameList.length) {
			result = valueList[index];
		}
		return result;
	}

	@Override
	public Object getColumn(String fieldName) {
		return getColumn(getColumnIndex(fieldName));
	}

	@Override
	public Object[] getRecordData() {
		return valueList;
	}

	/**
	 * Names match without regard to case and the first match wins; a null name or a null list
	 * gives -1.
	 */
	@Override
	public int getColumnIndex(String fieldName) {
		int index = -1;
		if (fieldNameList != null && fieldName != null) {
			for (int i=0; i < fieldNameList.length; i++) {
				if (fieldName.equalsIgnoreCase(fieldNameList[i])) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public String getColumnName(int index) {
		String result = null;
		
		if(index >= 0 && index < fieldNameList.length) {
			result = fieldNameList[index];
		}
		
		return result;
	}

	@Override
	public int getColumnCount() {
		return fieldNameList.length;
	}

	/**
	 * An index outside the values gives 0. Otherwise this record's value must be non-null and
	 * Comparable to the other's, or NullPointerException or ClassCastException is thrown.
	 */
	@Override
	public int compareTo(ResultRecord other, int fieldIndex) {
        if (fieldIndex >= 0 && fieldIndex < valueList.length) {
            Object obj1 = getColumn(fieldIndex);
            Object obj2 = other.getColumn(fieldIndex);
            
            return ((Comparable)obj1).compareTo(obj2);
        }
        return 0;
	}
}
