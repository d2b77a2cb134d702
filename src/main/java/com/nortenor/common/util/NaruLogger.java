package com.nortenor.common.util;

/**
 * logger의 interface.
 */
public interface NaruLogger {
	/**
	 * 메시지를 log 화면에 출력한다.
	 * 
	 * @param message 출력할 메시지.
	 */
	public void log(String message);

	/**
	 * Exception 의 stack 내용을 log 화면에 출력한다.
	 * @param thrw java.lang.Exception, java.lang.Error etc class.
	 */
	public void log(Throwable thrw);

}
