package com.nortenor.common.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * FTP (RFC 959) client over one control connection. Each command method only sends the command;
 * the caller reads the reply with getResponse(). Data connections are active (PORT): dataPort()
 * listens, and the transfer commands accept the server's connection and return a stream over it.
 */
public class FtpConnector
{
    public static final int DEFAULT_PORT = 21;

    static final String ENCODING = "UTF-8";

    private Socket controlSocket;
    private BufferedReader controlIn;
    private Writer controlOut;
    private Writer debugger;

    private ServerSocket listenSocket;
    private Socket transferSocket;

    /**
     * Every command sent and every reply line read is written to the debugger and flushed.
     */
    public void setDebugger(Writer debugger)
    {
		this.debugger = debugger;
    }

    public void connect(String host) throws IOException
    {
		connect(host, DEFAULT_PORT);
    }

    public void connect(String host, int port) throws IOException
    {
		controlSocket = new Socket(host, port);
		controlIn = new BufferedReader(new InputStreamReader(controlSocket.getInputStream(), ENCODING));
		controlOut = new OutputStreamWriter(controlSocket.getOutputStream(), ENCODING);
    }

    /**
     * Reads the next reply. A multi-line reply ("123-" ... "123 ") is read as one.
     */
    public FtpResponse getResponse() throws IOException
    {
		String line = readLine();
		StringBuffer text = new StringBuffer(line);
		if (line.length() > 3 && line.charAt(3) == '-')
		{
		    String end = line.substring(0, 3) + " ";
		    do
		    {
				line = readLine();
				text.append("\n").append(line);
		    } while (!line.startsWith(end));
		}
		return new FtpResponse(Integer.parseInt(line.substring(0, 3)), text.toString());
    }

    public void userName(String user) throws IOException
    {
		sendCommand("USER " + user);
    }

    public void password(String password) throws IOException
    {
		sendCommand("PASS " + password);
    }

    /**
     * @param type 'A' for ASCII, 'I' for image (binary)
     */
    public void representationType(char type) throws IOException
    {
		sendCommand("TYPE " + type);
    }

    public void logout() throws IOException
    {
		sendCommand("QUIT");
    }

    public void disconnect() throws IOException
    {
		controlSocket.close();
    }

    /**
     * Listens on the control connection's local address and sends PORT for it.
     */
    public void dataPort() throws IOException
    {
		listenSocket = new ServerSocket(0, 1, controlSocket.getLocalAddress());
		byte[] address = controlSocket.getLocalAddress().getAddress();
		int port = listenSocket.getLocalPort();
		StringBuffer command = new StringBuffer("PORT ");
		for (int i = 0; i < address.length; i++)
		{
		    command.append(address[i] & 0xff).append(',');
		}
		command.append(port >> 8).append(',').append(port & 0xff);
		sendCommand(command.toString());
    }

    public FtpInputStream listStream() throws IOException
    {
		sendCommand("LIST");
		return new FtpInputStream(acceptTransfer().getInputStream(), this);
    }

    public FtpInputStream retrieveStream(String file) throws IOException
    {
		sendCommand("RETR " + file);
		return new FtpInputStream(acceptTransfer().getInputStream(), this);
    }

    public FtpOutputStream storeStream(String file) throws IOException
    {
		sendCommand("STOR " + file);
		return new FtpOutputStream(acceptTransfer().getOutputStream(), this);
    }

    /**
     * Closes the data connection and its listening socket.
     */
    public void closeTransferSocket() throws IOException
    {
		if (transferSocket != null)
		{
		    transferSocket.close();
		    transferSocket = null;
		}
		if (listenSocket != null)
		{
		    listenSocket.close();
		    listenSocket = null;
		}
    }

    private Socket acceptTransfer() throws IOException
    {
		transferSocket = listenSocket.accept();
		return transferSocket;
    }

    private void sendCommand(String command) throws IOException
    {
		debug(command);
		controlOut.write(command + "\r\n");
		controlOut.flush();
    }

    private String readLine() throws IOException
    {
		String line = controlIn.readLine();
		if (line == null)
		{
		    throw new IOException("FTP control connection closed");
		}
		debug(line);
		return line;
    }

    private void debug(String line) throws IOException
    {
		if (debugger != null)
		{
		    debugger.write(line + "\n");
		    debugger.flush();
		}
    }
}
