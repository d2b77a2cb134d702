package com.nortenor.common.logging;

/**
 * CSVロガーインターフェース<br>
 */
public interface ICSVLoggable {

    /**
     * CSVメッセージヘッダーを取得します。<br>
     *
     * @return ヘッダー文字列、ヘッダーを使用しない場合、nullを返す。
     */
    public String getCSVHeader();

    /**
     * CSVメッセージを取得します。<br>
     *
     * @return CSVメッセージ
     */
    public String getCSVLog();
}
