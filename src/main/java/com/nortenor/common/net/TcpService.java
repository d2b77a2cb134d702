package com.nortenor.common.net;

import com.nortenor.common.NaruAssert;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;

/**
 * TCP Socket 이 연결된 후, Message 를 수신하고 송신하는 클래스 입니다.<br>
 * 주로 TcpServer 에서 client 의 접속을 허락 이후 본 클래스의 인스턴스를 이용하여 해당Client 를 관리 및 통신을
 * 담당한다.<br>
 */
public class TcpService extends Thread implements Sender {

    /** 기본 Buffer Size : 100000 (100K Bytes) */
    public static final int SEND_BUFFER_SIZE = 100000;

    /** 기본 Receive Buffer Size : 100000 (100K Bytes) */
    public static final int RECEIVE_BUFFER_SIZE = 100000;

    /** send buffer size */
    private int sendBufferSize;

    /** receive buffer size */
    private int receiveBufferSize;

    /** 연결된 Socket 객체 */
    private Socket socket;

    /** Message 를 수신하는 객체 */
    private ObjectInputStream in;

    /** Message 를 송신하는 객체 */
    private ObjectOutputStream out;

    /** 연결된 클라이언트의 IP 주소 */
    private InetAddress hostAddress;

    /** 연결된 클라이언트의 Ip Port */
    private int hostPort;

    /** 연결된 서버의 IP 주소 */
    private InetAddress localAddress;

    /** 연결된 서버의 IP Port */
    private int localPort;

    /** 송신할 데이터를 저장할 Buffer */
    private byte[] sendBuffer;

    /** 수신한 데이터를 저장할 Buffer */
    private byte[] receiveBuffer;

    /** Listeners */
    private Vector<ServiceListener> listeners;

    /** Handlers */
    private Vector<MessageHandler> handlers;

    /** Thread Terminated Flag */
    private boolean isTerminate;

    /** Thread Running Status Flag */
    private boolean isShouldRun;

    /** 연결된 클라이언트의 노드 명칭 */
    private String targetNodeName;

    /** 연결된 클라이언트의 노드 식별자 */
    private int targetId;

    /** 연결된 클라이언트의 식별자 등록 여부 */
    private boolean isIdentified;

    /**
     * 특정한 Socket 으로부터 생성한다.
     * 
     * @param socket 특정한 소켓
     */
    public TcpService(Socket socket) {
        // Takes an already connected socket. The peer and local endpoints are read once here.
        NaruAssert.isNotNull(socket);

        this.socket = socket;
        this.hostAddress = socket.getInetAddress();
        this.hostPort = socket.getPort();
        this.localAddress = socket.getLocalAddress();
        this.localPort = socket.getLocalPort();
        this.setName(this.hostAddress + "(" + this.hostPort + ")의 TcpService");
        this.setSendBufferSize(SEND_BUFFER_SIZE);
        this.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
        this.isTerminate = false;
        // Starts unpaused, so receiving begins as soon as the thread is started.
        this.isShouldRun = true;
        this.listeners = new Vector<ServiceListener>(1);
        this.handlers = new Vector<MessageHandler>(1);

        this.isIdentified = false;
    }

    /**
     * 연결된 클라이언트가 적법한 클라이언트이지 확인한다.
     * 
     * @return 적법한 클라이언트
     */
    public boolean isIdentified() {
        return isIdentified;
    }

    /**
     * 연결된 클라이언트의 적법 등록 여부를 등록한다.
     * 
     * @param isIdentified 적법한 클라이언트
     */
    public void setIdentified(boolean isIdentified) {
        this.isIdentified = isIdentified;
    }

    /**
     * 연결된 클라이언트의 노드 명칭을 확인한다.
     * 
     * @return 연결된 클라이언트의 노드 명칭
     */
    public String getTargetNodeName() {
        return targetNodeName;
    }

    /**
     * 연결된 클라이언트의 노드 명칭을 지정한다. 노드 명칭을 지정하면, Thread 명칭에 자동으로 반영한다.
     * 
     * @param targetNodeName 연결된 클라이언트의 노드 명칭
     */
    public void setTargetNodeName(String targetNodeName) {
        this.setName(targetNodeName + "의 TcpService");
        this.targetNodeName = targetNodeName;
    }

    /**
     * 연결된 클라이언트의 노드 식별자를 확인한다.
     * 
     * @return 연결된 클라이언트의 노드 식별자
     */
    public int getTargetId() {
        return targetId;
    }

    /**
     * 연결된 클라이언트의 노드 식별자를 등록한다.
     * 
     * @param targetId 연결된 클라이언트의 노드 식별자
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * 데이터 송수신을 위한 Output Stream 을 생성한다.
     * 
     * @return 생성여부
     */
    protected boolean createOutputStream() {
        // An existing stream is reused, so the header is written once per connection.
        if (null == socket)
            return false;
        else if (null != out)
            return true;

        boolean result = false;
        try {
            // The stream header is written immediately. A failure terminates the service, which
            // closes the socket and notifies listeners once.
            this.out = new ObjectOutputStream(socket.getOutputStream());
            result = true;
        } catch (IOException ex) {
            terminate();
        }

        return result;
    }

    /**
     * 데이터 송수신을 위한 Input Stream 을 생성한다.
     * 
     * @return 생성여부
     */
    protected boolean createInputStream() {
        if (null == socket)
            return false;
        else if (null != in)
            return true;

        boolean result = false;
        try {
            // Blocks until the client has created its ObjectOutputStream and its header has
            // arrived.
            this.in = new ObjectInputStream(socket.getInputStream());
            result = true;
        } catch (IOException ex) {
            terminate();
        }
        return result;
    }

    /**
     * 지정한 Message 를 송신한다.
     * 
     * @param data 송신 Message
     * @return 송신 성공 여부
     */
    public boolean send(Message data) {
        // Same wire format as TcpClient.send: the chunk count, then a size and the bytes for each
        // chunk. Chunks are bounded by the peer's receive buffer.
        if (null == data || data.isValid() == false)
            return false;

        boolean result = false;
        if (createOutputStream() == true) {
            try {
                int length = data.getLength(sendBuffer.length);
                out.writeInt(length);
                for (int i = 0; i < length; i++) {
                    int size = data.getByteMessage(i, sendBuffer);
                    out.writeInt(size);
                    out.write(sendBuffer, 0, size);
                }
                out.flush();
                result = true;
            } catch (IOException ex) {
                // Unlike TcpClient, any send failure ends the service.
                terminate();
                result = false;
            } catch (Exception ex) {
                terminate();
                result = false;
            }
        }

        return result;
    }

    /**
     * 수신 Message 가 존재하는지 확인하고, 해당 Message 를 수신한다.
     * 
     * @return 수신 여부
     */
    public boolean receive() {
        boolean result = false;
        if (this.createInputStream() == true) {
            try {
                // Polls rather than blocking. Once a byte is available, the whole message is read
                // with blocking reads.
                if (in.available() > 0) {
                    Message data = new Message();
                    int length = in.readInt();
                    // A negative count or an oversized chunk ends the service through the generic
                    // handler instead of overrunning receiveBuffer.
                    if (length < 0)
                        throw new IOException("invalid message length: " + length);
                    for (int i = 0; i < length; i++) {
                        int size = in.readInt();
                        if (size < 0 || size > receiveBuffer.length)
                            throw new IOException("invalid message size: " + size);
                        in.readFully(receiveBuffer, 0, size);
                        data.addByteMessage(i, size, receiveBuffer);
                    }

                    result = true;

                    // No receive timestamp is kept on this side.
                    messageReceived(data);

                } else {
                    sleep(100); // 데이터 미 수신 시 skip
                }
            } catch (InterruptedException ex) {
                // An interrupt is only reported; it does not terminate the service.
                fireErrorOccurred(ex);
                result = false;
            } catch (Exception ex) {
                // Any other read failure ends the service, including a closed socket after
                // terminate() was called from another thread.
                ex.printStackTrace();
                terminate();
                result = false;
            }
        }
        return result;
    }

    /**
     * Exits once terminate() sets the flag. A receive blocked on the socket is released because
     * terminate() closes it.
     */
    public void run() {
        while (this.isTerminate() == false) {
            if (this.isShouldRun() == false)
                continue;
            this.receive();
        }
    }

    /**
     * Thread 가 실행되어야 하는지의 여부를 확인한다.
     * 
     * @return 실행 여부
     */
    public synchronized boolean isShouldRun() {
        // Waits on this object's monitor until setShouldRun(true) or terminate().
        if (this.isShouldRun == false && this.isTerminate == false) {
            try {
                wait();
            } catch (InterruptedException ex) {
                fireErrorOccurred(ex);
            }
        }

        return this.isShouldRun;
    }

    /**
     * Thread 가 실행되어야 하는지의 여부를 지정한다.
     * 
     * @param isShouldRun 실행 여부
     */
    public synchronized void setShouldRun(boolean isShouldRun) {
        if (this.isShouldRun != isShouldRun) {

            this.isShouldRun = isShouldRun;
            // 실행 상태로 바뀌면, 대기 중인 Thread 를 깨운다.
            if (this.isShouldRun)
                this.notify();

        }
    }

    /**
     * Thread 종료 여부를 확인한다.
     * 
     * @return 종료 여부
     */
    public boolean isTerminate() {
        return this.isTerminate;
    }

    /**
     * Thread 를 종료한다.
     */
    public void terminate() {

        // Ensures that closing and the serviceDestroyed notification happen once per service,
        // also when two threads terminate it at once.
        synchronized (this) {
            if (this.isTerminate == true)
                return;

            // The flag is set before closing, so a read that fails because of the close re-enters
            // terminate() and returns at once. A paused run() is woken to see it.
            this.isTerminate = true;
            this.notify();
        }

        // Close failures are ignored so that the destroy notification always follows.
        try {
            if (null != this.in)
                this.in.close();
            if (null != this.out)
                this.out.close();
            if (null != this.socket)
                this.socket.close();
        } catch (Exception ex) {
        }

        // 리스너에게 서비스 소멸을 통지한다.
        fireServiceDestoryed();
    }

    /**
     * 송신 Buffer Size 를 확인한다.
     * 
     * @return 송신 Buffer Size
     */
    public int getSendBufferSize() {
        return sendBufferSize;
    }

    /**
     * 송신 Buffer Size 를 지정한다.
     * 
     * @param sendBufferSize 송신 Buffer Size
     */
    public void setSendBufferSize(int sendBufferSize) {
        if (this.sendBufferSize != sendBufferSize) {
            this.sendBufferSize = sendBufferSize;
            this.sendBuffer = new byte[this.sendBufferSize];
        }
    }

    /**
     * 수신 Buffer Size 를 확인한다.
     * 
     * @return 수신 Buffer Size
     */
    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    /**
     * 수신 Buffer Size 를 지정한다.
     * 
     * @param receiveBufferSize 수신 Buffer Size
     */
    public void setReceiveBufferSize(int receiveBufferSize) {
        // receive() rejects chunks larger than this, so it must be at least the peer's send buffer
        // size.
        if (this.receiveBufferSize != receiveBufferSize) {
            this.receiveBufferSize = receiveBufferSize;
            this.receiveBuffer = new byte[this.receiveBufferSize];
        }

    }

    /**
     * Client 의 IP 주소를 구한다.
     * 
     * @return Client 의 IP 주소
     */
    public InetAddress getHostAddress() {
        return this.hostAddress;
    }

    /** @return the localAddress */
    public InetAddress getLocalAddress() {
        return localAddress;
    }

    /**
     * Client 의 PORT 번호를 구한다.
     * 
     * @return Client 의 PORT 번호
     */
    public int getHostPort() {
        return this.hostPort;
    }

    /** @return the localPort */
    public int getLocalPort() {
        return localPort;
    }

    /**
     * 수신 Message 에 대한 리스너를 등록한다.
     * 
     * @param listener 수신 Message 에 대한 리스너
     */
    public void addServiceListener(ServiceListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener) == false)
                listeners.add(listener);
        }
    }

    /**
     * 리스너를 리스너 등록 목록에서 제거한다.
     * 
     * @param listener 리스너
     */
    public void removeServiceListener(ServiceListener listener) {

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 리스너에게 지정한 Exception 을 공지한다.
     * 
     * @param ex Exception
     */
    protected void fireErrorOccurred(Exception ex) {

        synchronized (listeners) {
            ServiceListener listener = null;
            Iterator<ServiceListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                listener.errorOccurred(ex);
            }
        }
    }

    /**
     * 리스너에게 지정한 메시지를 공지한다.
     * 
     * @param message 메시지
     */
    protected void fireMessage(String message) {
        synchronized (listeners) {
            ServiceListener listener = null;

            Iterator<ServiceListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                listener.message(message);
            }
        }
    }

    /**
     * 서비스가 소멸될 때 처리되는 메소드.
     */
    protected void fireServiceDestoryed() {
        ServiceListener listener = null;
        synchronized (listeners) {
            Iterator<ServiceListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                // Listeners run while the list is locked and must not add or remove service
                // listeners inside this callback.
                listener.serviceDestroyed(this);
            }
        }
        // Cleared after notifying. The terminate flag is never reset, so a destroyed service
        // delivers nothing more.
        listeners.removeAllElements();
        handlers.removeAllElements();
    }

    /**
     * Message 핸들러를 등록한다.
     * 
     * @param h Message 핸들러
     */
    public void addMessageHandler(MessageHandler h) {
        synchronized (handlers) {
            if (handlers.contains(h) == false)
                handlers.add(h);
        }
    }

    /**
     * Message 핸들러를 핸들러 등록 목록에서 제거한다.
     * 
     * @param h Message 핸들러
     */
    public void removeMessageHandler(MessageHandler h) {

        synchronized (handlers) {
            handlers.remove(h);
        }
    }

    /**
     * 등록된 Message 핸들러에게 Message 수신 여부를 공지한다.
     * 
     * @param data 수신 Message
     */
    protected void messageReceived(Message data) {
        synchronized (handlers) {
            // Every handler receives the same Message instance.
            Iterator<MessageHandler> iter = handlers.iterator();
            while (iter.hasNext()) {
                iter.next().addReceiveQueue(data);
            }
        }
    }

}
