package com.nortenor.common.ftp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class provides an Output Stream for FTP clients. It is wrapper 
 * class of FilterOutputStream.
 */
public class FtpOutputStream extends FilterOutputStream
{
    private FtpConnector client;
    
    public FtpOutputStream(OutputStream out, FtpConnector client) 
    	throws IOException 
    {
		super(out);
		this.client = client;
    }

    /**
	* Closes the stream and asks the connector to close the data socket.
	*/
    public void close() throws IOException 
    {
		// FilterOutputStream.close flushes before closing, so pending bytes are written before the
		// data socket is released. The socket is released even when that flush fails.
		try {
		    super.close();
		} finally {
		    client.closeTransferSocket();
		}
    }

}
