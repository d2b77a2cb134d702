/*
 * Describes a database connection that JAXB can read and write as a DatabaseConnectionInfo XML
 * element, and turns it into JDBC driver names, URLs and live connections. A static block loads
 * parallel per-DBMS tables and pool settings from a resource bundle named after the class, and the
 * helpers look up those tables by DBMS position, so the bundle order fixes each index. Static
 * overloads take every connection parameter as an argument, while the instance methods read the
 * object's fields. Setters that store a new value raise a change flag, which readResolve and the
 * constructor clear.
 */
package com.nortenor.common.db;

import com.nortenor.common.util.StringUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name="DatabaseConnectionInfo")
@XmlAccessorType (XmlAccessType.FIELD) 
public class DBConnectionInfo implements Serializable {
	static final long serialVersionUID = 1L;
	
	public static final String[]	CONNECTION_TYPE_NAME = {"직접 연결", "ODBC 연결"};
	// The four tables are parallel: position i holds the values read from the keys with suffix
	// i+1, so DBMS_NAME[2], DRIVER_NAME[2], SERVICE_PORT[2] and SERVER_URL[2] all come from keys
	// ending in 3.
	public static final String[]	DBMS_NAME;
	public static final int[]		SERVICE_PORT;
	public static final String[]	DRIVER_NAME;
	// Holds either a prefix that address, ':' and port are appended to, or, for the one entry
	// built with String.format, a pattern that takes two address/port pairs and a database name.
	private static final String[]	SERVER_URL;

	public static final int DIRECT_CONNECTION = 0;	// 반드시 CONNECTION_TYPE_NAME의 index와 일치
	public static final int ODBC_CONNECTION = 1;
	
	public static final int INIT_CONNECTION;
	public static final int MAX_CONNECTION;	
	public static final int WAIT_TIME;
	public static final int QUERY_LOG;
	
	static {
		// The bundle is looked up by the class's fully qualified name; a missing bundle or key, or
		// a count that does not parse as an int, makes class initialization fail.
		ResourceBundle resourceBundle = ResourceBundle.getBundle(DBConnectionInfo.class.getName());
		int length = Integer.parseInt(resourceBundle.getString("driver_count"));
		
		DBMS_NAME = new String[length];
		SERVICE_PORT = new int[length];
		DRIVER_NAME = new String[length];
		SERVER_URL = new String[length];
		
		for(int i=0;i < length; i++) {
			DBMS_NAME[i] = resourceBundle.getString("db_name" +(i+1));
			DRIVER_NAME[i] = resourceBundle.getString("driver_name" +(i+1));
			// Only the port may be absent or malformed: any failure here falls back to 1234
			// instead of aborting class loading.
			try {
				SERVICE_PORT[i] = Integer.parseInt(resourceBundle.getString("default_port" +(i+1)));
			}catch(Exception e) {
				SERVICE_PORT[i] = 1234; 
			}
			SERVER_URL[i] = resourceBundle.getString("server_url" +(i+1));
		}
		INIT_CONNECTION = Integer.parseInt(resourceBundle.getString("init_connections"));
		MAX_CONNECTION = Integer.parseInt(resourceBundle.getString("max_connections"));
		WAIT_TIME = Integer.parseInt(resourceBundle.getString("wait_time"));
		QUERY_LOG = Integer.parseInt(resourceBundle.getString("queryLog"));
	}
	
	// The match is exact and case-sensitive; an unknown name or null gives -1.
	public static int findDBMSIndex(String selectedString) {
		for(int i=0;i < DBMS_NAME.length; i++) {
			if(DBMS_NAME[i].equals(selectedString)) {
				return i;
			}
		}
		return -1;
	}
	
	// ODBC ignores index and uses the JDBC-ODBC bridge class; for a direct connection, index -1
	// (as findDBMSIndex returns for an unknown name) yields null.
	public static String getDriverName(int connectType, int index) {
		String driverName = null;
		if(connectType == ODBC_CONNECTION) {	
			driverName = "sun.jdbc.odbc.JdbcOdbcDriver";
		}else {
			if(-1 != index) {
				driverName = DRIVER_NAME[index];
			}
		}
		return driverName;
	}
	
	// dbmsTypeName picks the URL shape while index picks the prefix, so both must name the same
	// entry. With address " h1 ", port 5000 and dbName "d", the branches that append a database
	// give SERVER_URL[index] + "h1:5000/d", and the one that does not gives SERVER_URL[index] +
	// "h1:5000". The String.format branch passes the address untrimmed and uses it for both hosts.
	// An unmatched name returns null.
	public static String getServerURL(int connectType, int index, String dbmsTypeName, String dbName, String address, int port) {
		String url = null;
		if(connectType == ODBC_CONNECTION) {	
			url = "jdbc:odbc:" +dbName;
		}else {
			if("Oracle".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address.trim() +":" +port +"/" +dbName;
			}else if("MS-SQL".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address.trim() +":" +port;
			}else if("MySQL".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address.trim() +":" +port +"/" +dbName;
			}else if("Oracle(RAC)".equals(dbmsTypeName)) {
				url = String.format(SERVER_URL[index], address, port, address, port, dbName);
			}else if("Altibase".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address.trim() +":" +port +"/" +dbName;
			}
		}
		return url;
	}
	
	// Only the String.format branch uses address2, as the second host; every other branch builds
	// from address1 alone.
	public static String getServerURL(int connectType, int index, String dbmsTypeName, String dbName, String address1, String address2, int port) {
		String url = null;
		if(connectType == ODBC_CONNECTION) {	
			url = "jdbc:odbc:" +dbName;
		}else {
			if("Oracle".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address1.trim() +":" +port +"/" +dbName;
			}else if("MS-SQL".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address1.trim() +":" +port;
			}else if("MySQL".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address1.trim() +":" +port +"/" +dbName;
			}else if("Oracle(RAC)".equals(dbmsTypeName)) {
				url = String.format(SERVER_URL[index], address1, port, address2, port, dbName);
			}else if("Altibase".equals(dbmsTypeName)) {
				url = SERVER_URL[index] +address1.trim() +":" +port +"/" +dbName;
			}
		}
		return url;
	}
	
	public static Connection getConnection(int connectType, int dbmsTypeIndex, String dbmsTypeName,
			String databaseName, String address, int port) throws Exception {
		return getConnection(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address, port, null, null);
	}

	// The driver class is loaded first so that it can register with DriverManager. A non-null id
	// sends user and password properties, and password must then be non-null because Properties
	// rejects null values.
	public static Connection getConnection(int connectType, int dbmsTypeIndex, String dbmsTypeName,
			String databaseName, String address, int port, String id, String password) throws Exception {
		Connection conn = null;
		Class.forName(getDriverName(connectType, dbmsTypeIndex));
		if(null != id) {
			Properties info = new Properties();
			info.setProperty("user", id);
			info.setProperty("password", password);
			conn = DriverManager.getConnection(getServerURL(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address, port), info);
		}else {
			conn = DriverManager.getConnection(getServerURL(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address, port));
		}
		return conn;
	}
	
	// Without an id, address2 is never consulted. With an id, an index outside 0–4 matches no case
	// and the method returns null.
	public static Connection getConnection(int connectType, int dbmsTypeIndex, String dbmsTypeName,
			String databaseName, String address1, String address2, int port, String id, String password) throws Exception {
		Connection conn = null;
		Class.forName(getDriverName(connectType, dbmsTypeIndex));
		if(null != id) {
			Properties info = new Properties();
			info.setProperty("user", id);
			info.setProperty("password", password);
			// This switch relies on the bundle order. Indices 0, 1 and 3 retry on address2, and
			// indices 2 and 4 use the two-address URL.
			switch(dbmsTypeIndex) {
			case 0:
			case 1:
			case 3:
			{
				// fall back to the secondary address when the primary one fails
				try {
					conn = DriverManager.getConnection(getServerURL(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address1, port), info);
				}catch(Exception e) {
					conn = DriverManager.getConnection(getServerURL(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address2, port), info);
				}
				break;
			}
			case 2:
			case 4:
				conn = DriverManager.getConnection(getServerURL(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address1, address2, port), info);
				break;
			}
			
		}else {
			conn = DriverManager.getConnection(getServerURL(connectType, dbmsTypeIndex, dbmsTypeName, databaseName, address1, port));
		}
		return conn;
	}
	
	public static int testConnection(int connectType, int index, String dbmsTypeName,
			String databaseName, String address, int port) {
		return testConnection(connectType, index, dbmsTypeName, databaseName, address, port, null, null);
	}

	// Returns 0 on success. On an SQLException it returns the checker's code, and it returns -1
	// for any other exception, or for an SQLException over ODBC, where no checker exists. The
	// validation query runs only when a checker exists.
	public static int testConnection(int connectType, int index, String dbmsTypeName,
			String databaseName, String address, int port, String id, String password) {
		ErrorChecker checker = null;
		if(connectType != ODBC_CONNECTION) {	
			// This lookup sits outside the try, so an index of -1 throws
			// ArrayIndexOutOfBoundsException instead of returning -1.
			checker = ErrorChecker.getInstance(DBMS_NAME[index]);
		}
		
		try {
			Class.forName(getDriverName(connectType, index));
			Connection conn = null;
			if(null != id) {
				Properties info = new Properties();
				info.setProperty("user", id);
				info.setProperty("password", password);
				conn = DriverManager.getConnection(getServerURL(connectType, index, dbmsTypeName, databaseName, address, port), info);
			}else {
				conn = DriverManager.getConnection(getServerURL(connectType, index, dbmsTypeName, databaseName, address, port));
			}

			if(null != checker) {
				Statement stmt = conn.createStatement();
				// Running the validation query confirms that the server answers a statement, not
				// just the login; an SQLException it raises is classified by check, as a connect
				// failure would be.
				stmt.execute(checker.getValidationQuery());
				stmt.close();
				conn.close();
			}
			return 0;
		}catch (SQLException e) {
			if(null != checker) {
				return checker.check(e);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static int testConnection(int connectType, int index, String dbmsTypeName,
			String databaseName, String address1, String address2, int port, String id, String password) {
		ErrorChecker checker = null;
		if(connectType != ODBC_CONNECTION) {	
			checker = ErrorChecker.getInstance(DBMS_NAME[index]);
		}
		
		try {
			Class.forName(getDriverName(connectType, index));
			Connection conn = null;
			if(null != id) {
				Properties info = new Properties();
				info.setProperty("user", id);
				info.setProperty("password", password);
				
				switch(index) {
				case 0:
				case 1:
				case 3:
				{
					// fall back to the secondary address when the primary one fails
					try {
						conn = DriverManager.getConnection(getServerURL(connectType, index, dbmsTypeName, databaseName, address1, port), info);
					}catch(Exception e) {
						conn = DriverManager.getConnection(getServerURL(connectType, index, dbmsTypeName, databaseName, address2, port), info);
					}
					break;
				}
				case 2:
				case 4:
					conn = DriverManager.getConnection(getServerURL(connectType, index, dbmsTypeName, databaseName, address1, address2, port), info);
					break;
				}
				
			}else {
				conn = DriverManager.getConnection(getServerURL(connectType, index, dbmsTypeName, databaseName, address1, port));
			}

			if(null != checker) {
				Statement stmt = conn.createStatement();
				stmt.execute(checker.getValidationQuery());
				stmt.close();
				conn.close();
			}
			return 0;
		}catch (SQLException e) {
			if(null != checker) {
				return checker.check(e);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	// Written as the isODBC attribute, but it holds the connection-type constant 0 or 1.
	@XmlAttribute(name="isODBC")
	private int connectType;
	
	@XmlElement(name = "DSN", required = false)
	private String dsnName;
	
	
	@XmlAttribute(name="DBMS")
	private String dbmsTypeName;
	@XmlElement(name = "DBName", required = false)
	private String databaseName;
	@XmlElement(name = "Address", required = false)
	private String address;
	
	// When true, the instance URL getters use secondaryAddress, and equals compares it; otherwise
	// it is ignored.
	@XmlAttribute(name="Redundant")
	private boolean isUseRedundancy;
	@XmlElement(name = "SecondaryAddress", required = false)
	private String secondaryAddress;
	
	@XmlElement(name = "Port")
	private int servicePort;
	
	// Because the default is non-null, a new instance takes the credential path in testConnection
	// and getConnection until setID(null) is called.
	@XmlElement(name = "UserID", required = false)
	private String id = "userid";
	@XmlElement(name = "UserPassword", required = false)
	private String password = null;
	
	private transient int dbmsType;
	
	// Transient dirty flag that equals ignores; each field setter sets it only when it stores a
	// different value.
	private transient boolean isChanged;
	
	private void initialize() {
		connectType = DIRECT_CONNECTION;
		
		dbmsTypeName = DBMS_NAME[0];
		servicePort = SERVICE_PORT[0];
		
		readResolve();
	}
	
	// Java serialization calls readResolve after deserializing, which restores the transient index
	// and clears the flag. JAXB fills the fields directly after the constructor, so an
	// unmarshalled object starts unchanged and keeps index 0 until getDriverName or a URL getter
	// recomputes it.
	Object readResolve() {
		dbmsType = findDBMSIndex(dbmsTypeName);
		isChanged = false;
		return this;
	}
	
	public DBConnectionInfo() {
		initialize();
	}
	
	public int getConnectType() {
		return connectType;
	}

	// Values other than the two constants are ignored, leaving the type and the flag unchanged.
	public void setConnectType(int connectType) {
		if(this.connectType != connectType) {
			switch(connectType) {
			case DIRECT_CONNECTION:
			case ODBC_CONNECTION:
				this.connectType = connectType;
				setChanged(true);
				break;
			}
		}
	}

	public String getDbmsTypeName() {
		return dbmsTypeName;
	}

	// An equal string in a different object still runs the search. A found name is stored as the
	// table's own instance together with its index; an unknown name leaves both fields as they
	// were but still marks the object changed.
	public void setDbmsTypeName(String dbmsTypeName) {
		if(DBMS_NAME != null && this.dbmsTypeName != dbmsTypeName) {
			for(int i=0; i < DBMS_NAME.length; i++) {
				if(DBMS_NAME[i].equals(dbmsTypeName)) {
					this.dbmsTypeName = DBMS_NAME[i];
					dbmsType = i;
					break;
				}			
			}
			setChanged(true);
		}
	}

	// dbmsType is recomputed on each call, so a name set through JAXB is honoured; a connection
	// type that is neither constant gives null.
	public String getDriverName() {
		String driverName = null;
		if(connectType == DIRECT_CONNECTION) {	
			dbmsType = findDBMSIndex(dbmsTypeName);	
			driverName = DRIVER_NAME[dbmsType];
		}else if(connectType == ODBC_CONNECTION) {	
			driverName = "sun.jdbc.odbc.JdbcOdbcDriver";
		}
		return driverName;
	}
	
	// Uses the same shapes as the static getServerURL. In the String.format branch the secondary
	// address becomes the second host only when redundancy is on; otherwise the primary address
	// fills both slots. ODBC gives "jdbc:odbc:" plus the DSN.
	public String getServerURL() {
		String url = null;
		if(connectType == DIRECT_CONNECTION && dbmsTypeName != null) {	
			dbmsType = findDBMSIndex(dbmsTypeName);
			if(dbmsTypeName.equals("Oracle")) {
				url = SERVER_URL[dbmsType] +address.trim() +":" +servicePort +"/" +databaseName;
			}else if(dbmsTypeName.equals("MS-SQL")) {
				url = SERVER_URL[dbmsType] +address.trim() +":" +servicePort;
			}else if(dbmsTypeName.equals("MySQL")) {
				url = SERVER_URL[dbmsType] +address.trim() +":" +servicePort +"/" +databaseName;
			}else if(dbmsTypeName.equals("Oracle(RAC)")) {
				if(isUseRedundancy()) {
					url = String.format(SERVER_URL[dbmsType], address, servicePort, secondaryAddress, servicePort, databaseName);
				}else {
					url = String.format(SERVER_URL[dbmsType], address, servicePort, address, servicePort, databaseName);
				}
			}else if(dbmsTypeName.equals("Altibase")) {
				url = SERVER_URL[dbmsType] +address.trim() +":" +servicePort +"/" +databaseName;
			}
		}else if(connectType == ODBC_CONNECTION) {	
			url = "jdbc:odbc:" +dsnName;
		}
		return url;
	}
	
	// In the String.format branch this returns the same two-host URL as getServerURL. A direct
	// connection without redundancy or without a secondary address gives null, while ODBC still
	// returns the DSN URL.
	public String getSecondaryServerURL() {
		String url = null;
		if(connectType == DIRECT_CONNECTION && dbmsTypeName != null && isUseRedundancy && secondaryAddress != null) {	
			dbmsType = findDBMSIndex(dbmsTypeName);
			if(dbmsTypeName.equals("Oracle")) {
				url = SERVER_URL[dbmsType] +secondaryAddress.trim() +":" +servicePort +"/" +databaseName;
			}else if(dbmsTypeName.equals("MS-SQL")) {
				url = SERVER_URL[dbmsType] +secondaryAddress.trim() +":" +servicePort;
			}else if(dbmsTypeName.equals("MySQL")) {
				url = SERVER_URL[dbmsType] +secondaryAddress.trim() +":" +servicePort +"/" +databaseName;
			}else if(dbmsTypeName.equals("Oracle(RAC)")) {
				url = String.format(SERVER_URL[dbmsType], address, servicePort, secondaryAddress, servicePort, databaseName);
			}else if(dbmsTypeName.equals("Altibase")) {
				url = SERVER_URL[dbmsType] +secondaryAddress.trim() +":" +servicePort +"/" +databaseName;
			}
		}else if(connectType == ODBC_CONNECTION) {	
			url = "jdbc:odbc:" +dsnName;
		}
		return url;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	// The null check lets a first assignment, even of null, mark the object changed; storing an
	// equal string again does nothing. The other string setters follow the same rule.
	public void setDatabaseName(String databaseName) {
		if(this.databaseName == null || !this.databaseName.equals(databaseName)) {
			this.databaseName = databaseName;
			setChanged(true);
		}
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		if(this.address == null || !this.address.equals(address)) {
			this.address = address;
			setChanged(true);
		}
	}

	public boolean isUseRedundancy() {
		return isUseRedundancy;
	}

	public void setUseRedundancy(boolean isUseRedundancy) {
		if(this.isUseRedundancy != isUseRedundancy) {
			this.isUseRedundancy = isUseRedundancy;
			setChanged(true);
		}
	}
	
	

	public String getSecondaryAddress() {
		return secondaryAddress;
	}

	public void setSecondaryAddress(String secondaryAddress) {
		if(this.secondaryAddress == null || !this.secondaryAddress.equals(secondaryAddress)) {
			this.secondaryAddress = secondaryAddress;
			setChanged(true);
		}
	}

	public int getServicePort() {
		return servicePort;
	}

	public void setServicePort(int servicePort) {
		if(this.servicePort != servicePort) {
			this.servicePort = servicePort;
			setChanged(true);
		}
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		if(this.id == null || !this.id.equals(id)) {
			this.id = id;
			setChanged(true);
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		if(this.password == null || !this.password.equals(password)) {
			this.password = password;
			setChanged(true);
		}
	}

	public ErrorChecker getErrorChecker() {
		return ErrorChecker.getInstance(dbmsTypeName);
		
	}


	// Unlike the static probes, this asks the checker even for ODBC, looked up by dbmsTypeName. It
	// returns 0, check's code or -1.
	public int testConnection() {
		ErrorChecker checker = getErrorChecker();
		
		try {
			
			Class.forName(getDriverName());
			Connection conn = null;
			if(null != getID()) {
				Properties info = new Properties();
				info.setProperty("user", getID());
				info.setProperty("password", getPassword());
				conn = DriverManager.getConnection(getServerURL(), info);
			}else {
				conn = DriverManager.getConnection(getServerURL());
			}

			Statement stmt = conn.createStatement();
			stmt.execute(checker.getValidationQuery());
			stmt.close();
			conn.close();
			return 0;
		}catch (SQLException e) {
			return checker.check(e);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	// The caller must close the returned connection; any failure, including a missing driver,
	// gives null.
	public Connection getConnection() {
		try {
			
			Class.forName(getDriverName());
			Connection conn = null;
			if(null != getID()) {
				Properties info = new Properties();
				info.setProperty("user", getID());
				info.setProperty("password", getPassword());
				conn = DriverManager.getConnection(getServerURL(), info);
			}else {
				conn = DriverManager.getConnection(getServerURL());
			}

			return conn;
		}catch (SQLException e) {
		}catch (Exception e) {
		}
		return null;
	}

	public String getDsnName() {
		return dsnName;
	}

	public void setDsnName(String dsnName) {
		if(this.dsnName == null || !this.dsnName.equals(dsnName)) {
			this.dsnName = dsnName;
			setChanged(true);
		}
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		if(this.isChanged != isChanged) {
			this.isChanged = isChanged;
		}
	}

	// The connection type is compared first, then only the fields that type uses. Direct
	// connections compare the DBMS name, database, address, port and credentials, plus
	// secondaryAddress when redundancy is on; ODBC compares the DSN and credentials.
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof DBConnectionInfo)) return false;
		
		DBConnectionInfo info = (DBConnectionInfo)obj;
		boolean isEquals = info.getConnectType() == connectType;
		if(isEquals) {
			switch(connectType) {
				case DIRECT_CONNECTION:
					isEquals = StringUtils.equals(info.getDbmsTypeName(), dbmsTypeName) &&
							StringUtils.equals(info.getDatabaseName(), databaseName) &&
							StringUtils.equals(info.getAddress(), address) &&
							info.getServicePort() == servicePort &&
							StringUtils.equals(info.getID(), id) &&
							StringUtils.equals(info.getPassword(), password);
					if(isEquals) {
						isEquals = info.isUseRedundancy() == isUseRedundancy;
						if(isUseRedundancy) isEquals &= StringUtils.equals(info.getSecondaryAddress(), secondaryAddress);
					}
					break;
				case ODBC_CONNECTION:
					isEquals = StringUtils.equals(info.getDsnName(), dsnName) &&
						StringUtils.equals(info.getID(), id) &&
						StringUtils.equals(info.getPassword(), password);
					break;
			}
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
