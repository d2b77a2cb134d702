/*
 * Tests which ErrorChecker each DBMS name gets, how SQLExceptions map to codes and texts, and how
 * DBQueryFormer writes date literals and column lists.
 */
package com.nortenor.common.db;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class ErrorCheckerTest {

    @Test
    void oneCheckerPerDbms() {
        assertTrue(ErrorChecker.getInstance("MS-SQL") instanceof MSSQLErrorChecker);
        assertTrue(ErrorChecker.getInstance("Oracle") instanceof OracleErrorChecker);
        // Oracle and Oracle(RAC) share the Oracle checker; an unknown name such as DB2 gets null.
        assertTrue(ErrorChecker.getInstance("Oracle(RAC)") instanceof OracleErrorChecker);
        assertTrue(ErrorChecker.getInstance("MySQL") instanceof MySQLErrorChecker);
        assertTrue(ErrorChecker.getInstance("Altibase") instanceof AltibaseErrorChecker);
        assertNull(ErrorChecker.getInstance("DB2"));
        assertEquals("Altibase", ErrorChecker.getInstance("Altibase").getDbmsName());
        // Oracle and Altibase validate with a DUAL query, MySQL and MS-SQL with a bare SELECT.
        assertEquals("SELECT 1", ErrorChecker.getInstance("MySQL").getValidationQuery());
        assertEquals("SELECT 1", ErrorChecker.getInstance("MS-SQL").getValidationQuery());
        assertEquals("SELECT 1 FROM DUAL", ErrorChecker.getInstance("Oracle").getValidationQuery());
        assertEquals("SELECT 1 FROM DUAL", ErrorChecker.getInstance("Altibase").getValidationQuery());
    }

    @Test
    void connectionStatesVendorCodesAndOracleMessages() {
        for (String name : new String[] {"MS-SQL", "Oracle", "MySQL", "Altibase"}) {
            ErrorChecker checker = ErrorChecker.getInstance(name);
            for (String state : new String[] {"08S01", "08001", "08006", "08007"}) {
                // Each of these four connection SQL states gives CONNECTION_ERROR for every DBMS,
                // even with vendor code 0.
                assertEquals(ErrorChecker.CONNECTION_ERROR, checker.check(new SQLException("down", state, 0)), name + state);
            }
            // A nonzero vendor code is returned as it is.
            assertEquals(1064, checker.check(new SQLException("syntax", "42000", 1064)));
            // State HY000 with vendor code 0 falls back to ETC_ERROR.
            assertEquals(ErrorChecker.ETC_ERROR, checker.check(new SQLException("other", "HY000", 0)), name);
        }
        ErrorChecker oracle = ErrorChecker.getInstance("Oracle");
        // Oracle takes the number after ORA- from the message when the vendor code is 0; text
        // without digits there gives ETC_ERROR.
        assertEquals(12541, oracle.check(new SQLException("Listener refused: ORA-12541: TNS:no listener", "66000", 0)));
        assertEquals(ErrorChecker.ETC_ERROR, oracle.check(new SQLException("ORA-xx", "66000", 0)));
        // A null SQL state does not stop the check from returning ETC_ERROR.
        assertEquals(ErrorChecker.ETC_ERROR, ErrorChecker.getInstance("MS-SQL").check(new SQLException("x", null, 0)));
        // MS-SQL treats vendor code 6005 as a connection error although the state is HY000.
        assertEquals(ErrorChecker.CONNECTION_ERROR, ErrorChecker.getInstance("MS-SQL").check(new SQLException("server down", "HY000", 6005)));
    }

    @Test
    void errorTextsCarryTheCode() {
        // CONNECTION_ERROR is 2, as the MS-SQL line below shows, and only it gets the connection
        // wording; other codes print their own number.
        assertEquals("MySQL connection error (code 2)", ErrorChecker.getInstance("MySQL").getErrorText(ErrorChecker.CONNECTION_ERROR));
        assertEquals("MySQL error code 1045", ErrorChecker.getInstance("MySQL").getErrorText(1045));
        assertEquals("Oracle error (code 12541)", ErrorChecker.getInstance("Oracle").getErrorText(12541));
        assertEquals("MS-SQL connection error (code 2)", ErrorChecker.getInstance("MS-SQL").getErrorText(2));
        assertEquals("Altibase error (code 99)", ErrorChecker.getInstance("Altibase").getErrorText(99));
    }

    @Test
    void queryFormerDatesAndColumns() {
        Calendar cal = Calendar.getInstance();
        // Calendar.set leaves milliseconds as they were, which the second-resolution formats do
        // not show.
        cal.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        DBQueryFormer former = DBQueryFormer.getInstance("mysql");
        assertEquals("'2024-03-05 14:07:09'", former.getDateTimeString(cal));
        assertEquals("'2024-03-05 14:07:09'", former.getDateTimeString("ms-sql", cal));
        // DBMS names match regardless of case: Oracle wraps the text in to_date, MySQL and MS-SQL
        // quote it, an unknown name leaves it bare, and a null name gives null.
        assertEquals("to_date('2024-03-05 14:07:09', 'YYYY-MM-DD HH24:MI:SS')", former.getDateTimeString("oracle", cal));
        assertEquals("2024-03-05 14:07:09", former.getDateTimeString("db2", cal));
        assertNull(former.getDateTimeString((String) null, cal));
        assertEquals("to_date('x', 'YYYY-MM-DD HH24:MI:SS')", former.getDateTimeString("Oracle", "x"));
        assertTrue(DBQueryFormer.getInstance("Oracle").isOracle());
        assertEquals("a,b,c", former.makeColumnListString(Arrays.asList("a", "b", "c")));
        // Columns join with commas and no spaces; a null list means every column, "*".
        assertEquals("*", former.makeColumnListString((String[]) null));
    }

    @Test
    void queryFormerQuotesMySqlDateText() {
        // Date text is quoted for MySQL just as a Calendar value is.
        assertEquals("'2026-12-17 10:00:00'", DBQueryFormer.getInstance().getDateTimeString("mysql", "2026-12-17 10:00:00"));
    }
}
