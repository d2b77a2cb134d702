package com.nortenor.common.ftp;

/**
 * One FTP server reply: the three-digit code and the whole text, all lines of a multi-line reply
 * included.
 */
public class FtpResponse
{
    private int code;
    private String text;

    public FtpResponse(int code, String text)
    {
		this.code = code;
		this.text = text;
    }

    public int getCode()
    {
		return code;
    }

    public String getText()
    {
		return text;
    }

    /** 1xx */
    public boolean isPositivePreliminary()
    {
		return code / 100 == 1;
    }

    /** 2xx */
    public boolean isPositiveCompletion()
    {
		return code / 100 == 2;
    }

    /** 3xx */
    public boolean isPositiveIntermediary()
    {
		return code / 100 == 3;
    }

    public String toString()
    {
		return text;
    }
}
