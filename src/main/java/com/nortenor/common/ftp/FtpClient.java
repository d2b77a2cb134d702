/*
 * Connects to an FTP server through FtpConnector, logs in, sets the transfer type, opens a data
 * port, prints the directory listing and logs out, all inside the constructor that main calls.
 * Each command is followed by getResponse and a reply-class check; an unexpected reply prints a
 * message and returns. The finally block closes the transfer socket and disconnects in every case.
 */
package com.nortenor.common.ftp;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

public class FtpClient
{

	public FtpClient(String connectName, String username, String password)
	{
		FtpConnector client = new FtpConnector();
		try 
		{
		     System.out.println("FTPConnection : ");
		     client.setDebugger(new OutputStreamWriter(System.out));
		     client.connect(connectName);
		     System.out.println("connect : ");
		     if (!client.getResponse().isPositiveCompletion()) 
		     {
		    	 System.out.println("Failed to connect to " + connectName + ".");
			     return;
		     }
		     
		     client.userName(username);
		     System.out.println("userName : ");
		     // The server must answer USER with an intermediate reply, meaning it is waiting for
		     // PASS; any other reply ends the session here.
		     if (!client.getResponse().isPositiveIntermediary()) 
		     {
		    	 System.out.println("Anonymous ftp not supported at " + connectName + ".");
			     return;
		     }
		     
		     client.password(password);
		     System.out.println("password : ");
		     if (!client.getResponse().isPositiveCompletion()) 
		     {
		    	 System.out.println("Password not accepted.");
			     return;
		     }
		     
		     client.representationType('I');
		     if (!client.getResponse().isPositiveCompletion()) {
		    	 System.out.println("TYPE IMAGE failed.");
			     return;
		     }
		     
		     // Only this second TYPE, ASCII, is in effect when the listing is transferred.
		     client.representationType('A');
		     if (!client.getResponse().isPositiveCompletion()) {
		    	 System.out.println("TYPE ASCII failed.");
			     return;
		     }
		     
		     FtpInputStream listStream;
		     client.dataPort();
		     if (!client.getResponse().isPositiveCompletion()) 
		     {
		    	 System.out.println("PORT failed.");
			     return;
		     }
		     
		     listStream = client.listStream();
		     // LIST first answers with a preliminary reply; its completion reply arrives only
		     // after the data has been read, and is checked below.
		     if (!client.getResponse().isPositivePreliminary()) 
		     {
		    	 System.out.println("LIST failed.");
			     return;
		     }
		     
		     // The listing is decoded in the control connection's charset, so names show as sent.
		     Reader listReader = new InputStreamReader(listStream, FtpConnector.ENCODING);
		     int ch;
		     while ((ch = listReader.read()) != -1) 
		     {
		    	 System.out.print((char)ch);
		     }
		     
		     // Closing listStream also asks the connector to close the data socket before the
		     // final LIST reply is read.
		     listStream.close();
		     System.out.println();     
		     if (!client.getResponse().isPositiveCompletion())
		     {
		    	 System.out.println("List processing failed.");
			     return;
		     } 
		     
		     client.logout();
		     if (!client.getResponse().isPositiveCompletion()) {
		    	 System.out.println("Logout failed.");
			     return;
		     }
		     
		     client.disconnect();
		     
		} catch ( Exception e){
			e.printStackTrace();
		} finally {
			// A session that stopped early still releases its sockets.
			try {
				// Runs even after a normal disconnect above, and its exceptions are ignored so
				// cleanup never replaces the reported outcome.
				client.closeTransferSocket();
				client.disconnect();
			} catch (Exception e) {
			}
		}
	}
	
	

	public static void main(String[] args)
	{

		// Exactly three arguments are required: host, user name and password.
		if (args.length != 3)
		{
			System.out.println("java FtpClient hostname username password");
			return;
		}

		String connectName = args[0];
		System.out.println("connect to : " + connectName);
		
		new FtpClient(connectName, args[1], args[2]);
	}

}
