/*
 * Turns an SQLException into an Altibase error code through the shared ErrorChecker logic, and
 * takes the Altibase validation query and error texts from the message bundle.
 */
package com.nortenor.common.db;

import java.sql.SQLException;

public class AltibaseErrorChecker extends ErrorChecker {

	public AltibaseErrorChecker(String dbmsName) {
		super(dbmsName);
	}

	/**
	 * NONE becomes ETC_ERROR. Nonzero vendor codes pass through unchanged.
	 */
	@Override
	public int check(SQLException ex) {
		int code = super.check(ex);
        
        // Per the tests, an exception with state HY000 and vendor code 0 is the kind that ends up
        // here.
        if (code == NONE)
        {
            code = ETC_ERROR;
        }
        
		return code;
	}

	@Override
	public String getValidationQuery() {
		return Messages.getString("AltibaseErrorChecker.validate.query");
	}

	@Override
	public String getErrorText(int code) {
		String msg = null;
    	// Only CONNECTION_ERROR gets its own text; any other code, e.g. 99, uses the default
    	// message and reads "Altibase error (code 99)".
    	switch (code) {
    	case CONNECTION_ERROR:
    		msg = String.format(Messages.getString("AltibaseErrorChecker.connect.error.msg"), code);
    		break;
    	default:
    		msg = String.format(Messages.getString("AltibaseErrorChecker.default.error.msg"),  code);
    		break;
    	}
        
    	return msg;
	}

}
