package com.nortenor.common.ftp;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides an input stream for FTP clients. 
 * 
 * It is wrapper class of FilterInputStream.
 * After the stream is closed the data transfer socket is also
 * closed.
 */
public class FtpInputStream extends FilterInputStream
{
    private FtpConnector client;

    public FtpInputStream(InputStream in, FtpConnector client)
	     throws IOException 
    {
		super(in);
		this.client = client;
    }

    /**
	* Closes the stream and asks the connector to close the data socket.
	*/
    public void close() throws IOException {
		// The wrapped stream is closed before the data socket. The caller reads the transfer's
		// final reply after this returns.
		super.close();
		
		client.closeTransferSocket();
    }

}
