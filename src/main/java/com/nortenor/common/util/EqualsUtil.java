package com.nortenor.common.util;

/**
 * Null-tolerant equality helpers: two nulls are equal, and one null against a non-null is not.
 */
public class EqualsUtil {
	/**
	 * Compare object for equality.
	 * 
	 * @param first object which compares another
	 * @param second object which compares another
	 * @return true if two objects are equal, otherwise false
	 */
	public static final boolean equals(Object first, Object second) {
		if( null == first ) {
			return (null == second );
		}
		else if( null == second) {
			return (null == first );
		}
		else {
			// Delegates to first.equals, so the result follows the first argument's equals.
			return first.equals( second );
		}
	}
	
	/**
	 * Compare array of boolean for equality.
	 * 
	 * @param first array which compares another.
	 * @param second array which compares another.
	 * @return true if two objects are equal, otherwise false.
	 */
	public static final boolean equals(boolean[] first, boolean[] second) {
		if( null == first ) {
			return (null == second );
		}
		else if( null == second) {
			return (null == first );
		}
		else if( first.length != second.length) {
			return false;
		}
		else {
			// Compares element by element after the length check, so two empty arrays are equal.
			for(int i = 0; i < first.length; i++) {
				if( first[i] != second[i] ) return false;
			}
			return true;
		}
	}

	/**
	 * Compares contents of byte array.
	 * 
	 * @param first array which compares another.
	 * @param second array which compares another.
	 * @return true if two objects are equal, otherwise false.
	 */
	public static final boolean equals(byte[] first, byte[] second) {
		if( null == first ) {
			return (null == second );
		}
		else if( null == second) {
			return (null == first );
		}
		else if( first.length != second.length) {
			return false;
		}
		else {
			for(int i = 0; i < first.length; i++) {
				if( first[i] != second[i] ) return false;
			}
			return true;
		}
	}
}
