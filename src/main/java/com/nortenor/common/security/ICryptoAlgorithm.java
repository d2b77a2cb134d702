package com.nortenor.common.security;

/**
 * <code>ICryptoAlgorithm</code> interface<br>
 * The interface is used for encrypt module.
 *
 */
public interface ICryptoAlgorithm {

	/**
	 * Encrypt input string.
	 * 
	 * @param text origin text
	 * @return encrypted text
	 */
	String encryption(String text);
	
	/**
	 * Decrypt input string.
	 * @param text encrypted text
	 * @return decrypted (origin) text
	 */
	String decryption(String text);
}
