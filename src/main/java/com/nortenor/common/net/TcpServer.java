package com.nortenor.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;

/**
 * TCP Socket 을 가지고 클라이언트의 접속을 수용하는 서버 클래스.<br>
 * 서버로 클라이언트의 접속을 수신하고, 접속 성공 시 이를 해당 클라이언트의 서비스를 담당하는 클래스에게 등록한다.<br>
 * 클라이언트 접속을 수신하면, 이를 리스너에게 전달되고, 그 리스너는 ServerListener 인터페이스를
 * implements 하는 클래스이다.<br>
 */
public class TcpServer extends Thread {

    /** 소켓 서버에 대한 변수 */
    private ServerSocket serverSocket = null;

    /** 소켓서버가 실행되고 있는 Port 번호 */
    private int serverPort;

    /**
     * 이 클라이언트 접속을 수신할 때, 리스너에게 접속 관련 정보를 공지하여야 하는데, 그 대상들의 객채를 임시로 가지고 있음.
     */
    private Vector<ServerListener> listeners;

    /** 소켓 서버가 종료되었는지의 여부를 가진다. */
    private volatile boolean isTerminate;

    /**
     * 지정된 Port 에 특정한 TCP Socket 서버를 생성한다.
     * 
     * @param serverPort Socket 서버 Port
     * @throws Exception
     */
    public TcpServer(int serverPort) throws Exception {
        // Binds immediately with a backlog of 100 pending connections; a port already in use makes
        // the constructor throw. With port 0 the system picks the port, but getServerPort() still
        // returns 0.
        this.serverSocket = new ServerSocket(serverPort, 100);
        this.serverPort = serverPort;
        this.isTerminate = false;
        this.listeners = new Vector<ServerListener>(1);
    }

    /**
     * 지정된 IP 주소와 Port 번호를 가지고 특정한 TCP Socket 서버를 생성한다.
     * 
     * @param address IP 주소
     * @param serverPort Socket 서버 Port
     * @throws Exception
     */
    public TcpServer(InetAddress address, int serverPort) throws Exception {
        // Accepts connections only on the given local address.
        this.serverSocket = new ServerSocket(serverPort, 100, address);
        this.serverPort = serverPort;
        this.isTerminate = false;
        this.listeners = new Vector<ServerListener>(1);
    }

    /**
     * 이 Socket 서버의 Port 번호를 확인 한다.
     * 
     * @return Socket 서버의 Port 번호
     */
    public int getServerPort() {
        return this.serverPort;
    }

    /**
     * Socket 서버에서 클라이언트의 접속을 받아 드린다. 만약 클라이언트의 접속을 확인하면, 리스너에 등록된 클래스에게 이를
     * 전달한다.
     */
    public void accept() {
        try {
            // Blocks until a client connects or the server socket is closed.
            Socket socket = serverSocket.accept();
            if (null != socket && socket.isClosed() == false) {
                // The service's thread is not started here.
                this.fireServiceAccepted(new TcpService(socket));
            }
        } catch (IOException ex) {
            // Closing the socket in terminate() makes accept() throw here. That is reported to
            // listeners like any other error before run() exits.
            fireErrorOccurred(ex);
        } catch (Exception ex) {
            fireErrorOccurred(ex);
        }
    }

    /** Thread 를 실행한다. 종료 시까지 클라이언트의 접속을 검사한다. */
    public void run() {
        // 종료될 때까지 클라이언트의 접속을 기다린다.
        while (this.isTerminate() == false) {
            // Each pass blocks in accept(), so the terminate flag is rechecked only after accept()
            // returns or throws.
            this.accept();
        }
    }

    /**
     * Socket 서버가 종료되었는지의 여부를 확인한다.
     * 
     * @return 서버 종료 여부
     */
    public boolean isTerminate() {
        return this.isTerminate;
    }

    /**
     * 이 Socket 서버를 종료한다.
     */
    public void terminate() {
        this.isTerminate = true;
        // Closing is what unblocks accept(). Setting the flag alone would leave run() waiting for
        // one more client.
        if (null != this.serverSocket) {
            try {
                this.serverSocket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 수신이 필요한 클래스를 리스너에 등록한다.
     * 
     * @param listener 리스너
     */
    public void addServerListener(ServerListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener) == false)
                listeners.add(listener);
        }
    }

    /**
     * 등록된 클래스를 리스너에서 제거한다.
     * 
     * @param listener 리스너
     */
    public void removeServerListener(ServerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 등록된 리스너에게 접속 수락되었음을 알려준다.
     * 
     * @param service 수락된 클라이언트에 대해 서비스를 담당하는 클래스
     */
    protected void fireServiceAccepted(TcpService service) {

        synchronized (listeners) {
            ServerListener listener = null;
            Iterator<ServerListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                listener.serviceAccepted(service);
            }
        }
    }

    /**
     * 등록된 리스너에게 오류가 발생하였슴을 알려준다.
     * 
     * @param ex 오류 Exception.
     */
    protected void fireErrorOccurred(Exception ex) {

        synchronized (listeners) {
            ServerListener listener = null;
            Iterator<ServerListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                listener.errorOccurred(ex);
            }
        }
    }

}
