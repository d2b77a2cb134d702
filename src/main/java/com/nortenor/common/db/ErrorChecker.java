/*
 * Maps a SQLException to an int error code and gives each DBMS its own error text and validation
 * query. getInstance picks a subclass by the position of the name in DBConnectionInfo.DBMS_NAME.
 * The MSSQL, MySQL and Oracle checkers call check here first and then handle its NONE result or
 * vendor codes their own way. The four connection messages are read from the Messages bundle when
 * the class loads, and they are compared with the SQLState, not with the exception message.
 */
package com.nortenor.common.db;

import java.io.Serializable;
import java.sql.SQLException;

public abstract class ErrorChecker implements Serializable{
	static final long serialVersionUID = 1L;

	public final static int NONE = 0;
    public final static int QUERY_ERROR = 1;
    public final static int CONNECTION_ERROR = 2;
    public final static int INTEGRITY_ERROR = 3;
    public final static int ETC_ERROR = 99;
    
    public final static String MSG_CONNECTION_RESET_BY_PEER = Messages.getString("ErrorChecker.reset.by.peer");
    public final static String MSG_ERROR_ESTABLISH_SOCKET = Messages.getString("ErrorChecker.socket.establish.error");
    public final static String MSG_CONNECTION_LINK_FAIL = Messages.getString("ErrorChecker.connect.link.fail");
    public final static String MSG_CONNECTION_FAIL_DURING_TRANSACTION = Messages.getString("ErrorChecker.connect.fail.transaction");
    
    private String dbmsName = null;
    
    protected ErrorChecker(String dbmsName) {
    	this.dbmsName = dbmsName;
	}

	
	public String getDbmsName() {
		return dbmsName;
	}

	public abstract String getErrorText(int code);
    public abstract String getValidationQuery();
    
    /**
     * When the vendor code is 0, the result is CONNECTION_ERROR if the SQLState equals one of the
     * four MSG_ strings and NONE otherwise, including a null SQLState. Any other vendor code is
     * returned unchanged; for example, vendor code 6002 returns 6002.
     */
    public int check(SQLException ex) {
    	int code = NONE;
    	
        String sqlState = ex.getSQLState();
        
        
        if (ex.getErrorCode() == 0)
        {
            if (MSG_CONNECTION_RESET_BY_PEER.equals(sqlState)
                    || MSG_ERROR_ESTABLISH_SOCKET.equals(sqlState)
                    || MSG_CONNECTION_LINK_FAIL.equals(sqlState)
                    || MSG_CONNECTION_FAIL_DURING_TRANSACTION.equals(sqlState))
            {
                code = CONNECTION_ERROR;
            }
        }
        else
        {
            code = ex.getErrorCode();
        }
        
        return code;
    }
    
    /**
     * Returns null when DBMS_NAME is null, when no entry equals dbmsName (a null name included),
     * or when the match is past index 4. Indices 1 and 2 both give an Oracle checker.
     */
    public static ErrorChecker getInstance(String dbmsName) {
		int dbmsIndex = -1;
		
		if (DBConnectionInfo.DBMS_NAME == null) {
			return null;
		}
		for (int i=0; i < DBConnectionInfo.DBMS_NAME.length; i++) {
			if (DBConnectionInfo.DBMS_NAME[i].equals(dbmsName)) {
				dbmsIndex = i;
				break;
			}
		}
		
		ErrorChecker errorChecker = null;
		
		// index into DBConnectionInfo.DBMS_NAME
		switch (dbmsIndex) {
		case 0:
			errorChecker = new MSSQLErrorChecker(dbmsName);
			break;
		case 1:
		case 2:
			errorChecker = new OracleErrorChecker(dbmsName);
			break;
			
		case 3:
			errorChecker = new MySQLErrorChecker(dbmsName);
			break;
		case 4:
			errorChecker = new AltibaseErrorChecker(dbmsName);
			break;
		}
		
		return errorChecker;
	}
}
