package com.nortenor.common.logging;

/**
 * XMLロガー<br>
 */
public class XMLLogger extends BasicLogger {

    /** ログヘッダー */
    private String logHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * コンストラクタ<br>
     *
     * @param loggerName
     *            ロガー名称
     */
    public XMLLogger(String loggerName) {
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
    public XMLLogger(String loggerName, String logHeader) {
        super(loggerName);

        // A null header keeps the XML declaration, so each new file starts with it unless
        // setLogHeader(null) is called.
        if (null != logHeader) {
            this.logHeader = logHeader;
        }

        // Only stores the pattern, because no appender exists yet; records are written as the bare
        // message and a newline.
        setPattern(MSG_ONLY_PATTERN);
    }

    /**
     * XMLログ<br>
     *
     * @param xmlLoggable
     *            XMLログ用インターフェイス
     */
    public void xmlLog(IXMLLoggable xmlLoggable) {
        log(xmlLoggable.getXMLLog());
    }

    /**
     * XMLログ<br>
     *
     * @param xmlLoggable
     *            XMLログ用インターフェイス
     * @param throwable
     *            スローアブルクラス
     */
    public void xmlLog(IXMLLoggable xmlLoggable, Throwable throwable) {
        log(xmlLoggable.getXMLLog(), throwable);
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
     * ログ出力の先頭行をセットします。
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
