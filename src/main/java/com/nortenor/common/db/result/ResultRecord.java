/*
 * Row access shared by every Result: values by position or by name, and a compareTo that orders
 * two rows on one column index for Result's sort.
 */
package com.nortenor.common.db.result;

import java.io.Serializable;

public interface ResultRecord extends Serializable{
    public Object getColumn(int index);

    public Object getColumn(String columnName);
    
    public Object[] getRecordData();
    
    public int getColumnCount();
    
    public int getColumnIndex(String fieldName);
    
    public String getColumnName(int fieldIndex);
    
    
    public int compareTo(ResultRecord other, int fieldIndex);

}
