/*
 * Runs a TcpServer on loopback for the tests and hands them one RecordingHandler per accepted
 * connection, in accept order, through nextHandler(). Each accepted TcpService is wired to its
 * handler by a DefaultServiceListener and kept in services. Each handler is also kept in all, so
 * hang() and stop() can reach handlers a test has already taken from handlers. Ended services are
 * queued in destroyed.
 */
package com.nortenor.common.net;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A TcpServer on 127.0.0.1 whose services each get a DefaultServiceListener with a RecordingHandler. */
class TestServer implements ServerListener, ServiceListener {
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    final int port;
    final TcpServer server;
    final BlockingQueue<RecordingHandler> handlers = new LinkedBlockingQueue<>();
    final BlockingQueue<TcpService> destroyed = new LinkedBlockingQueue<>();
    private final List<TcpService> services = new CopyOnWriteArrayList<>();
    private final List<RecordingHandler> all = new CopyOnWriteArrayList<>();

    /**
     * Binds port 0 so the system picks a free port, then closes the socket and returns the number,
     * either for a later server or for a target that must be closed.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    TestServer(int port) throws Exception {
        this.port = port;
        server = new TcpServer(LOOPBACK, port);
        server.addServerListener(this);
        server.start();
    }

    public void serviceAccepted(TcpService service) {
        services.add(service);
        service.addServiceListener(this);
        RecordingHandler handler = new RecordingHandler("service");
        new DefaultServiceListener(service, handler);
        all.add(handler);
        handlers.add(handler);
    }

    public void serviceDestroyed(TcpService service) {
        destroyed.add(service);
    }

    public void errorOccurred(Exception e) {
    }

    public void message(String message) {
    }

    RecordingHandler nextHandler() throws InterruptedException {
        return handlers.poll(10, TimeUnit.SECONDS);
    }

    /** Stops listening and answering, but leaves the connections open. */
    void hang() {
        server.terminate();
        for (RecordingHandler h : all) h.terminate();
    }

    /** Stops listening and ends every connection it served. */
    void stop() {
        // hang() runs first so no new connection is accepted while the open services are being
        // ended.
        hang();
        for (TcpService s : services) s.terminate();
    }
}
