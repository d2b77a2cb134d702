/*
 * Keeps one logger per name in each of three static tables (basic, CSV, XML) and creates it on
 * first request. A later call with the same name returns the stored instance and ignores its other
 * arguments. Most overloads fill in defaults and forward to one full getter per table, which
 * checks the appender type and file, builds the logger, attaches its appender and stores it. The
 * reserved names System_Out and System_Err also replace System.out or System.err with a stream
 * that turns each write into a log call on that logger, so the logger is stored before the stream
 * is swapped.
 */
package com.nortenor.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;

/**
 * ロガー管理クラス<br>
 */
public class LoggerManager {
    /**
     * Reserved name: creating a basic logger with it also redirects System.out into that logger.
     */
    public static final String SYSTEM_OUT_NAME = "System_Out";

    /**
     * Reserved name: creating a basic logger with it also redirects System.err into that logger.
     */
    public static final String SYSTEM_ERR_NAME = "System_Err";

    /** ロガー要素ハッシュテーブル */
    private static Hashtable<String, BasicLogger> loggerTable;

    /** CSVロガー要素ハッシュテーブル */
    private static Hashtable<String, CSVLogger> csvLoggerTable;

    /** XMLロガー要素ハッシュテーブル */
    private static Hashtable<String, XMLLogger> xmlLoggerTable;

    /**
     * ログインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @return BasicLogger ロガー
     */
    public static BasicLogger getBasicLogger(String loggerName) {
        // No file is given, so this succeeds only for an existing logger or for the two reserved
        // names. Any other new name ends in NullPointerException in the full method.
        return getBasicLogger(loggerName, null);
    }

    /**
     * ログインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logFile
     *            ログファイル
     * @return BasicLogger ロガー
     */
    public static BasicLogger getBasicLogger(String loggerName, File logFile) {
        return getBasicLogger(loggerName, logFile, null);
    }

    /**
     * ログインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logFile
     *            ログファイル
     * @param pattern
     *            ロガー出力パターン
     * @return BasicLogger ロガー
     */
    public static BasicLogger getBasicLogger(String loggerName, File logFile,
            String pattern) {
        // Defaults to an appending FILE_APPENDER; the size, backup and date arguments are zero and
        // unused by that type.
        return getBasicLogger(loggerName, BasicLogger.FILE_APPENDER, logFile,
                true, 0, 0, 0, pattern);
    }

    /**
     * ログインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param appenderType
     *            アペンダータイプ
     * @param logFile
     *            ログファイル
     * @param append
     *            追加フラグ
     * @param maxFileSize
     *            最大ファイルサイズ
     * @param maxBackupIndex
     *            最大世代数
     * @param datePatternIndex
     *            日付フォーマットインデックス
     * @return BasicLogger ロガー
     */
    public static BasicLogger getBasicLogger(String loggerName,
            int appenderType, File logFile, boolean append, long maxFileSize,
            int maxBackupIndex, int datePatternIndex) {
        // A null pattern keeps the logger's default pattern, since setPattern ignores null.
        return getBasicLogger(loggerName, appenderType, logFile,
                append, maxFileSize, maxBackupIndex, datePatternIndex, null);
    }

    /**
     * ログインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param appenderType
     *            アペンダータイプ
     * @param logFile
     *            ログファイル
     * @param isAppend
     *            追加フラグ
     * @param maxFileSize
     *            最大ファイルサイズ
     * @param maxBackupIndex
     *            最大世代数
     * @param datePatternIndex
     *            日付フォーマットインデックス
     * @param pattern
     *            ロガー出力パターン
     * @return BasicLogger ロガー
     */
    public static BasicLogger getBasicLogger(String loggerName,
            int appenderType, File logFile, boolean isAppend, long maxFileSize,
            int maxBackupIndex, int datePatternIndex, String pattern) {
        // The table is created by whichever method first needs it.
        if (null == loggerTable) {
            loggerTable = new Hashtable<String, BasicLogger>();
        }
        // An existing logger is returned as is, and the appender type, file and pattern of this
        // call have no effect.
        BasicLogger logger = loggerTable.get(loggerName);
        if (null != logger) {
            return logger;
        }

        // The mask only tests that some appender bit is set. A value such as 0x30 passes here, but
        // setAppender's switch then throws, so nothing is stored.
        if (0 != (appenderType & BasicLogger.ALL_APPENDER_TYPE)) {
            if (null != logFile) {
                logger = new BasicLogger(loggerName);
                // The pattern is set before setAppender so that the new appender's layout uses it.
                logger.setPattern(pattern);
                logger.setAppender(appenderType, logFile, isAppend,
                        maxFileSize, maxBackupIndex, datePatternIndex);
                // Stored only after setAppender returns without throwing, so later calls with this
                // name find this logger.
                loggerTable.put(loggerName, logger);

                // The redirect follows the put because the replacement stream looks this logger up
                // by name on every write.
                if (SYSTEM_OUT_NAME.equals(loggerName)) {
                    setSysOutLogger();
                } else if (SYSTEM_ERR_NAME.equals(loggerName)) {
                    setSysErrLogger();
                }

            } else if (SYSTEM_OUT_NAME.equals(loggerName)) {
                // Without a file, only the two reserved names are allowed. setAppender then keeps
                // the default file, for example <user.dir>/log/System_Out.log.
                logger = new BasicLogger(loggerName);
                logger.setPattern(pattern);
                logger.setAppender(appenderType, null, isAppend, maxFileSize,
                        maxBackupIndex, datePatternIndex);
                loggerTable.put(loggerName, logger);

                setSysOutLogger();
            } else if (SYSTEM_ERR_NAME.equals(loggerName)) {
                logger = new BasicLogger(loggerName);
                logger.setPattern(pattern);
                logger.setAppender(appenderType, null, isAppend, maxFileSize,
                        maxBackupIndex, datePatternIndex);
                loggerTable.put(loggerName, logger);

                setSysErrLogger();
            } else {
                // Any other name without a file is rejected before a logger is created.
                throw new NullPointerException("not defined Log File.");
            }
        } else if (SYSTEM_OUT_NAME.equals(loggerName)) {
            // With no appender bit set, the reserved names still get a daily rolling appender with
            // EACH_DAY suffixes, in the given file or in the default one when it is null.
            logger = new BasicLogger(loggerName);
            logger.setPattern(pattern);
            logger.setAppender(BasicLogger.DAILY_ROLL_FILE_APPENDER, logFile,
                    true, 0, 0, BasicLogger.EACH_DAY);
            loggerTable.put(loggerName, logger);

            setSysOutLogger();
        } else if (SYSTEM_ERR_NAME.equals(loggerName)) {
            logger = new BasicLogger(loggerName);
            logger.setPattern(pattern);
            logger.setAppender(BasicLogger.DAILY_ROLL_FILE_APPENDER, logFile,
                    true, 0, 0, BasicLogger.EACH_DAY);
            loggerTable.put(loggerName, logger);

            setSysErrLogger();
        } else {
            // Other names with no appender bit set are rejected.
            throw new IllegalArgumentException(
                    "not defined Appender type.");
        }
        return logger;
    }

    /**
     * システムアウト をロガーに置き換え<br>
     */
    private static void setSysOutLogger() {
        // Each chunk of bytes handed to write becomes one log call. The overridden write does not
        // store the bytes in the buffer.
        ByteArrayOutputStream redirectStream = new ByteArrayOutputStream() {
            public synchronized void write(byte[] b, int off, int len) {
                String logMessage = toRecord(b, off, len);
                // getBasicLogger returns the stored System_Out logger, and log sends the text to
                // listeners and then at DEBUG to log4j.
                LoggerManager.getBasicLogger(SYSTEM_OUT_NAME).log(logMessage);
            }
        };
        PrintStream printStream = new PrintStream(redirectStream);
        // From here on System.out goes to the System_Out logger; no reference to the previous
        // stream is kept.
        System.setOut(printStream);
    }

    /**
     * 書き込まれたバイトを1レコードに変換<br>
     */
    private static String toRecord(byte[] b, int off, int len) {
        // Since Java 14 println writes the text and the line separator in one call. The trailing
        // separator is dropped, because the layout ends each record with its own.
        String logMessage = new String(b, off, len);
        // With \n as separator, println("done") arrives as "done\n" and becomes "done". A lone
        // "\n" is not longer than the separator, so it stays intact and log later drops it.
        String lineSeparator = System.getProperty("line.separator");
        if ((logMessage.length() > lineSeparator.length())
                && logMessage.endsWith(lineSeparator)) {
            logMessage = logMessage.substring(0, logMessage.length()
                    - lineSeparator.length());
        }
        return logMessage;
    }

    /**
     * システムエラーをロガーに置き換え<br>
     */
    private static void setSysErrLogger() {
        // エラーのシステムロガー
        ByteArrayOutputStream redirectStream = new ByteArrayOutputStream() {
            // Same redirection as for System.out, logging each chunk on the System_Err logger at
            // DEBUG, not ERROR.
            public synchronized void write(byte[] b, int off, int len) {
                String logMessage = toRecord(b, off, len);
                LoggerManager.getBasicLogger(SYSTEM_ERR_NAME).log(logMessage);
            }
        };
        PrintStream printStream = new PrintStream(redirectStream);
        System.setErr(printStream);
    }

    /**
     * CSVロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @return CSVロガー
     */
    public static CSVLogger getCSVLogger(String loggerName) {
        // A null file makes the full method throw NullPointerException unless a CSV logger with
        // this name already exists.
        return getCSVLogger(loggerName, null);
    }

    /**
     * CSVロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logFile
     *            ログファイル
     * @return CSVロガー
     */
    public static CSVLogger getCSVLogger(String loggerName, File logFile) {
        return getCSVLogger(loggerName, null, logFile, BasicLogger.EACH_DAY);
    }

    /**
     * CSVロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログファイルにセットするヘッダー
     * @param logFile
     *            ログファイル
     * @return CSVロガー
     */
    public static CSVLogger getCSVLogger(String loggerName, String logHeader,
            File logFile) {
        return getCSVLogger(loggerName, logHeader, logFile,
                BasicLogger.EACH_DAY);
    }

    /**
     * CSVロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログファイルにセットするヘッダー
     * @param logFile
     *            ログファイル
     * @param datePatternIndex
     *            日付インデックス
     * @return CSVロガー
     */
    public static CSVLogger getCSVLogger(String loggerName, String logHeader,
            File logFile, int datePatternIndex) {
        // These defaults choose FILE_APPENDER, so the datePatternIndex passed along has no effect
        // on file naming.
        return getCSVLogger(loggerName, logHeader,
                BasicLogger.FILE_APPENDER, logFile, true, 0, 0,
                datePatternIndex);
    }

    /**
     * CSVロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログファイルにセットするヘッダー
     * @param appenderType
     *            アペンダータイプ
     * @param logFile
     *            ログファイル
     * @param isAppend
     *            追加フラグ
     * @param maxFileSize
     *            最大ファイルサイズ
     * @param maxBackupIndex
     *            最大世代数
     * @param datePatternIndex
     *            日付インデックス
     * @return CSVロガー
     */
    public static CSVLogger getCSVLogger(String loggerName, String logHeader,
            int appenderType, File logFile, boolean isAppend, long maxFileSize,
            int maxBackupIndex, int datePatternIndex) {
        // CSV loggers live in their own table. A CSV logger and a basic logger with the same name
        // share one log4j logger, and the second setAppender replaces the first's appender.
        if (null == csvLoggerTable) {
            csvLoggerTable = new Hashtable<String, CSVLogger>();
        }
        CSVLogger csvLogger = csvLoggerTable.get(loggerName);
        if (null != csvLogger) {
            return csvLogger;
        }
        if (0 != (appenderType & BasicLogger.ALL_APPENDER_TYPE)) {
            if (null != logFile) {

                // The CSV constructor has already stored the message-only pattern, so the layout
                // built by setAppender uses it.
                csvLogger = new CSVLogger(loggerName, logHeader);
                csvLogger.setAppender(appenderType, logFile, isAppend,
                        maxFileSize, maxBackupIndex, datePatternIndex);

                csvLoggerTable.put(loggerName, csvLogger);
            } else {
                // Unlike basic loggers, CSV and XML loggers have no default file, so a null file
                // is rejected.
                throw new NullPointerException("not defined Log File.");
            }
        } else {
            throw new IllegalArgumentException(
                    "not defined Appender type.");
        }
        return csvLogger;
    }

    /**
     * XMLロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @return XMLロガー
     */
    public static XMLLogger getXMLLogger(String loggerName) {
        // The null file makes this overload fail with NullPointerException unless an XML logger
        // with this name exists.
        return getXMLLogger(loggerName, null, null);
    }

    /**
     * XMLロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logFile
     *            ログファイル
     * @return XMLロガー
     */
    public static XMLLogger getXMLLogger(String loggerName, File logFile) {
        return getXMLLogger(loggerName, null, logFile, BasicLogger.EACH_DAY);
    }

    /**
     * XMLロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログヘッダー
     * @param logFile
     *            ログファイル
     * @return XMLロガー
     */
    public static XMLLogger getXMLLogger(String loggerName, String logHeader,
            File logFile) {
        return getXMLLogger(loggerName, logHeader, logFile,
                BasicLogger.EACH_DAY);
    }

    /**
     * XMLロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログヘッダー
     * @param logFile
     *            ログファイル
     * @param datePatternIndex
     *            日付インデックス
     * @return XMLロガー
     */
    public static XMLLogger getXMLLogger(String loggerName, String logHeader,
            File logFile, int datePatternIndex) {
        return getXMLLogger(loggerName, logHeader,
                BasicLogger.FILE_APPENDER, logFile, true, 0, 0,
                datePatternIndex);
    }

    /**
     * XMLロガーを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログヘッダー
     * @param appenderType
     *            アペンダータイプ
     * @param logFile
     *            ログ
     * @param append
     *            追加フラグ
     * @param maxFileSize
     *            最大ファイルサイズ
     * @param maxBackupIndex
     *            最大世代数
     * @param datePatternIndex
     *            日付インデックス
     * @return XMLロガー
     */
    public static XMLLogger getXMLLogger(String loggerName, String logHeader,
            int appenderType, File logFile, boolean append, long maxFileSize,
            int maxBackupIndex, int datePatternIndex) {
        if (null == xmlLoggerTable) {
            xmlLoggerTable = new Hashtable<String, XMLLogger>();
        }
        XMLLogger xmlLogger = xmlLoggerTable.get(loggerName);
        if (null != xmlLogger) {
            return xmlLogger;
        }

        if (0 != (appenderType & BasicLogger.ALL_APPENDER_TYPE)) {
            if (null != logFile) {
                // A null header keeps the XML declaration that XMLLogger uses as its default first
                // line.
                xmlLogger = new XMLLogger(loggerName, logHeader);
                xmlLogger.setAppender(appenderType, logFile, append,
                        maxFileSize, maxBackupIndex, datePatternIndex);

                xmlLoggerTable.put(loggerName, xmlLogger);
            } else {
                throw new NullPointerException("not defined Log File.");
            }
        } else {
            throw new IllegalArgumentException(
                    "not defined Appender type.");
        }
        return xmlLogger;
    }

    /**
     * ロガーインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @return BasicLogger ロガー
     */
    public static BasicLogger createSystemLogger(String loggerName) {
        return createSystemLogger(loggerName, null);
    }

    /**
     * ロガーインスタンスを取得するスタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logName
     *            ログ名
     * @return BasicLogger ロガー
     */
    public static BasicLogger createSystemLogger(String loggerName,
            String logName) {
        // Unlike the getters, this always builds a new logger and overwrites any table entry of
        // that name. Both objects share the log4j logger and appender name, so the new setAppender
        // closes the older appender.
        BasicLogger logger = null;

        if (null == loggerTable) {
            loggerTable = new Hashtable<String, BasicLogger>();
        }

        // For example, loggerName app with logName audit gives <user.dir>/log/audit.log. Audit.LOG
        // keeps its name because the suffix check ignores case.
        File logFile = new File(System.getProperty("user.dir"), "log/"
                + loggerName + ".log");
        if (null != logName) {
            if (!logName.toLowerCase().endsWith(".log")) {
                logName += ".log";
            }

            // Only the file name changes; the directory stays the log folder under the working
            // directory.
            logFile = new File(logFile.getParent(), logName);
        }

        // All three branches use a daily rolling appender with EACH_DAY. The reserved names also
        // redirect the matching standard stream.
        if (SYSTEM_OUT_NAME.equals(loggerName)) {
            logger = new BasicLogger(loggerName);
            logger.setAppender(BasicLogger.DAILY_ROLL_FILE_APPENDER, logFile,
                    true, 0, 0, BasicLogger.EACH_DAY);
            loggerTable.put(loggerName, logger);

            setSysOutLogger();
        } else if (SYSTEM_ERR_NAME.equals(loggerName)) {
            logger = new BasicLogger(loggerName);
            logger.setAppender(BasicLogger.DAILY_ROLL_FILE_APPENDER, logFile,
                    true, 0, 0, BasicLogger.EACH_DAY);
            loggerTable.put(loggerName, logger);

            setSysErrLogger();
        } else {
            logger = new BasicLogger(loggerName);
            logger.setAppender(BasicLogger.DAILY_ROLL_FILE_APPENDER, logFile,
                    true, 0, 0, BasicLogger.EACH_DAY);
            loggerTable.put(loggerName, logger);
        }
        return logger;
    }

    /**
     * ロガーインスタンスを取得します。<br>
     *
     * @param loggerName
     *            ロガー名称
     * @return BasicLogger ロガー
     */
    public static BasicLogger getLogger(String loggerName) {
        return getLogger(loggerName, null);
    }

    /**
     * ロガーインスタンスを取得スタティックメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logName
     *            ログ名
     * @return BasicLogger ロガー
     */
    public static BasicLogger getLogger(String loggerName, String logName) {
        if (null == loggerTable) {
            loggerTable = new Hashtable<String, BasicLogger>();
        }

        // logName only matters when no logger with this name exists yet.
        BasicLogger logger = loggerTable.get(loggerName);
        if (null == logger) {
            return createSystemLogger(loggerName, logName);
        }
        return logger;
    }

    /**
     * ロガーインスタンスを取得するメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param datePatternIndex
     *            日付インデックス
     * @return BasicLogger ロガー
     */
    public static BasicLogger getLogger(String loggerName, int datePatternIndex) {
        if (null == loggerTable) {
            loggerTable = new Hashtable<String, BasicLogger>();
        }

        BasicLogger logger = loggerTable.get(loggerName);
        if (null != logger) {
            return logger;
        }

        // A null file leaves the default <user.dir>/log/<loggerName>.log. Unlike
        // createSystemLogger, this never redirects a standard stream, even for the reserved names.
        logger = new BasicLogger(loggerName);
        logger.setAppender(BasicLogger.DAILY_ROLL_FILE_APPENDER, null, true, 0,
                0, datePatternIndex);
        loggerTable.put(loggerName, logger);

        return logger;
    }

    /**
     * ロガーインスタンスを取得するメソッド<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param maxFileSize
     *            最大ファイルサイズ
     * @param maxBackupIndex
     *            最大世代
     * @param append
     *            追加フラグ
     *
     * @return BasicLogger ロガー
     */
    public static BasicLogger getLogger(String loggerName, long maxFileSize,
            int maxBackupIndex, boolean append) {
        if (null == loggerTable) {
            loggerTable = new Hashtable<String, BasicLogger>();
        }

        BasicLogger logger = loggerTable.get(loggerName);
        if (null != logger) {
            return logger;
        }

        logger = new BasicLogger(loggerName);
        // Size-based rotation on the default file, with maxFileSize in bytes as log4j counts them.
        // This path also never redirects a standard stream.
        logger.setAppender(BasicLogger.ROLL_FILE_APPENDER, null, append,
                maxFileSize, maxBackupIndex, 0);
        loggerTable.put(loggerName, logger);

        return logger;
    }
}
