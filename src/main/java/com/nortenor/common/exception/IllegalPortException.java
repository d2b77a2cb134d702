package com.nortenor.common.exception;

/**
 <b>프로그램명       :  </b>IllegalPortException.java<br>
 <b>설명             :  Port 관련 예외 처리에 사용되는 Exception class</b> <br>
 */
public class IllegalPortException extends Exception {

	/**
	 * 버전명 정의
	 */
	static final long serialVersionUID = 1L;
	
	public IllegalPortException() {
		super();
	}
	
	/**
	 * Builds the message from the number, e.g. 8080 gives "The port 8080 is not exist!!!".
	 */
	public IllegalPortException(int portNumber) {
		super("The port " + portNumber + " is not exist!!!");
	}
	
	public IllegalPortException(String message) {
		super(message);
	}
}
