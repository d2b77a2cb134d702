/*
 * Command codes 0 to 5, whose display text sits at the same index of COMMAND_TEXT; for example,
 * COMMAND_TEXT[CMD_INFO] is "Inf".
 */
package com.nortenor.common.net;

public interface IHeaderConstants {

    // 커맨드 종류
    public static final int CMD_GET = 0;

    public static final int CMD_SET = 1;

    public static final int CMD_ADVICE = 2;

    public static final int CMD_UNADVICE = 3;

    public static final int CMD_INFO = 4;

    public static final int CMD_ACK = 5;

    // 커맨드를 텍스트로 표현
    public static final String[] COMMAND_TEXT = { "Get", "Set", "Advice", "Una", "Inf", "Ack" };

}
