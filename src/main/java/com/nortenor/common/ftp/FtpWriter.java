package com.nortenor.common.ftp;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * This class provides an FtpWriter which can be used by FTP clients. It is
 * a wrapper class of FilterWriter.
 */
public class FtpWriter extends FilterWriter
{
    private FtpConnector client;
    
    public FtpWriter(Writer out, FtpConnector client) throws IOException {
		super(out);
		
		this.client = client;
    }

    /**
     * Closes the FtpWriter. Closing the FtpWriter also releases the port that was
     * being used to transmit data.
     */
    public void close() throws IOException
    {
		// Closing the wrapped writer first lets it flush buffered characters before the data
		// socket is released, which happens even when that flush fails.
		try {
		    super.close();
		} finally {
		    client.closeTransferSocket();
		}
    }

}
