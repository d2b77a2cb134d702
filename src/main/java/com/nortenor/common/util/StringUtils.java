package com.nortenor.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 문자열 분리, 비교 유틸리티.
 */
public class StringUtils {

	/**
	 * 구분자로 문자열을 나눈다. 빈 토큰도, 마지막 구분자 뒤의 빈 토큰도 남긴다.
	 * @param str 나눌 문자열
	 * @param separator 구분자
	 * @return 토큰 배열
	 */
	public static String[] split(String str, String separator) {
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		int end;
		while ((end = str.indexOf(separator, start)) != -1) {
			tokens.add(str.substring(start, end));
			start = end + separator.length();
		}
		tokens.add(str.substring(start));
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * @see #split(String, String)
	 */
	public static String[] split(String str, char separator) {
		return split(str, String.valueOf(separator));
	}

	/**
	 * null 을 허용하는 비교. 둘 다 null 이면 같다.
	 */
	public static boolean equals(String first, String second) {
		return EqualsUtil.equals(first, second);
	}
}
