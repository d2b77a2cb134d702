/*
 * Tests failover between a primary and a secondary TcpClient under ClientController. It also tests
 * the pieces the controller uses: ClientListener state changes, ClientReconnector retries and
 * TimeBasedClientChecker staleness. Servers are TestServer instances on loopback. A hung server
 * keeps its sockets open but stops answering, so the only sign of failure is silence, which the
 * checker detects from the client's last received time. Each new connection is expected to get the
 * information message and then the default message, in that order.
 */
package com.nortenor.common.net;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.nortenor.common.util.NaruLogger;

class RedundancyTest {

    /**
     * INFO with an ack interval makes the server's RecordingHandler start acknowledging, and that
     * traffic keeps a connected client from looking stale.
     */
    private static Message info() {
        Header header = new Header();
        header.setCommand(Header.INFO);
        header.setAckInterval(100);
        return new Message(header);
    }

    private static TcpClient client(int port, String name) {
        TcpClient client = new TcpClient(TestServer.LOOPBACK, port);
        client.setTargetNodeName(name);
        return client;
    }

    /** The information message then the default message arrive at a new service of the server. */
    private static void assertGreeted(TestServer server) throws InterruptedException {
        RecordingHandler handler = server.nextHandler();
        assertNotNull(handler);
        assertEquals(Header.INFO, handler.nextNonAck().getHeader().getCommandIndex());
        assertArrayEquals(new int[] {5}, IntData.values(handler.nextNonAck()));
    }

    @Test
    void failsOverToTheSecondaryAndBackToThePrimary() throws Exception {
        int primaryPort = TestServer.freePort();
        TestServer primary = new TestServer(primaryPort);
        TestServer secondary = new TestServer(TestServer.freePort());
        List<String> logged = new CopyOnWriteArrayList<>();
        List<String> events = new CopyOnWriteArrayList<>();
        List<Boolean> connectedWhenPrimaryLost = new CopyOnWriteArrayList<>();

        // With a 200 ms cycle and an 800 ms limit, the 100 ms acks keep a live primary from being
        // failed.
        TimeBasedClientChecker checker = new TimeBasedClientChecker();
        checker.setCheckCycle(200);
        checker.setMaximumInterval(800);
        RecordingHandler handler = new RecordingHandler("controller");
        ClientController controller = new ClientController(
            new TcpClient[] {client(primaryPort, "primary"), client(secondary.port, "secondary")},
            handler, checker, 2, 300, new NaruLogger() {
                public void log(String message) {
                    logged.add(message);
                }

                public void log(Throwable thrw) {
                }
            });
        controller.setInformationMessage(info());
        controller.setDefaultMessage(IntData.message(5));
        controller.addClientControllerListener(new IClientControllerListener() {
            public void clientStateChanged(String id, int previous, int current) {
                events.add("client " + id + " " + current);
            }

            public void primaryStateChanged(String id, int previous, int current) {
                events.add(id + " " + current);
                // State 2 marks the primary as lost. Recording isConnected() at that moment lets
                // the end of the test check that nothing was connected.
                if (current == 2) connectedWhenPrimaryLost.add(controller.isConnected());
            }

            public void secondaryStateChanged(String id, int previous, int current) {
                events.add(id + " " + current);
            }
        });
        TestServer restarted = null;
        try {
            assertTrue(controller.isRedundant());
            controller.start();
            assertGreeted(primary);
            assertTrue(controller.isConnected());
            // Waits for the first message after the greeting, such as an ack, so the primary is
            // live before it is hung.
            assertNotNull(handler.next());

            // hang() stops the acks while the socket stays open, so the failover comes from the
            // checker's time limit, not from a closed connection.
            primary.hang();
            assertGreeted(secondary);
            assertTrue(logged.contains("primary 연결 확인 실패...."), logged.toString());

            // A server on the primary's old port lets the controller restore the primary. The
            // secondary's service ending shows that the secondary was disconnected.
            restarted = new TestServer(primaryPort);
            assertGreeted(restarted);
            assertNotNull(secondary.destroyed.poll(10, TimeUnit.SECONDS));
            assertTrue(events.contains("primary 2"), events.toString());
            assertTrue(events.contains("secondary 1"), events.toString());
            // The primary's last return to state 1 must come after the secondary reached state 1.
            assertTrue(events.lastIndexOf("primary 1") > events.indexOf("secondary 1"), events.toString());

            // The restore disconnected the secondary: when the primary is lost again, nothing is connected.
            handler.received.clear();
            // Clearing the queue and then waiting for a message shows the restored primary is
            // sending before it is hung again.
            assertNotNull(handler.next());
            restarted.hang();
            assertGreeted(secondary);
            // At least two primary losses are recorded, and at no loss was the controller still
            // connected.
            assertTrue(connectedWhenPrimaryLost.size() >= 2, events.toString());
            assertFalse(connectedWhenPrimaryLost.contains(true), connectedWhenPrimaryLost.toString());
        } finally {
            controller.terminate();
            primary.stop();
            secondary.stop();
            if (restarted != null) restarted.stop();
        }
    }

    @Test
    void aClientThatReconnectsReportsEachChange() throws Exception {
        TestServer server = new TestServer(TestServer.freePort());
        TcpClient client = client(server.port, "again");
        List<String> changes = new CopyOnWriteArrayList<>();
        ClientListener listener = new ClientListener() {
            public void stateChanged(TcpClient c, int previous, int current) {
                changes.add(previous + "->" + current);
            }

            public void errorOccurred(Exception e) {
            }

            public void message(String message) {
            }
        };
        try {
            client.addClientListener(listener);
            // connect() moves the state from 0 to 1 and disconnect() from 1 to 2. After the
            // listener is added again, the reconnect reports 2 to 1. The exact three-entry list
            // allows no repeated or missing change.
            assertTrue(client.connect());
            client.disconnect();
            // A change to state 2 drops the listeners.
            client.addClientListener(listener);
            assertTrue(client.connect());
            assertEquals(List.of("0->1", "1->2", "2->1"), changes);
            assertEquals(1, client.getCurrentState());
        } finally {
            client.disconnect();
            server.stop();
        }
    }

    @Test
    void reconnectorRetriesAndExpiresOnce() throws Exception {
        // No server runs on this port, so every retry fails.
        TcpClient client = client(TestServer.freePort(), "down");
        ClientReconnector reconnector = new ClientReconnector(client);
        reconnector.setRetryCycle(100);
        reconnector.setExpiredCount(3);
        AtomicInteger failed = new AtomicInteger();
        AtomicInteger expired = new AtomicInteger();
        CountDownLatch fiveFailures = new CountDownLatch(5);
        reconnector.addClientReconnectorListener(new ClientReconnectorListener() {
            public void reconnectSucceed(TcpClient c) {
            }

            public void reconnectFailed(TcpClient c) {
                failed.incrementAndGet();
                fiveFailures.countDown();
            }

            public void reconnectCountExpired(TcpClient c) {
                // This runs on the reconnector's thread, so a failure here is not reported to the
                // test directly; it skips the increment below, and the count check fails instead.
                assertEquals(3, failed.get());
                expired.incrementAndGet();
            }
        });
        reconnector.start();
        // Five failures with an expiry count of 3 show that retrying goes on after expiry, while
        // expiry is reported just once.
        reconnector.setShouldRun(true);
        assertTrue(fiveFailures.await(10, TimeUnit.SECONDS));
        assertEquals(1, expired.get());
        reconnector.terminate();
        reconnector.join(3000);
        assertFalse(reconnector.isAlive());
    }

    @Test
    void checkerFailsOnlyAStaleClient() throws Exception {
        TestServer server = new TestServer(TestServer.freePort());
        TcpClient stale = client(server.port, "stale");
        TcpClient fresh = client(server.port, "fresh");
        TimeBasedClientChecker staleChecker = new TimeBasedClientChecker();
        TimeBasedClientChecker freshChecker = new TimeBasedClientChecker();
        try {
            assertTrue(stale.connect());
            RecordingHandler clientHandler = new RecordingHandler("stale");
            clientHandler.setSender(stale);
            stale.start();
            clientHandler.addSendQueue(IntData.message(1));
            server.nextHandler().addSendQueue(IntData.message(2));
            assertNotNull(clientHandler.next());
            // stale has received one message, so its last received time is set; fresh connects but
            // never receives anything.
            assertTrue(stale.getLastReceivedTime() > 0);
            assertTrue(fresh.connect());

            CountDownLatch staleFailed = new CountDownLatch(1);
            AtomicInteger freshFailed = new AtomicInteger();
            for (TimeBasedClientChecker c : new TimeBasedClientChecker[] {staleChecker, freshChecker}) {
                c.setCheckCycle(100);
                c.setMaximumInterval(300);
                c.start();
            }
            // Both clients then stay silent. Only the one whose received time is older than the
            // 300 ms limit is expected to fail; a client that never received anything is left
            // alone.
            staleChecker.addClientCheckerListener(client -> staleFailed.countDown());
            freshChecker.addClientCheckerListener(client -> freshFailed.incrementAndGet());
            staleChecker.setClient(stale);
            freshChecker.setClient(fresh);
            assertTrue(staleFailed.await(5, TimeUnit.SECONDS));
            Thread.sleep(500);
            assertEquals(0, freshFailed.get());
            clientHandler.terminate();
        } finally {
            staleChecker.terminate();
            freshChecker.terminate();
            stale.terminate();
            stale.disconnect();
            fresh.disconnect();
            server.stop();
        }
    }
}
