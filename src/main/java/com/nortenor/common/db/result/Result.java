/*
 * Holds query rows: subclasses fill recordList in setResult, and callers walk the list with a
 * cursor or sort it by column. The cursor, position, starts at -1, before the first record. The
 * next, previous, first and last methods move it and return records, while fetch reads by index
 * without moving it. Sorting compares records through ResultRecord.compareTo on one column index.
 */
package com.nortenor.common.db.result;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;


public abstract class Result implements Serializable, Cloneable {
	protected List<ResultRecord> recordList = null;
    protected int errorCode = 0;
    protected transient int position = -1;

    /**
     * Merge sort on [low, high) that leaves its result in dest. Both arrays must start with the
     * same contents, because each level swaps their roles. Runs under 7 records use insertion
     * sort, and the merge takes from the left half on ties, so equal records keep their order.
     */
    private static final void mergeSort(ResultRecord[] src,
    		ResultRecord[] dest,
                                        int low,
                                        int high,
                                        int fieldIndex) {

        int length = high-low;

        if (length < 7) {
            for (int i=low; i<high; i++)
                for (int j=i; j>low && dest[j-1].compareTo(dest[j], fieldIndex)>0; j--)
                    swap(dest, j, j-1);
            return;
        }

        int mid = (low + high) >> 1;
        mergeSort(dest, src, low, mid, fieldIndex);
        mergeSort(dest, src, mid, high, fieldIndex);

        // When the last left record is not above the first right one, the halves are already in
        // order and are copied across whole.
        if (src[mid-1].compareTo(src[mid], fieldIndex) <= 0) {
           System.arraycopy(src, low, dest, low, length);
           return;
        }

        for(int i = low, p = low, q = mid; i < high; i++) {
            if (q >= high || p < mid && src[p].compareTo(src[q], fieldIndex) <= 0)
                dest[i] = src[p++];
            else
                dest[i] = src[q++];
        }
    }

    private static void swap(ResultRecord[] x, int a, int b) {
        ResultRecord t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
    
    /**
     * Sorts ascending and writes the records back by index. Descending order reverses that list,
     * so records with equal keys end up in the reverse of their old order.
     */
    protected void sort(int fieldIndex, boolean isAsc) {
        
        ResultRecord[] result = recordList.toArray(new ResultRecord[recordList.size()]);
        
        mergeSort(Arrays.copyOf(result, result.length), result, 0, result.length, fieldIndex);

        for (int i=0; i < result.length; i++) {
            recordList.set(i, result[i]);
        }
        if (!isAsc) {
            Collections.reverse(recordList);
        }
    }
	/**
	 * position is transient, so after deserialization it is set back to before the first record
	 * while the records and error code are kept.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        position = -1;
    }

    public Result(){
    	recordList = new LinkedList<ResultRecord>();
    }


    public int getErrorCode() {
        return errorCode;
    }
    
    public void setErrorCode(int code) {
        errorCode = code;
    }

    public void setResult(ResultSet resultSet) {
    	setResult(resultSet, 0);
    }
    abstract public void setResult(ResultSet resultSet, int errorCode);

	public List<ResultRecord> getResult() {
		return recordList;
	}

	public ResultRecord fetch(int index) {
		ResultRecord result = null;
		if ( index >= 0 && recordList.size() > index) {
			result = recordList.get(index);
		}
		return result;
	}

    public synchronized ResultRecord first() {
        ResultRecord result = null;
        if (recordList.size() > 0 && position >= -1) {
            position = 0;
            result = recordList.get(position);
        }
        return result;
    }
    
    public synchronized ResultRecord last() {
        ResultRecord result = null;
        if (recordList.size() > 0) {
            position = recordList.size() -1;
            result = recordList.get(position);
        }
        return result;
    }

    /**
     * From the start position of -1, the first call returns record 0. At the last record it
     * returns null and leaves position where it is.
     */
    public synchronized ResultRecord next() {
    	ResultRecord result = null;
    	if(position < recordList.size() - 1) {
    		position++;
    		result = recordList.get(position);
    	}
    	return result;
    }
    
    public synchronized ResultRecord previous() {
        ResultRecord result = null;
        if(position > 0) {
            position--;
            result = recordList.get(position);
        }
        return result;
    }

    /**
     * Returns up to cnt records before the cursor in forward order and moves onto the first of
     * them: position 5 with cnt 3 returns records 2, 3 and 4 and leaves position at 2. From -1 the
     * list is empty, but position becomes 0.
     */
    public synchronized List<ResultRecord> previous(int cnt) {
    	List<ResultRecord> lst = new ArrayList<ResultRecord>(cnt);
    	
        int tmp_position = position - cnt;
        
        if (tmp_position < 0) {
        	tmp_position = 0;
        }
        
        for (int i=tmp_position; i < position; i++) {
        	lst.add(recordList.get(i));
        }
        
        position = tmp_position;
        return lst;
    }

    /**
     * Returns at most cnt records after the cursor and moves onto the last one returned: position
     * -1, cnt 3 and two records return records 0 and 1 and leave position at 1.
     */
    public List<ResultRecord> next(int cnt) {
    	List<ResultRecord> lst = new ArrayList<ResultRecord>(cnt);
        int tmp_position = position + cnt;
        
        if (tmp_position > recordList.size() - 1) {
        	tmp_position = recordList.size() - 1;
        }
        
        for (int i=position + 1; i <= tmp_position; i++) {
        	lst.add(recordList.get(i));
        }
        
        position = tmp_position;
        return lst;
    }
    
    
    public int count(){
    	return recordList.size();
    }

    /**
     * The column index comes from the names in the first record. With ResultRecordProxy an unknown
     * name gives -1, which makes every pair compare equal and leaves the order unchanged.
     */
    public void sort(String fieldName, boolean isAsc) {
        if (null != recordList && recordList.size() > 0) {
            int fieldIndex = recordList.get(0).getColumnIndex(fieldName);
            sort(fieldIndex, isAsc);
            
        }
    }
	public void clear() {
		if( null != recordList )
			  recordList.clear();
	}
}
