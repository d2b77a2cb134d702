/*
 * Checked exception carrying either no detail message or a caller-supplied one, so callers must
 * catch or declare it.
 */
package com.nortenor.common.exception;

/**
 <b>프로그램명       :  </b>NotProperResponseException.java<br>
 */
public class NotProperResponseException extends Exception {

	/**
	 * 버전명 정의
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * The message stays null here, so getMessage returns null.
	 */
	public NotProperResponseException() {
		super();
	}
	
	public NotProperResponseException(String message) {
		super(message);
	}
}
