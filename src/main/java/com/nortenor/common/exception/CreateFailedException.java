package com.nortenor.common.exception;

/**
 <b>프로그램명       :  </b>CreateFailedException.java<br>
 <b>설명             :  파일 생성을 실패한 경우 던지는 Exception class</b> <br>
 */
public class CreateFailedException extends Exception {

	/**
	 * 버전명 정의
	 */
	static final long serialVersionUID = 1L;
	
	public CreateFailedException(String message) {
		super(message);
	}
	
	/**
	 * Keeps the underlying exception as the cause so its stack trace is not lost.
	 */
	public CreateFailedException(String message, Exception e) {
		super(message,e);
	}
}
