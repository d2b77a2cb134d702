package com.nortenor.common.net;

/**
 * ClientController treats currentState 2 as a lost connection.
 */
public interface ClientListener {
	public void stateChanged(TcpClient client, int previousState, int currentState);
	public void errorOccurred(Exception e);
	public void message(String message);
}
