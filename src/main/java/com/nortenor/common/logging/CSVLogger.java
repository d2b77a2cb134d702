package com.nortenor.common.logging;

/**
 * CSV化ロガークラス<br>
 */
public class CSVLogger extends BasicLogger {

    /** ログヘッダー */
    private String logHeader = null;

    /**
     * コンストラクタ<br>
     * <ul>
     * <li>ヘッダーは設定されません。</li>
     * </ul>
     *
     * @param loggerName
     *            ロガー名称
     */
    public CSVLogger(String loggerName) {
        // Without a header, the file starts directly with records.
        this(loggerName, null);
    }

    /**
     * コンストラクタ<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param logHeader
     *            ログヘッダー
     */
    public CSVLogger(String loggerName, String logHeader) {
        super(loggerName);

        this.logHeader = logHeader;

        // No appender exists yet, so this only stores the pattern. setAppender then writes each
        // record as the bare message and a newline.
        setPattern(MSG_ONLY_PATTERN);
    }

    /**
     * ログ出力<br>
     *
     * @param csvLoggable
     *            CSVログ用インターフェイス
     */
    public void csvLog(ICSVLoggable csvLoggable) {
        // A null CSV line is dropped without reaching listeners.
        log(csvLoggable.getCSVLog());
    }

    /**
     * ログ出力<br>
     *
     * @param csvLoggable
     *            CSVログ用インターフェイス
     * @param throwable
     *            スローアブルクラス
     */
    public void csvLog(ICSVLoggable csvLoggable, Throwable throwable) {
        log(csvLoggable.getCSVLog(), throwable);
    }

    /**
     * ログ出力の先頭行を出力するフックメソッド<br>
     *
     * @return logHeader ログ出力の先頭に追加される先頭行
     */
    public String getLogHeader() {
        return this.logHeader;
    }

    /**
     * ログ出力の先頭行をセットします。<br>
     *
     * @param header
     *            ログ出力の先頭行
     */
    public void setLogHeader(String header) {
        // Only files opened after this call are affected, since the header is written when an
        // empty file is opened.
        this.logHeader = header;
    }

    /**
     * ロガーの開始をログに出力しません。<br>
     */
    protected void setStartLogMassege() {

    }
}
