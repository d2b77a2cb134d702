/*
 * Declares callbacks for a text message, a destroyed TcpService, and an exception.
 */
package com.nortenor.common.net;

public interface ServiceListener {
	public void message( String message );
	
	public void serviceDestroyed( TcpService service );
	
	public void errorOccurred( Exception e );
}
