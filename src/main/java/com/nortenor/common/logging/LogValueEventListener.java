package com.nortenor.common.logging;

import java.util.EventListener;

/**
 * ログバリューメッセージを出力するリスナーインターフェイス<br>
 */
public interface LogValueEventListener extends EventListener {

    /**
     * ログ出力リスナー<br>
     *
     * @param loggerName
     *            ロガー名称
     * @param message
     *            ログメッセージ
     */
    public void LogValueEvent(String loggerName, String message);
}
