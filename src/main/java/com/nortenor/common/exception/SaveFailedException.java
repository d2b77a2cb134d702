package com.nortenor.common.exception;

/**
 <b>프로그램명       :  </b>SaveFailedException.java<br>
 <b>설명             :  저장을 실패한 경우 던지는 Exception class</b> <br>
 */
public class SaveFailedException extends Exception {

	/**
	 * 버전명 정의
	 */
	static final long serialVersionUID = 1L;
	
	public SaveFailedException(String message) {
		super(message);
	}
	
	/**
	 * Keeps the original exception as the cause so its stack trace survives the rethrow.
	 */
	public SaveFailedException(String message, Exception e) {
		super(message,e);
	}
}
