/*
 * Contract for externalizable, cloneable values that write themselves into a byte array or read
 * themselves from one at a given offset, report their size and validity, release their contents
 * and create fresh instances of their own type.
 */
package com.nortenor.common.net;

import java.io.Externalizable;

/**
 * Interface for the Data classes.
 */
public interface Data extends Externalizable, Cloneable {

	/**
	 * Nine distinct type codes, numbered 0 to 8.
	 */
	public static final int DATA_NULL = 0;
	public static final int DATA_BOOL = 1;
	public static final int DATA_BYTE = 2;
	public static final int DATA_SHORT = 3;
	public static final int DATA_INT = 4;
	public static final int DATA_LONG = 5;
	public static final int DATA_FLOAT = 6;
	public static final int DATA_DOUBLE = 7;
	public static final int DATA_STRING = 8;

	public boolean isValid();

	public byte[] getBytes();

	public short getBytes(byte bytes[], int offset);

	public boolean setBytes(byte bytes[], int offset);

	public short getSize();

	public void free();

	public Data newInstance();
}
