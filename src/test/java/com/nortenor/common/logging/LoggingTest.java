/*
 * Tests LoggerManager's factories and the BasicLogger, CSVLogger and XMLLogger they return,
 * writing into a temporary folder and reading the files back. The tests cover the record format,
 * level filtering, the on/off switch and listener notifications. They also cover the console,
 * plain file, rolling and daily appenders, a CSV header written only for a new file, the XML
 * declaration, system loggers placed under user.dir, and the redirection of System.out.
 */
package com.nortenor.common.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingTest {

    @TempDir
    File dir;

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    private static String text(File f) throws Exception {
        // Lines are joined with "\n", so contains checks do not depend on the platform's line
        // separator.
        return String.join("\n", lines(f));
    }

    @Test
    void basicLoggerWritesEveryLevelAndHonoursLevelAndSwitch() throws Exception {
        File file = new File(dir, "basic.log");
        BasicLogger logger = LoggerManager.getBasicLogger("basicJob", file);
        // A second request with the same name returns the first logger, even with a different
        // file.
        assertSame(logger, LoggerManager.getBasicLogger("basicJob", new File(dir, "other.log")));
        List<String> heard = new CopyOnWriteArrayList<>();
        // The listener receives the logger name and each message.
        logger.addLogValueEventListener((name, message) -> heard.add(name + ":" + message));

        logger.log("debug line");
        logger.infoLog("info line");
        logger.warnLog("warn line");
        logger.errorLog("error line");
        logger.fatalLog("fatal line");
        logger.debugLog("debug2 line");
        // WARN drops the info record that follows; ALL is restored, and then setAllowedLog(false)
        // stops the error record from reaching the file.
        logger.setLoggerLevel(Level.WARN);
        logger.infoLog("dropped info");
        logger.setLoggerLevel(Level.ALL);
        logger.setAllowedLog(false);
        logger.errorLog("silent error");

        List<String> lines = lines(file);
        // The first line is a start record: a timestamp such as 4-digit
        // year/month/day-hour:minute:second, then "[name] - ", then the quoted name.
        assertTrue(lines.get(0).matches("\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d \\[basicJob\\] - \"basicJob\" Logger Started\\."), lines.get(0));
        String all = text(file);
        for (String s : new String[] {"debug line", "info line", "warn line", "error line", "fatal line", "debug2 line"}) {
            assertTrue(all.contains("[basicJob] - " + s), s);
        }
        assertFalse(all.contains("dropped info"));
        assertFalse(all.contains("silent error"));
        // Listeners still hear messages that the level or the switch kept out of the file.
        assertTrue(heard.contains("basicJob:silent error"));
        assertTrue(heard.contains("basicJob:dropped info"));
    }

    @Test
    void managerRejectsUnknownTypeAndMissingFile() {
        assertThrows(IllegalArgumentException.class,
            () -> LoggerManager.getBasicLogger("badType", 0x01, new File(dir, "x.log"), true, 0, 0, 0));
        assertThrows(NullPointerException.class, () -> LoggerManager.getBasicLogger("noFile", null));
    }

    @Test
    void eachAppenderType() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The console logger is created while System.out is captured, and it writes there
            // instead of creating c.log.
            BasicLogger console = LoggerManager.getBasicLogger("consoleJob", BasicLogger.CONSOLE_APPENDER, new File(dir, "c.log"), true, 0, 0, 0);
            console.log("to console");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("[consoleJob] - to console"), printed.toString());
        assertFalse(new File(dir, "c.log").exists());

        File plain = new File(dir, "plain.log");
        LoggerManager.getBasicLogger("fileJob", BasicLogger.FILE_APPENDER, plain, false, 0, 0, 0).log("plain");
        assertTrue(text(plain).contains("plain"));

        File rolling = new File(dir, "roll.log");
        // With the arguments 200 and 2, twenty records each longer than 24 characters make the
        // appender roll at least once, and the newest record stays in roll.log.
        BasicLogger roll = LoggerManager.getBasicLogger("rollJob", BasicLogger.ROLL_FILE_APPENDER, rolling, true, 200, 2, 0);
        for (int i = 0; i < 20; i++) {
            roll.log("rolling record number " + i);
        }
        assertTrue(new File(dir, "roll.log.1").exists());
        assertTrue(text(rolling).contains("rolling record number 19"));

        File daily = new File(dir, "daily.csv");
        // Because the file is new, the header "h1,h2" is written before the first row.
        CSVLogger csv = LoggerManager.getCSVLogger("dailyJob", "h1,h2", BasicLogger.DAILY_ROLL_FILE_APPENDER, daily, true, 0, 0, BasicLogger.EACH_DAY);
        csv.csvLog(row("a,b"));
        assertEquals(List.of("h1,h2", "a,b"), lines(daily));
    }

    private static ICSVLoggable row(String line) {
        // Each row reports the fixed header "h1,h2" and the given line as its record.
        return new ICSVLoggable() {
            public String getCSVHeader() {
                return "h1,h2";
            }

            public String getCSVLog() {
                return line;
            }
        };
    }

    @Test
    void csvHeaderOnlyOnANewFile() throws Exception {
        File file = new File(dir, "data.csv");
        CSVLogger first = LoggerManager.getCSVLogger("csvFirst", "id,name", file);
        first.csvLog(row("1,kim"));
        // The first logger releases the file before the second opens it. The second sees an
        // existing file and does not repeat the header.
        first.removeAllAppender();
        CSVLogger second = LoggerManager.getCSVLogger("csvSecond", "id,name", file);
        second.csvLog(row("2,lee"));
        assertEquals(List.of("id,name", "1,kim", "2,lee"), lines(file));
    }

    @Test
    void xmlLoggerStartsWithTheDeclaration() throws Exception {
        File file = new File(dir, "data.xml");
        XMLLogger logger = LoggerManager.getXMLLogger("xmlJob", file);
        // A lambda is enough here, since the XML loggable supplies one string.
        logger.xmlLog(() -> "<event id=\"1\"/>");
        assertEquals(List.of("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "<event id=\"1\"/>"), lines(file));
    }

    @Test
    void systemLoggersUseTheWorkingDirectory() throws Exception {
        String userDir = System.getProperty("user.dir");
        // user.dir is changed only while the loggers are created, and the files are checked after
        // it is restored, so each log path under "log/" was fixed at creation.
        System.setProperty("user.dir", dir.getPath());
        try {
            LoggerManager.getLogger("sysJob").log("system line");
            LoggerManager.createSystemLogger("sysNamed", "custom").log("named line");
        } finally {
            System.setProperty("user.dir", userDir);
        }
        assertTrue(text(new File(dir, "log/sysJob.log")).contains("[sysJob] - system line"));
        assertTrue(text(new File(dir, "log/custom.log")).contains("[sysNamed] - named line"));
    }

    @Test
    void systemOutIsRedirectedAsOneRecordPerLine() throws Exception {
        PrintStream out = System.out;
        File file = new File(dir, "out.log");
        try {
            // Creating the logger under SYSTEM_OUT_NAME replaces System.out, which is why finally
            // restores it.
            LoggerManager.getBasicLogger(LoggerManager.SYSTEM_OUT_NAME, file);
            System.out.println("x");
        } finally {
            System.setOut(out);
        }
        List<String> lines = lines(file);
        // Two lines means the start record plus one record for "x", with no extra empty record for
        // println's newline.
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(1).endsWith("[System_Out] - x"));
    }
}
