package com.nortenor.common.net;

import java.beans.PropertyChangeEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A service-side handler that keeps what it receives; INFO messages still start the acker. */
class RecordingHandler extends ServiceMessageHandler {
    final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

    RecordingHandler(String name) {
        super(name);
    }

    protected void processMessage(Message message) {
        super.processMessage(message);
        received.add(message);
    }

    protected void logging(String message) {
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    Message next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    /** The next message whose command is not ack. */
    Message nextNonAck() throws InterruptedException {
        Message m;
        do {
            m = next();
        } while (m != null && m.getHeader().getCommandIndex() == Header.ACK);
        return m;
    }
}
