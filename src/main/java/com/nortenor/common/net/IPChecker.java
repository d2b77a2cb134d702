/*
 * Checks whether a TCP connection to an address and port completes within a timeout, using a
 * non-blocking SocketChannel watched by a Selector. The shorter overloads use a 1000 ms timeout.
 * The String overload resolves the host name first and returns false if it cannot be resolved.
 */
package com.nortenor.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class IPChecker {

    public final static boolean isReachable(InetAddress address, int port, int timeout) {
        boolean result = false;
        Selector selector = null;
        SocketChannel channel = null;
        try {
            selector = Selector.open();
            channel = SocketChannel.open();

            // init socket channel
            channel.configureBlocking(false);
            // In non-blocking mode, connect can return before the connection is made. Registering
            // for OP_CONNECT lets the selector report when the connect finishes.
            channel.connect(new InetSocketAddress(address, port));
            selector.wakeup();
            channel.register(selector, SelectionKey.OP_CONNECT, address);

            // select
            selector.select();
            Thread.yield();
            selector.select(timeout);

            // finishConnect returns true once connected and false while still pending. A refused
            // connection throws IOException, which the catch below handles, leaving result false.
            result = channel.finishConnect();

            channel.close();
            selector.close();
        } catch ( IOException iox ) {
            // Both resources are closed and any failure while closing is ignored, so the method
            // reports false instead of throwing.
            if( null != channel ) {
                try {
                    channel.close();
                } catch ( Exception exception ) {
                }
            }
            if( null != selector ) {
                try {
                    selector.close();
                } catch ( Exception exception ) {
                }
            }
        }
        return result;
    }

    public final static boolean isReachable(InetAddress address, int port) {
        return IPChecker.isReachable(address, port, 1000);
    }

    public final static boolean isReachable(String address, int port) {
        try {
            return IPChecker.isReachable(InetAddress.getByName(address), port, 1000);
        } catch ( UnknownHostException unknownHostException ) {
            return false;
        }
    }
}
