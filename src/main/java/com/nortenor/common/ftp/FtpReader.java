package com.nortenor.common.ftp;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * This class provides an FtpReader which can be used by FTP clients. It is a wrapper class of FilterReader.
 */
public class FtpReader extends FilterReader
{
    private FtpConnector client;

    public FtpReader(Reader in, FtpConnector client) throws IOException 
    {
		super(in);
		
		this.client = client;
		
		// The constructor blocks, polling every 50 ms, until the reader reports data ready. If
		// none arrives it never returns.
		while(!in.ready()) 
		{
		    try 
		    {
		    	Thread.sleep(50);
		    } catch(InterruptedException e) {}
		}
    }

    /**
     * Closes the FtpReader. Closing the FtpReader also releases the port that was
     * being used to transmit data.
     */
    public void close() throws IOException {
		super.close();
		
		client.closeTransferSocket();
    }

}
