package com.nortenor.common.security;

/**
 * <code>Encryption</code> class<br>
 * The class is simple encryption module.
 *
 */
public class Encryption {
	
	//////////////////////////////////////////////////////////////////////
	// Constants
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Default encrypt algorithm.
	 */
	private static final ICryptoAlgorithm DEFAULT_ALGORITHM = new SimpleCryptoAlgorithm();

	
	//////////////////////////////////////////////////////////////////////
	// Algorithm
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Crypt algorithm
	 */
	private ICryptoAlgorithm algorithm = null;	



    //////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////
    
	/**
	 * Constructor
	 */
	public Encryption() 
	{		
		algorithm = DEFAULT_ALGORITHM;
	}

	/**
	 * Constructor
	 * @param encryptAlgorithm encrypt algorithm
	 */
	public Encryption(ICryptoAlgorithm encryptAlgorithm) 
	{		
		algorithm = encryptAlgorithm;
	}
	
    //////////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////////

	/**
	 * encrypt input string.
	 * 
	 * @param text origin text
	 * @return if encryption algorithm is null, return origin text.
	 */
	public String encryption(String text) {
		
		if (null == algorithm)
			return text;
		
		// encrypt
		return algorithm.encryption(text);
	}

	/**
	 * decrypt input string.
	 * 
	 * @param text encrypted text.
	 * @return if decryption algorithm is null, return origin text.
	 */	
	public String decryption(String text) {

		if (null == algorithm)
			return text;
		
		// decrypt
		return algorithm.decryption(text);
	}

}
