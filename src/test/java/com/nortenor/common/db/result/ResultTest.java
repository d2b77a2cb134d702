/*
 * Fills a MariaDB table with five rows and checks how ResultProxy, SampleResult and EmptyResult
 * load a ResultSet, name and read columns, move a cursor and sort.
 */
package com.nortenor.common.db.result;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.nortenor.common.db.ErrorChecker;
import com.nortenor.common.db.TestDatabase;

class ResultTest {

    /**
     * One connection serves all tests: it is opened before the first and closed after the last.
     */
    static Connection conn;

    @BeforeAll
    static void fill() throws Exception {
        conn = TestDatabase.info(TestDatabase.PASSWORD).getConnection();
        try (Statement st = conn.createStatement()) {
            st.execute("DROP TABLE IF EXISTS jobs");
            st.execute("CREATE TABLE jobs (JobIndex INT, Name VARCHAR(20), Started TIMESTAMP NULL)");
        }
        // Names are out of alphabetical order, so sorting by Name gives an order different from
        // JobIndex.
        String[] names = {"delta", "alpha", "echo", "charlie", "bravo"};
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO jobs VALUES (?, ?, ?)")) {
            for (int i = 0; i < names.length; i++) {
                ps.setInt(1, i + 1);
                ps.setString(2, names[i]);
                // Row i gets day i+1, 2024-01-01 to 2024-01-05; the single-digit day works because
                // there are only five rows.
                ps.setTimestamp(3, Timestamp.valueOf("2024-01-0" + (i + 1) + " 10:20:30"));
                ps.executeUpdate();
            }
        }
    }

    @AfterAll
    static void drop() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.execute("DROP TABLE jobs");
        }
        conn.close();
    }

    /**
     * Loads a fresh query into the result and returns it typed for chaining.
     */
    private static <R extends Result> R load(R result, String sql) throws Exception {
        result.setResult(conn.createStatement().executeQuery(sql));
        return result;
    }

    private static List<Object> column(List<ResultRecord> records, int index) {
        return records.stream().map(r -> r.getColumn(index)).collect(Collectors.toList());
    }

    @Test
    void proxyReadsNamesFromTheSetOrTheCaller() throws Exception {
        // Without names, column names come from the result set, so index 0 is JobIndex.
        ResultProxy all = load(new ResultProxy(), "SELECT JobIndex, Name FROM jobs ORDER BY JobIndex");
        assertEquals(5, all.count());
        ResultRecord first = all.first();
        assertEquals("JobIndex", first.getColumnName(0));
        assertEquals(1, first.getColumn("JobIndex"));
        assertEquals("delta", first.getColumn(1));

        // Given names, only those columns are read, in that order; the timestamp comes back as
        // text without fractional seconds, and a row past the end gives null.
        ResultProxy named = load(new ResultProxy(new String[] {"Name", "Started"}), "SELECT * FROM jobs ORDER BY JobIndex");
        assertEquals("2024-01-01 10:20:30", named.fetch(0).getColumn("Started"));
        assertEquals("alpha", named.fetch(1).getColumn(0));
        assertNull(named.fetch(5));

        ResultProxy single = load(new ResultProxy(), "SELECT Name FROM jobs ORDER BY Name");
        assertEquals("alpha", single.first().getColumn(0));

        // A column that cannot be read leaves an incomplete result that says so.
        ResultProxy broken = load(new ResultProxy(new String[] {"Name", "Finished"}), "SELECT * FROM jobs");
        assertEquals(ErrorChecker.ETC_ERROR, broken.getErrorCode());
    }

    @Test
    void cursorMovesAndSorts() throws Exception {
        SampleResult result = load(new SampleResult(), "SELECT JobIndex, Name FROM jobs ORDER BY JobIndex");
        // Trace: the cursor starts before row 1; next gives 1, then 2; previous gives 1; a second
        // previous gives null and stays on row 1, so next(3) gives 2, 3, 4 and leaves the cursor
        // on 4.
        assertEquals(1, result.next().getColumn(0));
        assertEquals(2, result.next().getColumn(0));
        assertEquals(1, result.previous().getColumn(0));
        assertNull(result.previous());
        assertEquals(List.of(2, 3, 4), column(result.next(3), 0));
        // previous(2) from row 4 returns rows 2 and 3 in ascending order.
        assertEquals(List.of(2, 3), column(result.previous(2), 0));
        assertEquals(5, result.last().getColumn(0));
        assertNull(result.next());
        assertEquals(1, result.first().getColumn("JobIndex"));
        // After first, next(10) returns only the four rows left.
        assertEquals(List.of(2, 3, 4, 5), column(result.next(10), 0));

        // Sorting reorders the held rows, ascending when true and descending when false.
        result.sort("Name", true);
        assertEquals(List.of("alpha", "bravo", "charlie", "delta", "echo"), column(result.getResult(), 1));
        result.sort("JobIndex", false);
        assertEquals(List.of(5, 4, 3, 2, 1), column(result.getResult(), 0));

        EmptyResult empty = new EmptyResult();
        // An EmptyResult holds no rows even when loaded from a non-empty query.
        empty.setResult(conn.createStatement().executeQuery("SELECT * FROM jobs"), 7);
        assertEquals(0, empty.count());
        assertNull(empty.first());
        assertNull(empty.next());
    }
}
