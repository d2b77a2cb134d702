/*
 * Gives the tests one MariaDB location and a ready DBConnectionInfo for it, read from system
 * properties or environment variables with local defaults.
 */
package com.nortenor.common.db;

/** Where the test MariaDB is: system properties or environment, with local defaults. */
public final class TestDatabase {
    static final String HOST = setting("DB_HOST", "127.0.0.1");
    static final int PORT = Integer.parseInt(setting("DB_PORT", "3306"));
    static final String NAME = setting("DB_NAME", "nortenor_test");
    static final String USER = setting("DB_USER", "nortenor");
    public static final String PASSWORD = setting("DB_PASSWORD", "nortenor");
    static final int MYSQL = DBConnectionInfo.findDBMSIndex("MySQL");

    private static String setting(String key, String fallback) {
        // A system property wins; the environment variable is only its default, and the fallback
        // applies when both are absent.
        String value = System.getProperty(key, System.getenv(key));
        return value == null ? fallback : value;
    }

    public static DBConnectionInfo info(String password) {
        DBConnectionInfo info = new DBConnectionInfo();
        info.setDbmsTypeName("MySQL");
        info.setAddress(HOST);
        info.setServicePort(PORT);
        info.setDatabaseName(NAME);
        info.setID(USER);
        // Only the password varies, so tests can build a wrong-login info.
        info.setPassword(password);
        return info;
    }

    private TestDatabase() {
    }
}
