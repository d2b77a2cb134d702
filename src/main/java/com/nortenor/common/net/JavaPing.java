/*
 * Checks host names with InetAddress. isCorrectAddress only asks whether getByName can resolve the
 * string. isReachable also calls InetAddress.isReachable with the given timeout in milliseconds.
 * On any exception, both print it and return false.
 */
package com.nortenor.common.net;

import java.net.InetAddress;

/**
 * 
 * Java Ping class interface
 * (InetAddress.isReachable메소드 사용)
 */
public class JavaPing {
    
	public final static boolean isCorrectAddress( String address ) {
		boolean returnValue = false;
		
		try{
			InetAddress.getByName(address);
			returnValue = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return returnValue;
	}
    
    public static boolean isReachable(String address, int timeout) {
        boolean returnValue = false;
        try {
            InetAddress inetAddress = InetAddress.getByName(address);
            if( inetAddress.isReachable(timeout) ) {
				returnValue = true;
            }
          
        } catch ( Exception exception ) {
            exception.printStackTrace();
        }
        return  returnValue;
    }  
}
