package com.nortenor.common.exception;

/**
 <b>프로그램명       :  </b>AssertionFailedException.java<br>
 <b>설명             :  Assert 처리 시 조건에 맞지 않는 경우 던지는 Exception class</b> <br>
 */
public final class AssertionFailedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers of the assertion helpers need no throws clause.
	 */
	public AssertionFailedException(String pMessage) {
		super(pMessage);
	}
}
