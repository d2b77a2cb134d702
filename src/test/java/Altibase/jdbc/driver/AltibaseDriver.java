package Altibase.jdbc.driver;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * A test driver under the Altibase driver class name, since no Altibase server can be had here: it
 * records each URL it is asked for (with the user, when one is given) and hands out a connection
 * that does nothing.
 */
public class AltibaseDriver implements Driver {
    public static final List<String> URLS = new CopyOnWriteArrayList<>();

    static {
        try {
            DriverManager.registerDriver(new AltibaseDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) {
        if (!acceptsURL(url)) return null;
        URLS.add(info.containsKey("user") ? url + " as " + info.getProperty("user") : url);
        return (Connection) idle(Connection.class);
    }

    private static Object idle(Class<?> type) {
        return Proxy.newProxyInstance(AltibaseDriver.class.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> method.getReturnType() == Statement.class ? idle(Statement.class)
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:Altibase:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() {
        return null;
    }
}
