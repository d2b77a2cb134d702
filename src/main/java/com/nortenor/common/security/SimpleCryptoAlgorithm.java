/*
 * Reversibly scrambles text by XOR-ing its UTF-8 bytes with a repeating key and Base64-encoding
 * the result; decryption undoes the Base64 and then applies the same XOR.
 */
package com.nortenor.common.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * <code>SimpleCryptoAlgorithm</code> class<br>
 * UTF-8 bytes XOR-ed with a fixed key, then Base64-encoded.
 */
public class SimpleCryptoAlgorithm implements ICryptoAlgorithm {

	private static final byte[] KEY = "nortenor".getBytes(StandardCharsets.US_ASCII);

	public String encryption(String text) {
		if (null == text)
			return null;
		return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
	}

	public String decryption(String text) {
		if (null == text)
			return null;
		return new String(xor(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			// The key repeats every KEY.length bytes, so byte 9 is XOR-ed with KEY[1]; XOR-ing
			// twice restores a byte, which is why both directions share this method.
			data[i] ^= KEY[i % KEY.length];
		}
		return data;
	}
}
