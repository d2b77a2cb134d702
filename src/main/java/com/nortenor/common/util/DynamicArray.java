/*
 * Provides growable arrays for String and several primitive types, each a nested subclass that
 * keeps its elements in a private backing array and counts them in the shared index field. add and
 * insert grow the backing array by a fixed step when it is full. remove shifts later elements down
 * by one. get, remove and set return a per-type default value for a bad position instead of
 * throwing. Searches scan only the first size() slots, and findAll, in the classes that have it,
 * collects matching positions into a DynamicArray.Integer.
 */
package com.nortenor.common.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * Dynamic array class.
 * Simple dynamic array classes for each type.
 */
public abstract class DynamicArray implements Serializable {
	/**
	 * Capacity of the backing array built by each no-argument constructor.
	 */
	private static final int DEFAULT_SIZE = 10;
	/**
	 * Number of slots each increaseSize call adds, so growth is linear: a default array holding 25
	 * elements has grown twice, from 10 to 20 to 30.
	 */
	private static final int INCREMENT_UNIT = 10;
	private static final int DECREMENT_UNIT = 10;

	/**
	 * Element count shared by every subclass: slots 0 to index - 1 hold elements, and the
	 * remaining slots up to capacity are free. It is also the slot the next add writes to.
	 */
	protected int index = 0;

	public int size() {
		return index;
	}
	
	/**
	 * Stores String references. find, getNumberOfText and findAll match an equal string.
	 */
	public static class Text extends DynamicArray implements Serializable {
		/**
		 * Backing store whose length is the capacity; add and insert keep index no greater than
		 * this length.
		 */
		private String[] array;

		public Text() {
			array = new String[DEFAULT_SIZE];
		}

		/**
		 * A size of 0 is accepted because the first add grows the array to 10 slots; a negative
		 * size throws NegativeArraySizeException here.
		 */
		public Text(int size) {
			array = new String[size];
		}

		/**
		 * Appends at position size(), growing first when the array is full. For example, the
		 * eleventh add to a default array raises capacity from 10 to 20 before writing slot 10.
		 */
		public void add(String value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		/**
		 * targIndex may run from 0 to size() inclusive, and size() appends. Any other value
		 * returns false and changes nothing.
		 */
		public boolean insert(String value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				// A single growth step is enough because index never exceeds the capacity.
				if (index >= array.length) {
					increaseSize();
				}
				// Shifts slots targIndex to size() - 1 up by one; System.arraycopy handles the
				// overlap as if through a temporary copy. For example, [a,b,c] with x inserted at
				// 1 becomes [a,b,b,c] and then [a,x,b,c].
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		/**
		 * Bounds are checked against capacity, not size(): a position from size() to capacity - 1
		 * returns that slot's contents, and a position outside the backing array returns null.
		 */
		public String get(int position) {
			String result = null;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		/**
		 * Returns the removed element, or null for a negative position or one at or past size(); a
		 * stored null also returns null.
		 */
		public String remove(int position) {
			String result = null;
			try {
				// This explicit check is needed because slots past size() are still inside the
				// backing array and would not throw on their own.
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				// Moves the size() - position - 1 later elements down one slot. For example,
				// [a,b,c,d] with 1 removed copies c and d into slots 1 and 2, giving [a,c,d,d]
				// with size 3; the last slot keeps its old value but lies outside size().
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public String set(String value, int position) {
			String result = null;
			// Returns the previous value, or null when position is outside 0 to size() - 1.
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		/**
		 * Returns the first matching position or -1. Objects.equals lets a null target match a
		 * null element.
		 */
		public int find(String target) {
			int result = -1;
			for (int i = 0; i < index; i++) {
				if (Objects.equals(target, array[i])) {
					result = i;
					break;
				}
			}
			return result;
		}
		
		/**
		 * Uses the same matching rule as find and returns 0 for an empty array.
		 */
		public int getNumberOfText(String target) {
		    int result = 0;
			for (int i = 0; i < index; i++) {
				if (Objects.equals(target, array[i])) {
					++result;
				}
			}
			return result;
		}
		
		/**
		 * Integer here is the nested DynamicArray.Integer, not java.lang.Integer. Positions are
		 * added in ascending order, and the result is empty when nothing matches.
		 */
		public Integer findAll(String target) {
		    Integer result = new Integer();
			for (int i = 0; i < index; i++) {
				if (Objects.equals(array[i], target)) {
					result.add(i);
				}
			}
			return result;
		}

		/**
		 * Reports success as a boolean instead of returning the old value, so a stored null is not
		 * confused with the out-of-range result of set.
		 */
		public boolean setElementAt(String value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		/**
		 * This method is public, so callers can grow the capacity ahead of time. Each call adds
		 * INCREMENT_UNIT slots.
		 */
		public void increaseSize() {
			// Copies the whole backing array, including slots past size(), into the larger one.
			String[] temp = new String[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			// Allocates a fresh array of the current capacity, so capacity gained from earlier
			// growth is kept while the old elements are no longer held.
			array = new String[array.length];
			index = 0;
		}
	}

	/**
	 * Follows the same layout and rules as Text for char values, matching with ==. Out-of-range
	 * get, remove and set return the char 0, which cannot be told apart from a stored 0.
	 */
	public static class Char extends DynamicArray implements Serializable {
		private char[] array;

		public Char() {
			array = new char[DEFAULT_SIZE];
		}

		public Char(int size) {
			array = new char[size];
		}

		public void add(char value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		public boolean insert(char value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				if (index >= array.length) {
					increaseSize();
				}
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		public char get(int position) {
			char result = 0;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public char remove(int position) {
			char result = 0;
			try {
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public char set(char value, int position) {
			char result = 0;
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		public int find(char target) {
			int result = -1;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					result = i;
					break;
				}
			}
			return result;
		}
		
		public int getNumberOfChar(char target) {
		    int result = 0;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					++result;
				}
			}
			return result;
		}
		
		public Integer findAll(char target) {
		    Integer result = new Integer();
			for (int i = 0; i < index; i++) {
				if (array[i] == target) {
					result.add(i);
				}
			}
			return result;
		}

		public boolean setElementAt(char value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		public void increaseSize() {
			char[] temp = new char[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			array = new char[array.length];
			index = 0;
		}
	}

    /**
     * Follows the same layout and rules for boolean values, with no search methods. Out-of-range
     * get, remove and set return false, the same as a stored false, so of these methods only
     * setElementAt reports whether a position was valid.
     */
    public static class Boolean extends DynamicArray implements Serializable {
		private boolean[] array;

		public Boolean() {
			array = new boolean[DEFAULT_SIZE];
		}

		public Boolean(int size) {
			array = new boolean[size];
		}

		public void add(boolean value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		public boolean insert(boolean value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				if (index >= array.length) {
					increaseSize();
				}
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		public boolean get(int position) {
			boolean result = false;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public boolean remove(int position) {
			boolean result = false;
			try {
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public boolean set(boolean value, int position) {
			boolean result = false;
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		public boolean setElementAt(boolean value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		public void increaseSize() {
			boolean[] temp = new boolean[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			array = new boolean[array.length];
			index = 0;
		}
	}

	/**
	 * Holds double values. get and remove return -1 for a bad position, and set returns
	 * java.lang.Double.MIN_VALUE.
	 */
	public static class Double extends DynamicArray implements Serializable {
		private double[] array;

		public Double() {
			array = new double[DEFAULT_SIZE];
		}

		public Double(int size) {
			array = new double[size];
		}

		public void add(double value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		public boolean insert(double value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				if (index >= array.length) {
					increaseSize();
				}
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		public double get(int position) {
			double result = -1;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				// Here an out-of-range get or remove prints the stack trace to standard error
				// before returning -1.
				e.printStackTrace();
			}
			return result;
		}

		public double remove(int position) {
			double result = -1;
			try {
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Removes only the first element equal to target and does nothing when none matches. A
		 * double argument selects this overload, while an int argument selects remove(int
		 * position).
		 */
		public void remove(double target) {
		    int i = find(target);
		    if(i != -1) {
		        remove(i);
		    }
		}

		public double set(double value, int position) {
			// java.lang.Double.MIN_VALUE is the smallest positive double, not a negative number.
			double result = java.lang.Double.MIN_VALUE;
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		public int find(double target) {
			int result = -1;
			for (int i = 0; i < index; i++) {
				// Comparing with == means NaN never matches, and 0.0 matches -0.0;
				// getNumberOfDouble and findAll use the same comparison.
				if (target == array[i]) {
					result = i;
					break;
				}
			}
			return result;
		}
		
		public int getNumberOfDouble(double target) {
		    int result = 0;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					++result;
				}
			}
			return result;
		}
		
		public Integer findAll(double target) {
		    Integer result = new Integer();
			for (int i = 0; i < index; i++) {
				if (array[i] == target) {
					result.add(i);
				}
			}
			return result;
		}

		public boolean setElementAt(double value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		public void increaseSize() {
			double[] temp = new double[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			array = new double[array.length];
			index = 0;
		}
	}

	/**
	 * Holds float values with -1 as the result of an out-of-range get, remove or set. Equality
	 * uses ==, with the same NaN and signed-zero behaviour as Double.
	 */
	public static class Float extends DynamicArray implements Serializable {
		private float[] array;

		public Float() {
			array = new float[DEFAULT_SIZE];
		}

		public Float(int size) {
			array = new float[size];
		}

		public void add(float value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		public boolean insert(float value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				if (index >= array.length) {
					increaseSize();
				}
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		public float get(int position) {
			float result = -1;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public float remove(int position) {
			float result = -1;
			try {
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		/**
		 * Removes the first equal element only; a float argument selects this overload, and an int
		 * argument selects remove(int position).
		 */
		public void remove(float target) {
		    int i = find(target);
		    if(i != -1) {
		        remove(i);
		    }
		}

		public float set(float value, int position) {
			float result = -1;
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		public int find(float target) {
			int result = -1;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					result = i;
					break;
				}
			}
			return result;
		}
		
		public int getNumberOfFloat(float target) {
		    int result = 0;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					++result;
				}
			}
			return result;
		}
		
		public Integer findAll(float target) {
		    Integer result = new Integer();
			for (int i = 0; i < index; i++) {
				if (array[i] == target) {
					result.add(i);
				}
			}
			return result;
		}
		
		public boolean setElementAt(float value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		public void increaseSize() {
			float[] temp = new float[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			array = new float[array.length];
			index = 0;
		}
	}

	/**
	 * Holds int values and also serves as the result type of findAll in every class here.
	 * Out-of-range get and remove return -1, which is also a storable value.
	 */
	public static class Integer extends DynamicArray implements Serializable {
		private int[] array;

		public Integer() {
			array = new int[DEFAULT_SIZE];
		}

		public Integer(int size) {
			array = new int[size];
		}

		public void add(int value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		public boolean insert(int value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				if (index >= array.length) {
					increaseSize();
				}
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		public int get(int position) {
			int result = -1;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public int remove(int position) {
			int result = -1;
			try {
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public int set(int value, int position) {
			// The name is fully qualified because the nested Integer shadows java.lang.Integer
			// inside DynamicArray.
			int result = java.lang.Integer.MIN_VALUE;
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		public int find(int target) {
			int result = -1;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					result = i;
					break;
				}
			}
			return result;
		}
		
		public int getNumberOfInt(int target) {
		    int result = 0;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					++result;
				}
			}
			return result;
		}
		
		public Integer findAll(int target) {
		    Integer result = new Integer();
			for (int i = 0; i < index; i++) {
				if (array[i] == target) {
					result.add(i);
				}
			}
			return result;
		}

		public boolean setElementAt(int value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		public void increaseSize() {
			int[] temp = new int[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			array = new int[array.length];
			index = 0;
		}
	}

	/**
	 * Holds byte values; out-of-range get and remove return -1, and set returns
	 * java.lang.Byte.MIN_VALUE, which is -128.
	 */
	public static class Byte extends DynamicArray implements Serializable {
		private byte[] array;

		public Byte() {
			array = new byte[DEFAULT_SIZE];
		}

		public Byte(int size) {
			array = new byte[size];
		}

		public void add(byte value) {
			if (index >= array.length) {
				increaseSize();
			}
			array[index] = value;
			++index;
		}

		public boolean insert(byte value, int targIndex) {
			boolean result = false;
			if(targIndex >= 0 && targIndex <= index) {
				if (index >= array.length) {
					increaseSize();
				}
				System.arraycopy(array, targIndex, array, targIndex + 1, index - targIndex);
				array[targIndex] = value;
				++index;
				result = true;
			}
			return result;
		}

		public byte get(int position) {
			byte result = -1;
			try {
				result = array[position];
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		public byte remove(int position) {
			byte result = -1;
			try {
				if (position >= index) {
					throw new ArrayIndexOutOfBoundsException();
				}
				result = array[position];
				System.arraycopy(array, position + 1, array,
						position, ((index - position) - 1));
				--index;
			} catch (ArrayIndexOutOfBoundsException e) {
				;
			}
			return result;
		}

		/**
		 * Only a byte-typed argument selects this overload. An int literal such as 5 selects
		 * remove(int position) and removes by position instead.
		 */
		public void remove(byte target) {
		    int i = find(target);
		    if(i != -1) {
		        remove(i);
		    }
		}

		public byte set(byte value, int position) {
			byte result = java.lang.Byte.MIN_VALUE;
			if (position >= 0 && position < index) {
				result = array[position];
				array[position] = value;
			}
			return result;
		}

		public int find(byte target) {
			int result = -1;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					result = i;
					break;
				}
			}
			return result;
		}
		
		public int getNumberOfByte(byte target) {
		    int result = 0;
			for (int i = 0; i < index; i++) {
				if (target == array[i]) {
					++result;
				}
			}
			return result;
		}
		
		public Integer findAll(byte target) {
		    Integer result = new Integer();
			for (int i = 0; i < index; i++) {
				if (array[i] == target) {
					result.add(i);
				}
			}
			return result;
		}

		public boolean setElementAt(byte value, int position) {
		    boolean result = false;
			if (position >= 0 && position < index) {
				array[position] = value;
				result = true;
			}
			return result;
		}

		public void increaseSize() {
			byte[] temp = new byte[array.length + INCREMENT_UNIT];
			System.arraycopy(array, 0, temp, 0, array.length);
			array = temp;
		}
		
		public void clear() {
			array = new byte[array.length];
			index = 0;
		}
	}

}
