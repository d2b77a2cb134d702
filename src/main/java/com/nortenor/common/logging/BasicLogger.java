/*
 * Wraps a log4j Logger of the same name with one appender of its own, plus a set of listeners that
 * see every message. The constructor fixes the defaults: a file under user.dir/log, a timestamped
 * pattern, level ALL and output allowed. setPattern is meant to run before setAppender, which
 * builds a console, file, rolling or daily appender, writes an optional header into empty files
 * and logs a start line. Each log method first notifies the listeners. Only if output is allowed
 * and the text is neither empty nor a bare line separator does it pass the text to log4j at its
 * level.
 */
package com.nortenor.common.logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * 標準出力を追加したログ出力クラス<br>
 */
public class BasicLogger implements ILogger {

    /** ロガー名 */
    private String loggerName;

    /** ログファイル */
    private File logFile;

    /** ログ出力パターン */
    private String pattern;

    /** リスナークラス */
    private transient Set<LogValueEventListener> listeners;

    /** 改行コード */
    private String lineSeparator;

    /** Logger クラスインスタンス */
    private Logger logger;

    /** 出力許可フラグ */
    private boolean allowedLog;

    /**
     * コンストラクタ<br>
     *
     * @param loggerName
     *            ロガー名称
     */
    public BasicLogger(String loggerName) {
        // The name is stored before initialize runs, because initialize builds the default file
        // path and looks up the log4j logger from it.
        this.loggerName = loggerName;

        initialize();
    }

    /**
     * 初期化<br>
     */
    private void initialize() {
        // The listener set starts empty. As a HashSet it keeps a listener added twice only once
        // and calls listeners in no fixed order.
        listeners = new HashSet<LogValueEventListener>();

        // Taken from the platform so that messages made only of a line break can be recognised and
        // skipped, and so that a header line ends the same way as records.
        lineSeparator = System.getProperty("line.separator");
        // Default log file, relative to the working directory: for a logger named app this is
        // <user.dir>/log/app.log. It stays in use whenever setAppender receives a null file.
        logFile = new File(System.getProperty("user.dir"), "log/"
                + loggerName + ".log");
        // Date, bracketed logger name, message and newline. It is read only when setAppender
        // builds its layout.
        pattern = "%d{yyyy/MM/dd-HH:mm:ss} [%c] - %m%n";
        allowedLog = true;

        // log4j returns the same Logger for the same name, so BasicLoggers sharing a name also
        // share its level and appenders.
        logger = Logger.getLogger(loggerName);
        // Level ALL lets every call through until setLoggerLevel narrows it, so the DEBUG output
        // of log appears by default.
        logger.setLevel(Level.ALL);
    }

    /**
     * ロガーセット<br>
     * <ul>
     * <li>アペンダーを追加してロガーをセットします。</li>
     * <li>アペンダーに設定されるパターンは 既定では標準のパターンです。<br>
     * {@link #setPattern(String)}を併用する事により、出力パターンを変更する事が出来ます。</li>
     * </ul>
     * <br>
     * <ul>
     * <li>appenderType は以下の<code>final int</code>を使用します。<br>
     * <ul>
     * <li>コンソールアペンダー：<code>CONSOLE_APPENDER</code></li>
     * <li>ファイルアペンダー：<code>FILE_APPENDER</code></li>
     * <li>ローリングファイルアペンダー：<code>ROLL_FILE_APPENDER</code></li>
     * <li>デイリーローリングファイルアペンダー：<code>DAILY_ROLL_FILE_APPENDER</code></li>
     * </ul>
     * </li>
     * <li><code>maxFileSize</code> は ROLL_FILE_APPENDER使用時に有効です。</li>
     * <li><code>maxBackupIndex</code> は ROLL_FILE_APPENDER使用時に有効です。</li>
     * <li><code>datePatternIndex</code> は DAILY_ROLL_FILE_APPENDER使用時に有効です。<br>
     * 各<code>final int</code>は以下のローリング形式になります。<br>
     * <ul>
     * <li><code>EACH_MONTH</code> ："yyyy-MM"</li>
     * <li><code>EACH_WEEK</code> ："yyyy-ww"</li>
     * <li><code>EACH_DAY</code> ："yyyy-MM-dd"</li>
     * <li><code>EACH_DAYS_CHANGES</code> ："yyyy-MM-dd-a"</li>
     * <li><code>EACH_HOUR</code> ："yyyy-MM-dd-HH"</li>
     * <li><code>EACH_MINUTES</code> ："yyyy-MM-dd-HH-mm"</li>
     * </ul>
     * </li>
     * </ul>
     *
     * @param appenderType
     *            アペンダータイプ
     * @param logFile
     *            ログファイル
     * @param append
     *            ログファイルの追加フラグ
     * @param maxFileSize
     *            最大ファイルサイズ
     * @param maxBackupIndex
     *            最大世代数
     * @param datePatternIndex
     *            日付形式
     */
    public void setAppender(int appenderType, File logFile, boolean append,
            long maxFileSize, int maxBackupIndex, int datePatternIndex) {
        // Each appender built below is named after the logger, so an earlier one is found here,
        // closed to release its file and removed. A repeated call therefore replaces the appender
        // instead of adding a second one.
        Appender appender = logger.getAppender(loggerName);
        if (null != appender) {
            appender.close();
            logger.removeAppender(appender);
        }
        // Continues only if no appender with that name is left after the removal above.
        if (null == logger.getAppender(loggerName)) {
            // The layout takes the pattern stored at this moment; setPattern calls made afterwards
            // replace this layout instead.
            PatternLayout layout = new PatternLayout();
            layout.setConversionPattern(pattern);

            // A null file keeps the current path, either the default from initialize or one given
            // earlier. The console case never uses the file.
            if (null != logFile) {
                this.logFile = logFile;
            }
            try {
                // appenderType must equal one of the four constants. Combined flags such as
                // ALL_APPENDER_TYPE, or any other value, reach the default branch.
                switch (appenderType) {
                case CONSOLE_APPENDER:
                    ConsoleAppender consoleAppender = new ConsoleAppender();
                    consoleAppender.setLayout(layout);
                    consoleAppender.setName(loggerName);
                    consoleAppender.activateOptions();

                    logger.addAppender(consoleAppender);
                    break;
                case FILE_APPENDER:
                    // Built with the path and append flag, this appender opens the file at once,
                    // which is when writeHeader below runs. An IOException from opening it is
                    // caught at the end of the method.
                    FileAppender fileAppender = new FileAppender(layout,
                            this.logFile.getAbsolutePath(), append) {
                        // getLogHeader and lineSeparator resolve to the enclosing BasicLogger, so
                        // a subclass that overrides getLogHeader, such as CSVLogger or XMLLogger,
                        // supplies the header. A null header falls back to the layout's own
                        // header.
                        protected void writeHeader() {
                            if (null != getLogHeader()) {
                                try {
                                    File file = new File(getFile());
                                    // Without a layout or an open writer there is nowhere to
                                    // write, so the header is skipped.
                                    if ((layout == null) || (qw == null)) {
                                        return;
                                    }
                                    // The header goes only into an empty file, so appending to an
                                    // existing log does not repeat it mid-file. The reader serves
                                    // only to confirm that no line is present yet.
                                    if (file.length() == 0) {
                                        BufferedReader reader = new BufferedReader(
                                                new FileReader(file));
                                        if (null == reader.readLine()) {
                                            qw.write(getLogHeader() + lineSeparator);
                                        }
                                        reader.close();
                                    }
                                } catch (Exception e) {
                                    // A failed header write is printed and swallowed, so the
                                    // appender is still added and logging goes on without the
                                    // header.
                                    e.printStackTrace();
                                }
                            } else {
                                super.writeHeader();
                            }
                        }
                    };
                    fileAppender.setName(loggerName);

                    logger.addAppender(fileAppender);
                    break;
                case ROLL_FILE_APPENDER:
                    // Header handling is the same as in the file case. After a rollover the
                    // current file is reopened empty, so it passes the empty-file check again.
                    RollingFileAppender rollFileAppender = new RollingFileAppender(
                            layout, this.logFile.getAbsolutePath(), append) {
                        protected void writeHeader() {
                            if (null != getLogHeader()) {
                                try {
                                    File file = new File(getFile());
                                    if ((layout == null) || (qw == null)) {
                                        return;
                                    }
                                    if (file.length() == 0) {
                                        BufferedReader reader = new BufferedReader(
                                                new FileReader(file));
                                        if (null == reader.readLine()) {
                                            qw.write(getLogHeader() + lineSeparator);
                                        }
                                        reader.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                super.writeHeader();
                            }
                        }
                    };

                    // maxFileSize and maxBackupIndex only take effect for this appender type,
                    // bounding the size of one file and the number of rotated backups kept.
                    rollFileAppender.setMaximumFileSize(maxFileSize);
                    rollFileAppender.setMaxBackupIndex(maxBackupIndex);
                    rollFileAppender.setName(loggerName);

                    logger.addAppender(rollFileAppender);
                    break;

                case DAILY_ROLL_FILE_APPENDER:
                    // datePatternIndex picks the rollover suffix from DATA_CYCLE_TYPE and must lie
                    // between 0 and 5 (EACH_MONTH to EACH_MINUTES); EACH_DAY selects
                    // '.'yyyy-MM-dd. Any other index throws ArrayIndexOutOfBoundsException, which
                    // is not caught here.
                    NaruDailyRollingFileAppender dailyFileAppender = new NaruDailyRollingFileAppender(
                            layout, this.logFile.getAbsolutePath(),
                            DATA_CYCLE_TYPE[datePatternIndex]) {
                        protected void writeHeader() {
                            // The qualified BasicLogger.this calls reach the same enclosing
                            // instance as the unqualified calls in the other two cases.
                            if (null != BasicLogger.this.getLogHeader()) {
                                try {
                                    File file = new File(getFile());
                                    if ((layout == null) || (qw == null)) {
                                        return;
                                    }
                                    if (file.length() == 0) {
                                        BufferedReader reader = new BufferedReader(
                                                new FileReader(file));
                                        if (null == reader.readLine()) {
                                            qw.write(BasicLogger.this.getLogHeader()
                                                    + BasicLogger.this.lineSeparator);
                                        }
                                        reader.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                super.writeHeader();
                            }
                        }
                    };
                    dailyFileAppender.setName(loggerName);

                    logger.addAppender(dailyFileAppender);
                    break;

                default:
                    // This leaves the method, because only IOException is caught below, and no
                    // appender of this name remains on the logger.
                    throw new IllegalArgumentException(
                            "not defined Appender type.");
                }

                // Runs only after an appender was added. CSVLogger and XMLLogger override it to
                // write nothing, so their first line is the header or the first record.
                setStartLogMassege();
            } catch (IOException e) {
                // An appender whose file cannot be opened is reported and left out, and no start
                // message is written.
                e.printStackTrace();
            }
        }
    }

    /**
     * ロガーパターンセット<br>
     * <ul>
     * <li>アペンダーのロガーパターンを設定します。</li>
     * <li><code>setAppender()</code>を先に実行した場合、 アペンダーにパターンを設定します。</li>
     * </ul>
     *
     * @param pattern
     *            ロガーパターン
     */
    public void setPattern(String pattern) {
        // A null pattern changes nothing. Once setAppender has run, the new layout goes straight
        // onto the named appender and the stored pattern field is left unchanged.
        if (null != pattern) {
            if (null != logger.getAppender(loggerName)) {
                PatternLayout layout = new PatternLayout(pattern);
                logger.getAppender(loggerName).setLayout(layout);
            } else {
                this.pattern = pattern;
            }
        }
    }

    /**
     * ログファイル のパス名を取得します。<br>
     * <ul>
     * <li>DatePattern を付加しない場合のログファイル のパス名のみ取得出来ます </li>
     * </ul>
     *
     * @return logFile ログ出力ファイルパス名
     */
    public String getFilePath() {
        // For a console appender this is still the default or last given path, even though nothing
        // is written there.
        return logFile.getAbsolutePath();
    }

    /**
     * ログレベルをセットします。<br>
     * 各<code>final int</code>のレベルは以下のようになります。<br>
     * 各レベルの優劣は<br>
     * OFF > FATAL > ERROR > WARN > INFO > DEBUG > ALL
     * <ul>
     * <li><code>OFF</code> ：ログ出力を一切行わない。</li>
     * <li><code>FATAL</code> ：強制終了され、本ログによってのみ観察可能な危機的状況。</li>
     * <li><code>ERROR</code> ：正常なリクエスト処理を妨げるサービス運用状況。</li>
     * <li><code>WARN</code> ：発生は不定期で突発的。</li>
     * <li><code>INFO</code> ：発生が決まっている、あるいはアプリケーションの仕様に関わる状況。</li>
     * <li><code>DEBUG</code> ：デバッグ時</li>
     * <li><code>ALL</code> ：全てのログを出力する。</li>
     * </ul>
     *
     * @param level
     *            Log4j ロガーレベル
     */
    public void setLoggerLevel(Level level) {
        // Only log4j output is filtered by level; listeners keep receiving every message whatever
        // the level.
        logger.setLevel(level);
    }

    /**
     * 出力許可フラグのセッター<br>
     *
     * @param allowedLog
     *            出力許可フラグ
     */
    public void setAllowedLog(boolean allowedLog) {
        // Gates log4j output only; listeners are still notified while this is false.
        this.allowedLog = allowedLog;
    }

    /**
     * 出力許可フラグのゲッター<br>
     *
     * @return 出力許可フラグ
     */
    public boolean isAllowedLog() {
        return allowedLog;
    }

    /**
     * ログ出力<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void log(String message) {
        // A null message reaches neither the listeners nor log4j.
        if (null == message) {
            return;
        }

        // Listeners are called before the allowed check, so they also receive empty and
        // separator-only messages.
        fireLogValueEvent(loggerName, message);

        if (allowedLog) {
            // Empty text, or text equal to the line separator such as a bare println captured from
            // System.out, is not written, so no blank records appear. Output goes out at DEBUG.
            if ((0 != message.length()) && (!message.equals(lineSeparator))) {
                logger.debug(message);
            }
        }
    }

    /**
     * ログ出力<br>
     *
     * @param message
     *            ログメッセージ
     * @param throwable
     *            スローアブルクラス
     */
    public void log(String message, Throwable throwable) {
        // throwable must not be null, since its toString and stack trace are read first. Listeners
        // get one line "throwable : message" (with null spelled out for a null message) and then
        // one tab-indented line per stack frame, each ending in \n.
        fireLogValueEvent(loggerName, throwable.toString() + " : " + message
                + "\n");
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement trace : traces) {
            fireLogValueEvent(loggerName, "\t" + trace.toString() + "\n");
        }

        if (allowedLog) {
            // Unlike log(String), a null message is still written so the throwable reaches log4j.
            // An empty or separator-only message suppresses the throwable as well.
            if (null == message) {
                logger.debug(null, throwable);
            } else {
                if ((0 != message.length())
                        && (!message.equals(lineSeparator))) {
                    logger.debug(message, throwable);
                }
            }
        }
    }

    /**
     * リスナーメッソド呼び出し<br>
     *
     * @param loggerName
     *            ロガー名
     * @param logMessage
     *            ログメッセージ
     */
    protected void fireLogValueEvent(String loggerName, String logMessage) {
        // Listeners run on the caller's thread over a HashSet. One that adds or removes listeners
        // during the loop causes a ConcurrentModificationException, and an exception from a
        // listener stops the remaining listeners and the log4j write.
        for (LogValueEventListener listener : listeners) {
            listener.LogValueEvent(loggerName, logMessage);
        }
    }

    /**
     * リスナーを追加<br>
     *
     * @param listener
     *            LogValueEventリスナー
     */
    public void addLogValueEventListener(LogValueEventListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per message.
        listeners.add(listener);
    }

    /**
     * リスナーを削除<br>
     *
     * @param listener
     *            LogValueEventリスナー
     */
    public void removeLogValueEventListener(LogValueEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * アペンダーの追加<br>
     *
     * @param appender
     *            アペンダークラスのインスタンス
     */
    public void addAppender(Appender appender) {
        // Added beside the appender from setAppender, on the log4j logger that every BasicLogger
        // of this name shares. setAppender and setPattern only ever touch the appender named after
        // the logger.
        if (null != logger) {
            logger.addAppender(appender);
        }
    }

    /**
     * アペンダーの削除<br>
     */
    public void removeAllAppender() {
        if (null != logger) {
            // This also removes the appender built by setAppender; setPattern then only stores the
            // pattern until setAppender runs again.
            logger.removeAllAppenders();
        }
    }

    /**
     * アペンダーの削除<br>
     *
     * @param appenderName
     *            アペンダー名称
     */
    public void removeAppender(String appenderName) {
        // Both lookup and removal go by name; an unknown name leaves the logger untouched.
        if ((null != logger) && (null != logger.getAppender(appenderName))) {
            // Closed as well, so a file appender releases its log file.
            logger.getAppender(appenderName).close();
            logger.removeAppender(appenderName);
        }
    }

    /**
     * ロガーの開始をログに出力<br>
     */
    protected void setStartLogMassege() {
        // Produces a line such as "app" Logger Started. at INFO level. It bypasses the listeners
        // and allowedLog, and a level above INFO drops it.
        StringBuilder sb = new StringBuilder();
        sb.append("\"").append(loggerName).append("\"")
                .append(" Logger Started.");

        logger.info(sb.toString());
    }

    /**
     * ログ出力の先頭行を出力するフックメソッド<br>
     * <ul>
     * <li>オーバーライドすることにより、先頭行を出力します。 </li>
     * <li>null を返せば、先頭行を出力しません。 </li>
     * </ul>
     *
     * @return ログ出力の先頭行
     */
    public String getLogHeader() {
        // Null makes the writeHeader overrides in setAppender fall back to the layout's header.
        // Subclasses return text to have it written into each empty log file.
        return null;
    }

    /**
     * Log4J Fatal ログ<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void fatalLog(String message) {
        // The five level methods follow the same steps as log and differ only in the log4j level.
        // FATAL passes every level setting except OFF.
        if (null == message) {
            return;
        }

        fireLogValueEvent(loggerName, message);

        if (allowedLog) {
            if ((0 != message.length()) && (!message.equals(lineSeparator))) {
                logger.fatal(message);
            }
        }
    }

    /**
     * Log4J fatal ログ<br>
     *
     * @param message
     *            ログメッセージ
     * @param throwable
     *            スローアブルクラス
     */
    public void fatalLog(String message, Throwable throwable) {
        // As in log(String, Throwable): listeners get the throwable and its frames first, and a
        // null message still writes the throwable, here at FATAL.
        fireLogValueEvent(loggerName, throwable.toString() + " : " + message
                + "\n");
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement trace : traces) {
            fireLogValueEvent(loggerName, "\t" + trace.toString() + "\n");
        }

        if (allowedLog) {
            if (null == message) {
                logger.fatal(null, throwable);
            } else {
                if ((0 != message.length())
                        && (!message.equals(lineSeparator))) {
                    logger.fatal(message, throwable);
                }
            }
        }
    }

    /**
     * Log4J Error ログ<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void errorLog(String message) {
        // Same steps as log, written at ERROR.
        if (null == message) {
            return;
        }

        fireLogValueEvent(loggerName, message);

        if (allowedLog) {
            if ((0 != message.length()) && (!message.equals(lineSeparator))) {
                logger.error(message);
            }
        }
    }

    /**
     * Log4J error ログ<br>
     *
     * @param message
     *            ログメッセージ
     * @param throwable
     *            スローアブルクラス
     */
    public void errorLog(String message, Throwable throwable) {
        // Same listener lines and null handling as log(String, Throwable), written at ERROR.
        fireLogValueEvent(loggerName, throwable.toString() + " : " + message
                + "\n");
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement trace : traces) {
            fireLogValueEvent(loggerName, "\t" + trace.toString() + "\n");
        }

        if (allowedLog) {
            if (null == message) {
                logger.error(null, throwable);
            } else {
                if ((0 != message.length())
                        && (!message.equals(lineSeparator))) {
                    logger.error(message, throwable);
                }
            }
        }
    }

    /**
     * Log4J Warn ログ<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void warnLog(String message) {
        // Same steps as log, written at WARN.
        if (null == message) {
            return;
        }

        fireLogValueEvent(loggerName, message);

        if (allowedLog) {
            if ((0 != message.length()) && (!message.equals(lineSeparator))) {
                logger.warn(message);
            }
        }
    }

    /**
     * Log4J warn ログ<br>
     *
     * @param message
     *            ログメッセージ
     * @param throwable
     *            スローアブルクラス
     */
    public void warnLog(String message, Throwable throwable) {
        // Same listener lines and null handling as log(String, Throwable), written at WARN.
        fireLogValueEvent(loggerName, throwable.toString() + " : " + message
                + "\n");
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement trace : traces) {
            fireLogValueEvent(loggerName, "\t" + trace.toString() + "\n");
        }

        if (allowedLog) {
            if (null == message) {
                logger.warn(null, throwable);
            } else {
                if ((0 != message.length())
                        && (!message.equals(lineSeparator))) {
                    logger.warn(message, throwable);
                }
            }
        }
    }

    /**
     * Log4J Info ログ<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void infoLog(String message) {
        // Same steps as log, written at INFO.
        if (null == message) {
            return;
        }

        fireLogValueEvent(loggerName, message);

        if (allowedLog) {
            if ((0 != message.length()) && (!message.equals(lineSeparator))) {
                logger.info(message);
            }
        }
    }

    /**
     * Log4J info ログ<br>
     *
     * @param message
     *            ログメッセージ
     * @param throwable
     *            スローアブルクラス
     */
    public void infoLog(String message, Throwable throwable) {
        // Same listener lines and null handling as log(String, Throwable), written at INFO.
        fireLogValueEvent(loggerName, throwable.toString() + " : " + message
                + "\n");
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement trace : traces) {
            fireLogValueEvent(loggerName, "\t" + trace.toString() + "\n");
        }

        if (allowedLog) {
            if (null == message) {
                logger.info(null, throwable);
            } else {
                if ((0 != message.length())
                        && (!message.equals(lineSeparator))) {
                    logger.info(message, throwable);
                }
            }
        }
    }

    /**
     * Log4J Debug ログ<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void debugLog(String message) {
        // Behaves exactly like log(String), which also writes at DEBUG.
        if (null == message) {
            return;
        }

        fireLogValueEvent(loggerName, message);

        if (allowedLog) {
            if ((0 != message.length()) && (!message.equals(lineSeparator))) {
                logger.debug(message);
            }
        }
    }

    /**
     * Log4J debug ログ<br>
     *
     * @param message
     *            ログメッセージ
     * @param throwable
     *            スローアブルクラス
     */
    public void debugLog(String message, Throwable throwable) {
        // Behaves exactly like log(String, Throwable), at DEBUG.
        fireLogValueEvent(loggerName, throwable.toString() + " : " + message
                + "\n");
        StackTraceElement[] traces = throwable.getStackTrace();
        for (StackTraceElement trace : traces) {
            fireLogValueEvent(loggerName, "\t" + trace.toString() + "\n");
        }

        if (allowedLog) {
            if (null == message) {
                logger.debug(null, throwable);
            } else {
                if ((0 != message.length())
                        && (!message.equals(lineSeparator))) {
                    logger.debug(message, throwable);
                }
            }
        }
    }
}
