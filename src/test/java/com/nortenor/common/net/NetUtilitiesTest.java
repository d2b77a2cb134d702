/*
 * Checks the network helpers against loopback: IPChecker's port reachability, JavaPing's name and
 * reachability checks, and DataConverter's big-endian conversions with negative values.
 */
package com.nortenor.common.net;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class NetUtilitiesTest {

    @Test
    void ipCheckerTellsListeningFromClosedPorts() throws Exception {
        try (ServerSocket listening = new ServerSocket(0, 1, TestServer.LOOPBACK)) {
            assertTrue(IPChecker.isReachable(TestServer.LOOPBACK, listening.getLocalPort()));
            assertTrue(IPChecker.isReachable("127.0.0.1", listening.getLocalPort()));
        }
        // freePort() returns a port whose socket is already closed, so nothing listens there and
        // the check must fail.
        assertFalse(IPChecker.isReachable(TestServer.LOOPBACK, TestServer.freePort(), 500));
        // The .invalid top-level domain is reserved and never resolves, so these names fail on any
        // network.
        assertFalse(IPChecker.isReachable("no-such-host.invalid", 80));
    }

    @Test
    void javaPingResolvesAndReaches() {
        assertTrue(JavaPing.isCorrectAddress("127.0.0.1"));
        assertTrue(JavaPing.isReachable("127.0.0.1", 2000));
        assertFalse(JavaPing.isCorrectAddress("no-such-host.invalid"));
        assertFalse(JavaPing.isReachable("no-such-host.invalid", 500));
    }

    @Test
    void dataConverterRoundTripsNegativeValues() {
        byte[] buf = new byte[8];
        DataConverter.intToBytes(-123456, buf, 0);
        assertEquals(-123456, DataConverter.bytesToInt(buf, 0));
        // -2 as a short is 0xFFFE, written high byte first.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFE}, DataConverter.shortToBytes((short) -2));
        assertEquals((short) -2, DataConverter.bytesToShort(DataConverter.shortToBytes((short) -2), 0));
        assertEquals(Long.MIN_VALUE + 5, DataConverter.bytesToLong(DataConverter.longToBytes(Long.MIN_VALUE + 5), 0));
        DataConverter.longToBytes(-1L, buf, 0);
        assertEquals(-1L, DataConverter.bytesToLong(buf, 0));
        assertEquals(-1.5f, DataConverter.bytesToFloat(DataConverter.floatToBytes(-1.5f), 0));
        DataConverter.doubleToBytes(-2.25, buf, 0);
        assertEquals(-2.25, DataConverter.bytesToDouble(buf, 0));
        // 0x80 in the lowest byte reads as 128, not -128, because only the top byte carries the
        // sign.
        assertEquals(0x80, DataConverter.bytesToInt(new byte[] {0, 0, 0, (byte) 0x80}, 0));
    }
}
