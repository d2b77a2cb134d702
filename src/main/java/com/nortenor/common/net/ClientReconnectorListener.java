/*
 * Callbacks ClientReconnector fires on success, each failure, and expiry.
 */
package com.nortenor.common.net;

public interface ClientReconnectorListener {
	void reconnectSucceed(TcpClient client);
	void reconnectFailed(TcpClient client);
	void reconnectCountExpired(TcpClient client);
}
