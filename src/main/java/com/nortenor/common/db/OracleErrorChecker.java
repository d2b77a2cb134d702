/*
 * Subclass for the second and third DBMS_NAME entries. When the vendor code is 0 and the SQLState
 * matches none of the messages, it recovers a number from the exception message instead.
 */
package com.nortenor.common.db;

import java.sql.SQLException;

public class OracleErrorChecker extends ErrorChecker {

	public OracleErrorChecker(String dbmsName) {
		super(dbmsName);
	}
	
	public int check(SQLException ex)
	{
		int code = super.check(ex);
		
		if (code == NONE)
        {
            String exceptionMessage = ex.getMessage();
            
            if (null != exceptionMessage) {
            	// The five characters that begin four characters after the bundle prefix are
            	// parsed, so a run of 00942 gives 942. A message that is too short or not numeric
            	// there throws, and the code becomes ETC_ERROR.
            	int start = exceptionMessage.indexOf(Messages.getString("OracleErrorChecker.ora.code.prefix"));
                
                if (-1 != start) {
                    try {
                        code = Integer.parseInt(
                                exceptionMessage.substring(start + 4, start + 9));
                    } catch (Throwable t) {
                        code = ETC_ERROR;
                    }
                }
            }
            
            // A missing prefix, a null message or a parsed 0 all leave 0 here, and 0 becomes
            // ETC_ERROR, so NONE is never returned.
            code = code == 0 ? ETC_ERROR : code;
        }
		
        return code;
	}
	
	@Override
	public String getValidationQuery() {
		return Messages.getString("OracleErrorChecker.validate.query");
	}

	@Override
	public String getErrorText(int code) {
		String msg = null;
    	switch (code) {
    	case CONNECTION_ERROR:
    		msg = String.format(Messages.getString("OracleErrorChecker.connect.error.msg"), code);
    		break;
    	case QUERY_ERROR:
    	case ETC_ERROR:
    	default:
    		msg = String.format(Messages.getString("OracleErrorChecker.default.error.msg"),  code);
    		break;
    	}
        
    	return msg;
	}

}
