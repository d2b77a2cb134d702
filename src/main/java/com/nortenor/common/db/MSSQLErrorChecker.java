/*
 * Subclass for the first DBMS_NAME entry; it narrows the result of check and builds error text
 * from MSSQLErrorChecker.* keys in the Messages bundle.
 */
package com.nortenor.common.db;

import java.sql.SQLException;

public class MSSQLErrorChecker extends ErrorChecker {

	public MSSQLErrorChecker(String dbmsName) {
		super(dbmsName);
	}
	
	/**
	 * Vendor codes 6001, 6002 and 6005 become CONNECTION_ERROR, and NONE (vendor code 0 with no
	 * known SQLState) becomes ETC_ERROR, so NONE is never returned.
	 */
	public int check(SQLException ex)
	{
		int code = super.check(ex);
        
        // Only NONE and the three listed vendor codes reach the switch. CONNECTION_ERROR from the
        // SQLState test, and other vendor codes such as 208, pass through unchanged.
        if (code == NONE || code == 6001 || code == 6002 || code == 6005)
        {
        	// Prints the raw vendor code to standard output on every pass through this branch.
        	System.out.println(ex.getErrorCode());
            switch (ex.getErrorCode())
            {
                case  6001:
                case  6002:
                case  6005:
                    code = CONNECTION_ERROR;
                    break;
                
                default:
                    code = ETC_ERROR;
            }
        }
        
        return code;
	}
	
	@Override
	public String getValidationQuery() {
		return Messages.getString("MSSQLErrorChecker.validate.query");
	}

	@Override
	public String getErrorText(int code) {
		String msg = null;
    	// CONNECTION_ERROR uses the connect pattern, and every other code, vendor codes included,
    	// uses the default pattern; each pattern gets the code as its format argument.
    	switch (code) {
    	case CONNECTION_ERROR:
    		msg = String.format(Messages.getString("MSSQLErrorChecker.connect.error.msg"), code);
    		break;
    	case QUERY_ERROR:
    	case ETC_ERROR:
    	default:
    		msg = String.format(Messages.getString("MSSQLErrorChecker.default.error.msg"),  code);
    		break;
    	}
        
    	return msg;
	}

}
