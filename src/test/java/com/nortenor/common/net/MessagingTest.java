/*
 * Exercises a TcpClient talking to a TestServer over loopback, with a RecordingHandler on each
 * end, and also checks the Header byte layout. Network tests call connect() first, which starts
 * the server, connects the client and attaches the client's handler. close() then ends the
 * handler, the client thread, the socket and the server, in that order. Each received message is
 * taken with a timed poll, so a missing message shows up as a null that fails the next assertion.
 */
package com.nortenor.common.net;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MessagingTest {

    private TestServer server;
    private TcpClient client;
    private RecordingHandler clientHandler;

    /**
     * The send buffer size is set before connect(); the split test relies on this to get 100-byte
     * pieces.
     */
    private void connect(int clientSendBuffer) throws Exception {
        server = new TestServer(TestServer.freePort());
        client = new TcpClient(TestServer.LOOPBACK, server.port);
        client.setSendBufferSize(clientSendBuffer);
        assertTrue(client.connect());
        clientHandler = new RecordingHandler("client");
        clientHandler.setSender(client);
        client.start();
    }

    @AfterEach
    void close() {
        // The header and takeover tests never call connect(), so client stays null and there is
        // nothing to close.
        if (client == null) return;
        clientHandler.terminate();
        client.terminate();
        client.disconnect();
        server.stop();
    }

    @Test
    void messagesGoBothWays() throws Exception {
        connect(TcpClient.SEND_BUFFER_SIZE);
        assertTrue(clientHandler.addSendQueue(IntData.message(1, -2, 3)));
        // The server makes one RecordingHandler per accepted connection, and nextHandler() waits
        // up to 10 seconds for it.
        RecordingHandler service = server.nextHandler();
        Message got = service.next();
        assertEquals("set", got.getHeader().getCommand());
        assertEquals(IntData.TYPE, got.getHeader().getTC1());
        assertEquals(3, got.getHeader().getSourceID());
        assertEquals(9, got.getHeader().getDestinationID());
        // The data size counts items, so three ints give 3, not 12 bytes.
        assertEquals(3, got.getHeader().getDataSize());
        assertArrayEquals(new int[] {1, -2, 3}, IntData.values(got));

        service.addSendQueue(IntData.message(42));
        assertArrayEquals(new int[] {42}, IntData.values(clientHandler.next()));
    }

    @Test
    void largeMessagesAreSplitAndRebuiltInOrder() throws Exception {
        // 100-byte buffers: the header and 14 items fill the first exactly, 25 items the next.
        connect(100);
        int[] values = new int[60];
        for (int i = 0; i < values.length; i++) values[i] = i * 7 - 100;
        Message message = IntData.message(values);
        // The 60 items split as 14 in the first piece, 25 in the second and the remaining 21 in a
        // third, giving 3.
        assertEquals(3, message.getLength(100));
        clientHandler.addSendQueue(message);
        Message got = server.nextHandler().next();
        assertArrayEquals(values, IntData.values(got));
    }

    @Test
    void infoWithAckIntervalStartsAcksAndDisconnectEndsTheService() throws Exception {
        connect(TcpClient.SEND_BUFFER_SIZE);
        Header info = new Header();
        info.setCommand(Header.INFO);
        // The server's handler passes INFO on to ServiceMessageHandler, and the test expects the
        // answer to be ACK messages that carry no data.
        info.setAckInterval(100);
        clientHandler.addSendQueue(new Message(info));
        Message ack = clientHandler.next();
        assertNotNull(ack);
        assertEquals(Header.ACK, ack.getHeader().getCommandIndex());
        assertEquals(0, ack.getHeader().getDataSize());

        // Closing the client's socket should make the server end its service and report it through
        // serviceDestroyed within 5 seconds.
        client.disconnect();
        TcpService service = server.destroyed.poll(5, TimeUnit.SECONDS);
        assertNotNull(service);
        assertTrue(service.isTerminate());

        server.server.terminate();
        server.server.join(3000);
        assertFalse(server.server.isAlive());
    }

    @Test
    void terminateSendsWhatIsStillQueued() throws Exception {
        connect(TcpClient.SEND_BUFFER_SIZE);
        for (int i = 0; i < 50; i++) {
            assertTrue(clientHandler.addSendQueue(IntData.message(i)));
        }
        // terminate() runs right after queueing, so all 50 messages arriving in order shows that
        // queued messages are still sent.
        clientHandler.terminate();
        RecordingHandler service = server.nextHandler();
        for (int i = 0; i < 50; i++) {
            assertArrayEquals(new int[] {i}, IntData.values(service.next()));
        }
    }

    @Test
    void aNewSenderTakesTheHandlerOverAndAPausedServiceStillEnds() throws Exception {
        TcpClient first = new TcpClient(TestServer.LOOPBACK, 1);
        TcpClient second = new TcpClient(TestServer.LOOPBACK, 2);
        RecordingHandler handler = new RecordingHandler("moved");
        handler.setSender(first);
        handler.setSender(second);
        // Only the last sender set is followed: the value 7 from the first client must never reach
        // the handler, which the 300 ms poll checks.
        first.messageReceived(IntData.message(7));
        second.messageReceived(IntData.message(8));
        assertArrayEquals(new int[] {8}, IntData.values(handler.next()));
        assertNull(handler.received.poll(300, TimeUnit.MILLISECONDS));
        handler.terminate();

        try (ServerSocket listener = new ServerSocket(0, 1, TestServer.LOOPBACK);
                Socket peer = new Socket(TestServer.LOOPBACK, listener.getLocalPort())) {
            TcpService service = new TcpService(listener.accept());
            // A service paused with setShouldRun(false) must still leave its loop on terminate()
            // and end within 3 seconds.
            service.setShouldRun(false);
            service.start();
            Thread.sleep(200);
            service.terminate();
            service.join(3000);
            assertFalse(service.isAlive());
        }
    }

    @Test
    void headerBytesRoundTripAndCommands() {
        Header h = new Header();
        h.setCommand(Header.ADVICE);
        h.setAdviceTime(1000);
        h.setReply((byte) 1);
        h.setStatus((byte) -3);
        h.setDataSize(12);
        h.setAckInterval(500);
        // Edge values must survive the byte round trip: a negative source, a destination above the
        // short range and a start time near Long.MIN_VALUE.
        h.setSourceID(-7);
        h.setDestinationID(70000);
        h.setDataType((byte) 2);
        h.setTC1((byte) 4);
        h.setTC2((byte) 5);
        h.setStartTime(Long.MIN_VALUE + 1);
        h.setEndTime(1234567890123L);
        byte[] bytes = h.getBytes();
        assertEquals(Header.HEADER_SIZE, bytes.length);
        Header copy = new Header();
        assertTrue(copy.setBytes(bytes));
        assertArrayEquals(bytes, copy.getBytes());
        assertEquals(Header.ADVICE, copy.getCommandIndex());
        assertEquals(70000, copy.getDestinationID());
        assertEquals(Long.MIN_VALUE + 1, copy.getStartTime());

        copy.setCommand("GET");
        assertTrue(copy.isValid());
        // A command given as text can be valid without having an index: "GET" passes isValid() but
        // gives -1, while "xyz" fails and index 6 is refused.
        assertEquals(-1, copy.getCommandIndex());
        copy.setCommand("xyz");
        assertFalse(copy.isValid());
        assertFalse(copy.setCommand(6));
        h.setReply((byte) 7);
        // An out-of-range reply of 7 leaves 0, not the 1 that was set earlier.
        assertEquals(0, h.getReply());
    }
}
