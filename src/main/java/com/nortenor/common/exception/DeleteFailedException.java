package com.nortenor.common.exception;

/**
 * Class Name       :  DeleteFailedException.java<br>
 * 설명             :  데이터 삭제를 실패한 경우 던지는 Exception class</b> <br>
 */
public class DeleteFailedException extends Exception {

	/**
	 * 버전명 정의
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * Checked exception that FileUtil.delete throws when a plain file cannot be removed.
	 */
	public DeleteFailedException(String message) {
		super(message);
	}
	
	public DeleteFailedException(String message, Exception e) {
		super(message,e);
	}
}
