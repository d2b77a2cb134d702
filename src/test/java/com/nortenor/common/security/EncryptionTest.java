/*
 * Checks Encryption three ways. With its default algorithm it must round-trip mixed Korean and
 * English text and map null to null. With a supplied ICryptoAlgorithm it must use that algorithm.
 * With a null algorithm, text passes through unchanged both ways.
 */
package com.nortenor.common.security;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EncryptionTest {

    @Test
    void defaultAlgorithmRoundTrips() {
        Encryption encryption = new Encryption();
        String secret = encryption.encryption("password 비밀번호");
        assertNotEquals("password 비밀번호", secret);
        assertEquals("password 비밀번호", encryption.decryption(secret));
        assertNull(encryption.encryption(null));
    }

    @Test
    void givenOrMissingAlgorithm() {
        ICryptoAlgorithm reverse = new ICryptoAlgorithm() {
            public String encryption(String text) {
                return new StringBuilder(text).reverse().toString();
            }

            public String decryption(String text) {
                return new StringBuilder(text).reverse().toString();
            }
        };
        assertEquals("cba", new Encryption(reverse).encryption("abc"));
        assertEquals("abc", new Encryption(null).encryption("abc"));
        assertEquals("abc", new Encryption(null).decryption("abc"));
    }
}
