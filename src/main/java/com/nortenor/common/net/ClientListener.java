package com.nortenor.common.net;

/**
 * ClientController treats currentState INetworkConstants.DISCONNECTED as a lost connection.
 */
public interface ClientListener {
	public void stateChanged(TcpClient client, int previousState, int currentState);
	public void errorOccurred(Exception e);
	public void message(String message);
}
