/*
 * Checks that TcpClient's constructor turns bad arguments into AssertionFailedException.
 */
package com.nortenor.common;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

import com.nortenor.common.exception.AssertionFailedException;
import com.nortenor.common.net.TcpClient;

class NaruAssertTest {

    @Test
    void callersRejectBadArguments() throws Exception {
        // A null address and a port of 0 are each rejected when the client is built.
        assertThrows(AssertionFailedException.class, () -> new TcpClient(null, 80));
        assertThrows(AssertionFailedException.class, () -> new TcpClient(InetAddress.getLoopbackAddress(), 0));
    }
}
