package com.nortenor.common.logging;

import org.apache.log4j.Appender;

/**
 * ロガーインターフェース クラス<br>
 */
public interface ILogger {

    /** コンソールタイプ アペンダー */
    public static final int CONSOLE_APPENDER = 0x10;

    /** ファイルタイプ アペンダー */
    public static final int FILE_APPENDER = 0x20;

    /** ロールファイルタイプ アペンダー */
    public static final int ROLL_FILE_APPENDER = 0x40;

    /** デイリーロールファイルタイプ アペンダー */
    public static final int DAILY_ROLL_FILE_APPENDER = 0x80;

    /** 全アペンダー */
    public static final int ALL_APPENDER_TYPE = 0xf0;

    /** 各月変更ローテイション */
    public static final int EACH_MONTH = 0;

    /** 各週変更ローテイション */
    public static final int EACH_WEEK = 1;

    /** 各日変更ローテイション */
    public static final int EACH_DAY = 2;

    /** 各日午前午後変更ローテイション */
    public static final int EACH_DAYS_CHANGES = 3;

    /** 各時間変更ローテイション */
    public static final int EACH_HOUR = 4;

    /** 各分変更ローテイション */
    public static final int EACH_MINUTES = 5;

    /** ログローテイション フォーマットの選択項目 */
    public static final String[] DATA_CYCLE_TYPE = { "'.'yyyy-MM",
        "'.'yyyy-ww", "'.'yyyy-MM-dd", "'.'yyyy-MM-dd-a", "'.'yyyy-MM-dd-HH",
        "'.'yyyy-MM-dd-HH-mm" };

    /** ログメッセージのみパターン */
    public static final String MSG_ONLY_PATTERN = "%m%n";

    /**
     * 出力許可フラグをセットします。<br>
     *
     * @param allowedLog
     *            出力許可フラグ
     */
    public void setAllowedLog(boolean allowedLog);

    /**
     * 出力許可フラグを取得します。<br>
     *
     * @return allowedLog 出力許可フラグ
     */
    public boolean isAllowedLog();

    /**
     * ログ出力<br>
     *
     * @param message
     *            ログメッセージ
     */
    public void log(String message);

    /**
     * ログファイルパス名を取得します。<br>
     *
     * @return ログファイルのパス名
     */
    public String getFilePath();

    /**
     * 全アペンダーの削除<br>
     */
    public void removeAllAppender();

    /**
     * アペンダーの削除<br>
     *
     * @param loggerName
     *            ロガー名称
     */
    public void removeAppender(String loggerName);

    /**
     * アペンダーの追加<br>
     *
     * @param appender
     *            アペンダー
     */
    public void addAppender(Appender appender);

    /**
     * リスナー登録
     *
     * @param listener
     *            LogValueEventListenerクラスのインスタンス
     */
    public void addLogValueEventListener(LogValueEventListener listener);

    /**
     * リスナー削除
     *
     * @param listener
     *            LogValueEventListenerクラスのインスタンス
     */
    public void removeLogValueEventListener(LogValueEventListener listener);
}
