/*
 * Subclass for the fourth DBMS_NAME entry: a NONE result from check becomes ETC_ERROR, and the
 * texts and validation query come from MySQLErrorChecker.* keys.
 */
package com.nortenor.common.db;

import java.sql.SQLException;

public class MySQLErrorChecker extends ErrorChecker {

	public MySQLErrorChecker(String dbmsName) {
		super(dbmsName);
	}

	@Override
	public int check(SQLException ex) {
		int code = super.check(ex);
        
        if (code == NONE)
        {
            code = ETC_ERROR;
        }
        
		return code;
	}

	@Override
	public String getValidationQuery() {
		return Messages.getString("MySQLErrorChecker.validate.query");
	}

	@Override
	public String getErrorText(int code) {
		String msg = null;
    	switch (code) {
    	case CONNECTION_ERROR:
    		msg = String.format(Messages.getString("MySQLErrorChecker.connect.error.msg"), code);
    		break;
    	case QUERY_ERROR:
    	case ETC_ERROR:
    	default:
    		// The code is appended to the default pattern and also passed as the format argument,
    		// so code 1064 puts the digits 1064 at the end of the pattern before formatting.
    		msg = String.format(Messages.getString("MySQLErrorChecker.default.error.msg") + code,  code);
    		break;
    	}
        
    	return msg;
	}

}
