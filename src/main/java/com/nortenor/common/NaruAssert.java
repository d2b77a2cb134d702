package com.nortenor.common;

import com.nortenor.common.exception.AssertionFailedException;

/**
 * 인자 검사용 Assert 클래스. 조건에 맞지 않으면 {@link AssertionFailedException}을 던진다.
 */
public final class NaruAssert {

	private NaruAssert() {
	}

	/**
	 * @param object null 이면 안 되는 값
	 */
	public static void isNotNull(Object object) {
		if (null == object) {
			throw new AssertionFailedException("value must not be null");
		}
	}

	/**
	 * @param condition 참이어야 하는 조건
	 */
	public static void isTrue(boolean condition) {
		if (!condition) {
			throw new AssertionFailedException("condition must be true");
		}
	}
}
