package com.nortenor.common.db.result;

import java.sql.ResultSet;

import com.nortenor.common.db.ErrorChecker;

public class SampleResult extends Result {
	static final long serialVersionUID = 1L;

	public SampleResult() {
		super();
	}

	/**
	 * Reads JobIndex with getInt, so SQL NULL becomes 0. Errors are printed, not thrown; they keep
	 * the rows read so far, close the set and set the error code to ETC_ERROR.
	 */
	@Override
	public void setResult(ResultSet resultSet, int errorCode) {
		setErrorCode(errorCode);
		
		if (resultSet == null) {
			return ;
		}
		
		try {
			while (resultSet.next()) {
					recordList.add(new SampleResultRecord(
							resultSet.getInt(SampleResultRecord.COLUMN_NAME[0]),
							resultSet.getString(SampleResultRecord.COLUMN_NAME[1])
					));
				}
				
			resultSet.close();
		} catch (Exception e) {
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
