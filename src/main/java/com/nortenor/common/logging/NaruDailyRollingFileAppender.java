package com.nortenor.common.logging;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Layout;

/**
 * BasicLogger が DAILY_ROLL_FILE_APPENDER で使う日付ローリングファイルアペンダー<br>
 * writeHeader() は BasicLogger 側で上書きされます。
 */
public class NaruDailyRollingFileAppender extends DailyRollingFileAppender {

    /**
     * コンストラクタ<br>
     *
     * @param layout
     *            レイアウト
     * @param filename
     *            ログファイル
     * @param datePattern
     *            日付形式
     * @throws IOException
     *             ファイルを開けない場合
     */
    public NaruDailyRollingFileAppender(Layout layout, String filename,
            String datePattern) throws IOException {
        super(layout, filename, datePattern);
    }
}
