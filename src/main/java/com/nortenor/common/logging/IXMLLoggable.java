package com.nortenor.common.logging;

/**
 * XMLロガーインターフェイス<br>
 */
public interface IXMLLoggable {

    /**
     * ログ出力用 XMLタグを返します。<br>
     *
     * @return XMLタグ
     */
    public String getXMLLog();
}
