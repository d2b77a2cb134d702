/*
 * Builds a last-in, first-out stack of chars on DynamicArray.Char, with the top at position size()
 * - 1. push appends, peek reads the last element, and pop reads and then removes it. peek throws
 * EmptyStackException on an empty stack, so pop throws before removing anything.
 */
package com.nortenor.common.util;

import java.util.EmptyStackException;

/**
 * Dynamic stack class.
 * Simple dynamic stack classes for each type.
 */
public abstract class DynamicStack extends DynamicArray {
	public static class Char extends DynamicArray.Char {
		public Char() {
		    super();
		}
		
		public Char(int capacity) {
			super(capacity);
		}
		
		public char push(char element) {
		    add(element);
		    return element;
		}
		
		public char pop() {
		    int len = size();
		    char obj = peek();
		    remove(len - 1);
		    
		    return obj;
		}
		
        public char peek() {
		    int len = size();
		    
		    if (len == 0)
		        throw new EmptyStackException();
		    return get(len - 1);
		}
		
		public boolean empty() {
		    return size() == 0;
		}
	}
}
