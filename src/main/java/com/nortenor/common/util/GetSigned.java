package com.nortenor.common.util;

/**
 * 부호 변환 유틸 클래스
 */
public class GetSigned {
	public GetSigned() {
		super();
	}
	/**
	 * Unsigned 32 bit integer 를 signed symbol 까지 계산하여 산출한다.
     * @param number 부호 변환 처리 대상 값
     * @return long 부호까지 반영하여 계산된 값
	 */
	public static long getUnsigned32(long number){
		return ( number & 0x00000000ffffffffL);
	}
	/**
	 * Unsigned 32 bit integer 를 signed symbol 까지 계산하여 산출한다.
     * @param number 부호 변환 처리 대상 값
     * @return long 부호까지 반영하여 계산된 값
	 */
	public static long getSigned32(long number){
		if ((number > 0x00000000000007fffffff) && (number <= 0x00000000ffffffffL))
			number -= 0x00000000ffffffffL + 1;
		return (number);
	}
	/**
	 * Unsigned 16 bit integer 를 signed symbol 까지 계산하여 산출한다.
     * @param number 부호 변환 처리 대상 값
     * @return int 부호까지 반영하여 계산된 값
	 */
	public static int getUnsigned16(int number){
		return ( number & 0x000000000000ffff);
	}
	/**
	 * Signed 16 bit integer 를 signed symbol 까지 계산하여 산출한다.
     * @param number 부호 변환 처리 대상 값
     * @return int 부호까지 반영하여 계산된 값
	 */
	public static int getSigned16(int number){
		if ((number > 0x0000000000007fff) && (number <= 0x000000000000ffff))
			number -= 0x000000000000ffff + 1;
		return (number);
	}
	/**
	 * Unsigned 8 bit integer 를 signed symbol 까지 계산하여 산출한다.
     * @param number 부호 변환 처리 대상 값
     * @return int 부호까지 반영하여 계산된 값
	 */
	public static int getUnsigned8(int number){
		return ( number & 0x00000000000000ff);
	}
	/**
	 * Signed 8 bit integer 를 signed symbol 까지 계산하여 산출한다.
     * @param number 부호 변환 처리 대상 값
     * @return int 부호까지 반영하여 계산된 값
	 */
	public static int getSigned8(int number){
		if ((number > 0x000000000000007f) && (number <= 0x00000000000000ff))
			number -= 0x00000000000000ff + 1;
		return (number);
	}
}
