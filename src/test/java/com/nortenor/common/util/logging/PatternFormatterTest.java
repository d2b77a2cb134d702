/*
 * Checks that PatternFormatter replaces its pattern tokens with parts of a LogRecord: %dt (the
 * record time through the given date format), %lv (the localized level), %ln (the logger name),
 * %msg, %lf (a line separator) and %ex. A record's dollar signs and backslashes must pass through
 * literally. Each output ends with a line separator. A null date format is accepted.
 */
package com.nortenor.common.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class PatternFormatterTest {

    @Test
    void fillsThePatternAndKeepsSpecialCharacters() {
        // Time 0 formatted with "yyyy" gives 1970 in time zones at or east of UTC.
        PatternFormatter formatter = new PatternFormatter("%dt [%lv] %ln: %msg%lf--", new SimpleDateFormat("yyyy"));
        // $ and \ are special in regex replacement strings, so the message checks that they are
        // copied literally.
        LogRecord record = new LogRecord(Level.WARNING, "cost $5 in C:\\dir");
        record.setLoggerName("app");
        record.setMillis(0L);
        String sep = System.lineSeparator();
        assertEquals("1970 [" + Level.WARNING.getLocalizedName() + "] app: cost $5 in C:\\dir" + sep + "--" + sep,
            formatter.format(record));
    }

    @Test
    void writesARecordWhoseExceptionHasNoMessage() {
        PatternFormatter formatter = new PatternFormatter("%msg %ex", null);
        LogRecord record = new LogRecord(Level.SEVERE, "bare exception record");
        record.setLoggerName("app");
        record.setThrown(new RuntimeException());
        // A thrown exception whose message is null must not stop the record from being formatted.
        // Without an exception, %ex becomes empty.
        assertTrue(formatter.format(record).startsWith("bare exception record "));
        LogRecord plain = new LogRecord(Level.INFO, "plain record");
        plain.setLoggerName("app");
        assertEquals("plain record " + System.lineSeparator(), formatter.format(plain));
    }
}
