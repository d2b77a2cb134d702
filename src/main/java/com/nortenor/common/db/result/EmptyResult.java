/*
 * A Result with an empty list that ignores setResult, leaving the ResultSet unread and unclosed
 * and the error code as it was.
 */
package com.nortenor.common.db.result;

import java.sql.ResultSet;
import java.util.ArrayList;

public class EmptyResult extends Result {

	public EmptyResult() {
		super();
		recordList = new ArrayList<ResultRecord>();
	}

	@Override
	public void setResult(ResultSet resultSet, int errorCode) {
		return;
	}

}
