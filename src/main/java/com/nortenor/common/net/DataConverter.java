/*
 * Converts shorts, ints, longs, floats and doubles to and from big-endian byte arrays, with the
 * most significant byte first. Each width has three forms: an encoder that allocates a new array,
 * an encoder that writes into a caller's array at an offset, and a decoder that reads from an
 * offset. Floats and doubles are turned into their raw bit patterns and then reuse the int and
 * long routines. A writer and the reader of the same width are inverses, so a value written at
 * offset n and read back from n comes out unchanged. Nothing checks bounds, so an offset too near
 * the end of the array throws ArrayIndexOutOfBoundsException.
 */
package com.nortenor.common.net;

/**
 * Primitive Type과 배열간의 변환 지원 <br>
 *
 */
public final class DataConverter {
    /**
     * The arithmetic shift copies the sign bit downward, and the 0xff mask keeps only the low
     * eight bits of each shifted value. Example: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}, and -1
     * gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int value) {
        byte[] result = new byte[ 4 ];
        result[ 0 ] = ( byte )( 0xff & ( value >> 24 ) );
        result[ 1 ] = ( byte )( 0xff & ( value >> 16 ) );
        result[ 2 ] = ( byte )( 0xff & ( value >> 8 ) );
        result[ 3 ] = ( byte )( 0xff & value );
        return result;
    }

    /**
     * Writes exactly four bytes, at startPosition to startPosition+3, and leaves the rest of the
     * array untouched, so the caller must leave room for all four.
     */
    public static void intToBytes(int value, byte[] to, int startPosition) {
        to[ startPosition ] = ( byte )( 0xff & ( value >> 24 ) );
        to[ startPosition + 1 ] = ( byte )( 0xff & ( value >> 16 ) );
        to[ startPosition + 2 ] = ( byte )( 0xff & ( value >> 8 ) );
        to[ startPosition + 3 ] = ( byte )( 0xff & value );
    }

    public static int bytesToInt(byte[] bytes, int startPosition) {
        int result = 0;
        // Each byte is masked with 0xff before shifting because Java bytes are signed. Without the
        // mask, a byte of 0x80 would widen to 0xFFFFFF80 and its sign bits would overwrite the
        // higher bytes. The top byte shifted to bit 24 restores the sign, so {0xFF, 0xFF, 0xFF,
        // 0xFE} decodes to -2.
        result = ( ( ( bytes[ startPosition ] & 0xff ) ) << 24 )
                | ( ( ( bytes[ startPosition + 1 ] & 0xff ) ) << 16 )
                | ( ( ( bytes[ startPosition + 2 ] & 0xff ) ) << 8 )
                | ( ( bytes[ startPosition + 3 ] & 0xff ) );
        return result;
    }

    public static byte[] shortToBytes(short value) {
        byte[] result = new byte[ 2 ];
        // The short is widened to int before the shift, and the mask trims the result to one byte.
        // Example: (short)-2 gives {0xFF, 0xFE}.
        result[ 0 ] = ( byte )( 0xff & ( value >> 8 ) );
        result[ 1 ] = ( byte )( 0xff & value );
        return result;
    }

    public static void shortToBytes(short value, byte[] to, int startPosition) {
        to[ startPosition ] = ( byte )( 0xff & ( value >> 8 ) );
        to[ startPosition + 1 ] = ( byte )( 0xff & value );
    }

    public static short bytesToShort(byte[] bytes, int startPosition) {
        short result = 0;
        // The combined int is narrowed back to short, so {0x80, 0x00} decodes to -32768, not
        // 32768.
        result = ( short )( ( ( ( bytes[ startPosition ] & 0xff ) ) << 8 ) | ( ( bytes[ startPosition + 1 ] & 0xff ) ) );
        return result;
    }

    public static byte[] longToBytes(long value) {
        byte[] result = new byte[ 8 ];
        result[ 0 ] = ( byte )( 0xff & ( value >> 56 ) );
        result[ 1 ] = ( byte )( 0xff & ( value >> 48 ) );
        result[ 2 ] = ( byte )( 0xff & ( value >> 40 ) );
        result[ 3 ] = ( byte )( 0xff & ( value >> 32 ) );
        result[ 4 ] = ( byte )( 0xff & ( value >> 24 ) );
        result[ 5 ] = ( byte )( 0xff & ( value >> 16 ) );
        result[ 6 ] = ( byte )( 0xff & ( value >> 8 ) );
        result[ 7 ] = ( byte )( 0xff & value );
        return result;
    }

    public static void longToBytes(long value, byte[] to, int startPosition) {
        to[ startPosition ] = ( byte )( 0xff & ( value >> 56 ) );
        to[ startPosition + 1 ] = ( byte )( 0xff & ( value >> 48 ) );
        to[ startPosition + 2 ] = ( byte )( 0xff & ( value >> 40 ) );
        to[ startPosition + 3 ] = ( byte )( 0xff & ( value >> 32 ) );
        to[ startPosition + 4 ] = ( byte )( 0xff & ( value >> 24 ) );
        to[ startPosition + 5 ] = ( byte )( 0xff & ( value >> 16 ) );
        to[ startPosition + 6 ] = ( byte )( 0xff & ( value >> 8 ) );
        to[ startPosition + 7 ] = ( byte )( 0xff & value );
    }

    public static long bytesToLong(byte[] bytes, int startPosition) {
        long result = 0L;
        // Each masked byte is cast to long before shifting. An int shift uses only the low five
        // bits of the shift count, so an int shifted by 56 would actually shift by 24 and land in
        // the wrong position. The last byte needs no cast because the OR widens it to long.
        result = ( ( ( long )( bytes[ startPosition ] & 0xff ) ) << 56 ) | ( ( ( long )( bytes[ startPosition + 1 ] & 0xff ) ) << 48 )
                | ( ( ( long )( bytes[ startPosition + 2 ] & 0xff ) ) << 40 ) | ( ( ( long )( bytes[ startPosition + 3 ] & 0xff ) ) << 32 )
                | ( ( ( long )( bytes[ startPosition + 4 ] & 0xff ) ) << 24 ) | ( ( ( long )( bytes[ startPosition + 5 ] & 0xff ) ) << 16 )
                | ( ( ( long )( bytes[ startPosition + 6 ] & 0xff ) ) << 8 ) | ( ( bytes[ startPosition + 7 ] & 0xff ) );
        return result;
    }

    public static byte[] floatToBytes(float value) {
        // Float.floatToIntBits maps every NaN to a single canonical NaN pattern, so all other
        // float values round-trip bit for bit.
        return intToBytes(Float.floatToIntBits(value));
    }

    public static void floatToBytes(float value, byte[] to, int startPosition) {
        intToBytes(Float.floatToIntBits(value), to, startPosition);
    }

    public static float bytesToFloat(byte[] bytes, int startPosition) {
        return Float.intBitsToFloat(bytesToInt(bytes, startPosition));
    }

    public static byte[] doubleToBytes(double value) {
        // Double.doubleToLongBits likewise maps every NaN to the canonical NaN, so all other
        // double values round-trip exactly.
        return longToBytes(Double.doubleToLongBits(value));
    }

    public static void doubleToBytes(double value, byte[] to, int startPosition) {
        longToBytes(Double.doubleToLongBits(value), to,startPosition);
    }

    public static double bytesToDouble(byte[] bytes, int startPosition) {
        return Double.longBitsToDouble(bytesToLong(bytes, startPosition));
    }
}
