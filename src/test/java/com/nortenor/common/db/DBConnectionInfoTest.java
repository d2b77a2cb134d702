/*
 * Tests how DBConnectionInfo builds JDBC URLs and driver names for each DBMS, connects to a live
 * MariaDB through its MySQL settings and to the recording Altibase test driver, falls back to a
 * second address, compares instances, and survives JAXB and Java serialization.
 */
package com.nortenor.common.db;

import static com.nortenor.common.db.TestDatabase.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nortenor.common.util.JAXBHandler;

import Altibase.jdbc.driver.AltibaseDriver;

class DBConnectionInfoTest {

    /**
     * A fresh directory per test holds the JAXB file.
     */
    @TempDir
    File dir;

    @Test
    void connectsToMariaDbAsMySql() throws Exception {
        DBConnectionInfo info = TestDatabase.info(PASSWORD);
        // testConnection returns 0 on success and the vendor code otherwise; a wrong password
        // gives the server's code 1045.
        assertEquals(0, info.testConnection());
        try (Connection conn = info.getConnection(); ResultSet rs = conn.createStatement().executeQuery("SELECT 1 + 1")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        }
        assertEquals(1045, TestDatabase.info("wrong").testConnection());
        // The instance getConnection reports failure by returning null rather than throwing,
        // unlike the static form checked below.
        assertNull(TestDatabase.info("wrong").getConnection());
    }

    @Test
    void staticFormsAndTheSecondAddressFallback() throws Exception {
        int direct = DBConnectionInfo.DIRECT_CONNECTION;
        assertEquals(0, DBConnectionInfo.testConnection(direct, MYSQL, "MySQL", NAME, HOST, PORT, USER, PASSWORD));
        assertEquals(1045, DBConnectionInfo.testConnection(direct, MYSQL, "MySQL", NAME, HOST, PORT, USER, "wrong"));
        // The first address, under the reserved .invalid domain, never resolves, so success here
        // shows that the overload with two addresses tries the second one.
        assertEquals(0, DBConnectionInfo.testConnection(direct, MYSQL, "MySQL", NAME, "no-such-host.invalid", HOST, PORT, USER, PASSWORD));
        try (Connection conn = DBConnectionInfo.getConnection(direct, MYSQL, "MySQL", NAME, HOST, PORT, USER, PASSWORD)) {
            assertTrue(conn.isValid(2));
        }
        try (Connection conn = DBConnectionInfo.getConnection(direct, MYSQL, "MySQL", NAME, "no-such-host.invalid", HOST, PORT, USER, PASSWORD)) {
            assertTrue(conn.isValid(2));
        }
        // The static getConnection throws SQLException on a rejected login.
        assertThrows(SQLException.class,
            () -> DBConnectionInfo.getConnection(direct, MYSQL, "MySQL", NAME, HOST, PORT, USER, "wrong"));
    }

    @Test
    void altibaseWithTwoAddressesConnects() throws Exception {
        AltibaseDriver.URLS.clear();
        // After the DBMS name come database, first address, second address, port, user and
        // password.
        assertNotNull(DBConnectionInfo.getConnection(DBConnectionInfo.DIRECT_CONNECTION, DBConnectionInfo.findDBMSIndex("Altibase"),
            "Altibase", "orders", "db1", "db2", 20300, "sys", "manager"));
        // The test driver accepts db1 at once, so exactly one URL is recorded and db2 is not
        // tried; the user arrives as the user property.
        assertEquals(List.of("jdbc:Altibase://db1:20300/orders as sys"), AltibaseDriver.URLS);
    }

    @Test
    void connectsWithoutAnId() {
        DBConnectionInfo info = of("Altibase", false);
        info.setID(null);
        AltibaseDriver.URLS.clear();
        assertEquals(0, info.testConnection());
        assertNotNull(info.getConnection());
        // With no ID the driver gets no user property, and testConnection and getConnection each
        // connect once, giving two identical URLs; the padded " db1 " appears trimmed.
        assertEquals(List.of("jdbc:Altibase://db1:1000/orders", "jdbc:Altibase://db1:1000/orders"), AltibaseDriver.URLS);
    }

    /**
     * Builds a direct-connection info with a space-padded first address, second address db2, port
     * 1000 and database orders; redundant decides whether db2 is used.
     */
    private static DBConnectionInfo of(String dbms, boolean redundant) {
        DBConnectionInfo info = new DBConnectionInfo();
        info.setDbmsTypeName(dbms);
        info.setAddress(" db1 ");
        info.setSecondaryAddress("db2");
        info.setUseRedundancy(redundant);
        info.setServicePort(1000);
        info.setDatabaseName("orders");
        return info;
    }

    @Test
    void urlsForEveryDbms() {
        // MS-SQL URLs carry host and port only; the other DBMS URLs append the database name.
        assertEquals("jdbc:sqlserver://db1:1000", of("MS-SQL", false).getServerURL());
        assertEquals("jdbc:oracle:thin:@db1:1000/orders", of("Oracle", false).getServerURL());
        assertEquals("jdbc:mysql://db1:1000/orders", of("MySQL", false).getServerURL());
        assertEquals("jdbc:Altibase://db1:1000/orders", of("Altibase", false).getServerURL());
        assertEquals("jdbc:mysql://db2:1000/orders", of("MySQL", true).getSecondaryServerURL());
        assertEquals("jdbc:sqlserver://db2:1000", of("MS-SQL", true).getSecondaryServerURL());
        // Without redundancy there is no secondary URL.
        assertNull(of("Oracle", false).getSecondaryServerURL());

        String rac = of("Oracle(RAC)", true).getServerURL();
        assertTrue(rac.startsWith("jdbc:oracle:thin:@(DESCRIPTION="), rac);
        // The RAC descriptor lists both hosts, and unlike the simple URLs it keeps the padding of
        // " db1 ".
        assertTrue(rac.contains("(HOST= db1 )(PORT=1000)") && rac.contains("(HOST=db2)(PORT=1000)"), rac);
        assertTrue(rac.contains("(SERVICE_NAME=orders)"), rac);
        // With RAC the secondary URL is the same descriptor, since it already names both hosts.
        assertEquals(rac, of("Oracle(RAC)", true).getSecondaryServerURL());
        String single = of("Oracle(RAC)", false).getServerURL();
        // Without redundancy the descriptor names only the first host.
        assertFalse(single.contains("db2"), single);

        assertEquals("oracle.jdbc.OracleDriver", of("Oracle(RAC)", false).getDriverName());
        // findDBMSIndex indexes the default-port table; an unknown name gives -1.
        assertEquals(1433, DBConnectionInfo.SERVICE_PORT[DBConnectionInfo.findDBMSIndex("MS-SQL")]);
        assertEquals(-1, DBConnectionInfo.findDBMSIndex("DB2"));

        DBConnectionInfo odbc = new DBConnectionInfo();
        odbc.setConnectType(DBConnectionInfo.ODBC_CONNECTION);
        odbc.setDsnName("dsn1");
        // An ODBC info needs only a DSN name; its URL and driver come from the ODBC bridge
        // settings.
        assertEquals("jdbc:odbc:dsn1", odbc.getServerURL());
        assertEquals("sun.jdbc.odbc.JdbcOdbcDriver", odbc.getDriverName());
    }

    @Test
    void equalsForDirectAndOdbc() {
        assertEquals(of("MySQL", false), of("MySQL", false));
        DBConnectionInfo other = of("MySQL", false);
        other.setSecondaryAddress("elsewhere");
        // When redundancy is off, the second address plays no part in equality.
        assertEquals(of("MySQL", false), other);
        other.setUseRedundancy(true);
        // Once redundant, the differing second address makes the two unequal.
        assertNotEquals(of("MySQL", true), other);

        DBConnectionInfo a = new DBConnectionInfo();
        a.setConnectType(DBConnectionInfo.ODBC_CONNECTION);
        a.setDsnName("dsn");
        DBConnectionInfo b = new DBConnectionInfo();
        b.setConnectType(DBConnectionInfo.ODBC_CONNECTION);
        b.setDsnName("dsn");
        b.setAddress("ignored");
        // ODBC infos are compared by DSN alone; the direct address is ignored.
        assertEquals(a, b);
        b.setDsnName("other");
        assertNotEquals(a, b);
        // An ODBC info is not equal to a direct one here.
        assertNotEquals(a, of("MySQL", false));
    }

    @Test
    void survivesJaxbAndSerialization() throws Exception {
        DBConnectionInfo info = of("Oracle(RAC)", true);
        info.setID("scott");
        info.setPassword("tiger");
        assertTrue(JAXBHandler.saveTo(dir.toURI(), "db.xml", info));
        DBConnectionInfo loaded = (DBConnectionInfo) JAXBHandler.loadFrom(dir.toURI(), "db.xml", new DBConnectionInfo());
        // A JAXB save to XML and load back yields an equal info with the same URL.
        assertEquals(info, loaded);
        assertEquals(info.getServerURL(), loaded.getServerURL());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        // Writing the object does not clear its changed flag.
        assertTrue(info.isChanged());
        DBConnectionInfo copy = (DBConnectionInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(info, copy);
        // The deserialized copy starts unchanged yet still has the Oracle error checker for its
        // RAC type.
        assertFalse(copy.isChanged());
        assertTrue(copy.getErrorChecker() instanceof OracleErrorChecker);
    }
}
