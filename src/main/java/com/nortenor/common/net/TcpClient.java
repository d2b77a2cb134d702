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
 * TCP Socket 연결을 요청하는 클라이언트를 정의한다.<br>
 * - Socket 연결, 객체 송수신에 대한 Thread 를 정의한다.<br>
 * - IP 주소와 PORT 정보를 생성자의 인자로 지정하면, 서버에 접속을 시도한다.<br>
 * - 객체는 Message 클래스의 인스턴스로 교환하며, MessageHandler 클래스의 인스턴스로 메시지를
 * 전달한다.<br>
 * - 연결 관련 오류 메시지는 listeners 에게 전달되는데, ClientListener 인터페이스의
 * implements 하는 클래스가 인자로 지정한 instance 에 반응한다.<br>
 */
public class TcpClient extends Thread implements Sender {

    /** 기본 Send Buffer Size : 100000 (100K Bytes) */
    public static final int SEND_BUFFER_SIZE = 100000;

    /** 기본 Receive Buffer Size : 100000 (100K Bytes) */
    public static final int RECEIVE_BUFFER_SIZE = 100000;

    /** send buffer size : bytes 단위 */
    private int sendBufferSize;

    /** receive buffer size : bytes 단위. */
    private int receiveBufferSize;

    /** 연결 상태 정보 : 이전 상태 */
    private int previousState;

    /** 연결 상태 정보 : 현재 상태 */
    private int currentState;

    /** Thread 종료 상태 */
    private volatile boolean isTerminate;

    /** Thread 실행 상태 */
    private boolean isShouldRun;

    /** 서버 IP 주소 */
    private InetAddress targetAddress;

    /** 서버 IP Port */
    private int targetPort;

    /** 로컬 IP 주소 */
    private InetAddress localAddress;

    /** 로컬 IP Port */
    private int localPort;

    /** 최종 수신 시간 */
    private long lastReceivedTime;

    /** 최종 송신 시간 */
    private long lastSendedTime;

    /** 실제 연결을 처리하는 socket 변수 */
    private Socket socket;

    /**
     * InputStream 변수. 연결된 소켓에서 객체를 수신한다. ObjectInputStream 을 사용하므로 반드시
     * 객체로 생성한다.
     */
    private ObjectInputStream in;

    /**
     * OutputStream 변수. 연결된 소켓으로 객체를 송신한다. ObjectOutputStream 을 사용하므로 반드시
     * 객체를 송신한다.
     */
    private ObjectOutputStream out;

    /** 송신 메시지를 위한 Byte 변수 */
    private byte[] sendBuffer;

    /** 수신 메시지를 위한 Byte 변수 */
    private byte[] receiveBuffer;

    /** 연결 상태 또는 Message 에 따른 반응을 처리하는 변수 */
    private Vector<ClientListener> listeners;

    /** 수신된 Message 를 처리하는 변수 */
    private Vector<MessageHandler> handlers;

    /** 연결된 서버의 노드 명칭 */
    private String targetNodeName;

    /** 연결된 서버의 노드 식별자 */
    private int targetId;

    /**
     * 지정한 IP 주소와 PORT 번호로 연결을 시도하며, 이때 local 의 IP 주소와 PORT 번호로 특정한다.
     * 
     * @param targetAddress 연결할 서버의 IP 주소
     * @param targetPort 연결할 서버의 PORT 번호
     * @param localAddress 이 클라이언트가 소유할 IP 주소
     * @param localPort 이 클라이언트가 지정할 PORT 번호
     */
    public TcpClient(InetAddress targetAddress, int targetPort, InetAddress localAddress,
            int localPort) {
        // The local address and port are required here. connect() binds to them only while both
        // are set, and the setters ignore null or 0, so they cannot be cleared later.
        NaruAssert.isNotNull(targetAddress);
        NaruAssert.isNotNull(localAddress);
        NaruAssert.isTrue(targetPort > 0 && targetPort < 65536);
        NaruAssert.isTrue(localPort > 0 && localPort < 65536);

        this.targetAddress = targetAddress;
        this.targetPort = targetPort;
        this.localAddress = localAddress;
        this.localPort = localPort;
        // The buffer sizes start at 0, so these calls always allocate the initial 100000-byte
        // arrays.
        this.setSendBufferSize(SEND_BUFFER_SIZE);
        this.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);

        this.previousState = 0;
        this.currentState = 0;
        this.isTerminate = false;
        // With this constructor the thread starts paused: run() waits in isShouldRun() until
        // setShouldRun(true) is called.
        this.isShouldRun = false;
        this.listeners = new Vector<ClientListener>(1);
        this.handlers = new Vector<MessageHandler>(1);
    }

    /**
     * 지정한 IP 주소와 PORT 번호로만 연결을 시도한다.
     * 
     * @param targetAddress 연결할 IP 주소
     * @param targetPort 연결할 PORT 번호
     */
    public TcpClient(InetAddress targetAddress, int targetPort) {
        NaruAssert.isNotNull(targetAddress);
        NaruAssert.isTrue(targetPort > 0 && targetPort < 65536);

        this.targetAddress = targetAddress;
        this.targetPort = targetPort;
        this.localAddress = null;
        this.localPort = 0;
        this.setSendBufferSize(SEND_BUFFER_SIZE);
        this.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);

        this.previousState = 0;
        this.currentState = 0;
        this.isTerminate = false;
        // Unlike the bound-local constructor, the receive loop runs as soon as the thread is
        // started.
        this.isShouldRun = true;
        this.listeners = new Vector<ClientListener>(1);
        this.handlers = new Vector<MessageHandler>(1);
    }

    /**
     * 연결된 서버의 노드 명칭을 확인한다.
     * 
     * @return 연결된 서버의 노드 명칭
     */
    public String getTargetNodeName() {
        return targetNodeName;
    }

    /**
     * 연결된 서버의 노드 명칭을 등록한다. 노드 명칭을 지정하면, Thread 명칭에 자동으로 반영한다.
     * 
     * @param targetNodeName 연결된 서버의 노드 명칭
     */
    public void setTargetNodeName(String targetNodeName) {
        this.setName(targetNodeName + "의 TcpClient");
        this.targetNodeName = targetNodeName;
    }

    /**
     * 연결된 서버의 노드 식별자를 확인한다.
     * 
     * @return 연결된 서버의 노드 식별자
     */
    public int getTargetId() {
        return targetId;
    }

    /**
     * 연결된 서버의 노드 식별자를 등록한다.
     * 
     * @param targetId 연결된 서버의 노드 식별자
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * 재접속을 시도하고, 접속 결과에 따라 연결 상태 정보를 직접 지정한다.
     * 
     * @return 재접속 성공 여부
     */
    public boolean reconnect() {
        // Captured before connect(), because connect() itself shifts previousState and
        // currentState through fireStateChanged.
        int oldCurrentState = this.currentState;
        boolean result = this.connect();

        // These assignments overwrite what fireStateChanged recorded and notify no one. Listeners
        // only saw the notification sent from inside connect().
        this.previousState = oldCurrentState;
        if (result == false)
            this.currentState = INetworkConstants.DISCONNECTED;
        else
            this.currentState = INetworkConstants.CONNECTED;

        return result;
    }

    /**
     * 연결을 시도한다. 지정한 IP 주소가 연결 가능한지 점검하고, 연결이 가능하면 연결하고, 연결 상태
     * 정보를 리스너에 공지한다. 이미 연결되었거나 종료된 경우에는 연결을 시도하지 않는다.
     * 
     * @return 연결 여부
     */
    public boolean connect() {
        // When already connected or terminated, no new socket is made, but the state is still
        // announced below.
        if (this.isTerminate() == false && this.isConnected() == false) {
            boolean canConnect = false;
            try {
                // Reachability probe with a 2000 ms timeout. Any exception counts as unreachable,
                // and then no socket is attempted.
                canConnect = this.targetAddress.isReachable(2000);
            } catch (Exception ex) {
                canConnect = false;
            }

            if (canConnect == true) {
                try {
                    // An explicit local bind is used only when both the address and a non-zero
                    // port are set. Otherwise the system picks them.
                    if (null == this.localAddress || this.localPort == 0)
                        this.socket = new Socket(this.targetAddress, this.targetPort);
                    else
                        this.socket = new Socket(this.targetAddress, this.targetPort, this.localAddress,
                                this.localPort);

                    // Disables Nagle's algorithm so each flushed message leaves at once instead of
                    // waiting to be coalesced.
                    this.socket.setTcpNoDelay(true);

                    canConnect = true;

                    // 각 스트림에 대한 초기화 변수를 재설정한다.
                    this.lastReceivedTime = 0;
                } catch (IOException ex) {
                    canConnect = false;
                    fireErrorOccurred(ex);
                } catch (Exception ex) {
                    canConnect = false;
                    fireErrorOccurred(ex);
                }
            }
        }

        // Decided by the socket, not by canConnect. An existing connection reports CONNECTED; a
        // failed or skipped attempt reports DISCONNECTED.
        boolean isConnected = this.isConnected();

        // Message 를 보낼 수 있는 상태인지에 따라 상태 정보를 등록한다.
        fireStateChanged((isConnected == true ? // 연결 상태
                INetworkConstants.CONNECTED : // 연결된 상태
                INetworkConstants.DISCONNECTED // 연결이 안 된 상태
        ));

        return isConnected;
    }

    /** 연결을 종료하고, 이 때 연결 상태 정보도 제거한다. */
    public void disconnect() {
        // The finally block drops all three references whichever close failed. That is what turns
        // isConnected() false and gives the next connection fresh streams.
        try {
            if (null != this.in)
                this.in.close();
            if (null != this.out)
                this.out.close();
            if (null != this.socket)
                this.socket.close();
        } catch (Exception ex) {
            fireErrorOccurred(ex);
        } finally {
            this.in = null;
            this.out = null;
            this.socket = null;
        }

        // 각 스트림에 대한 초기화 변수를 재설정한다.
        this.lastReceivedTime = 0;

        // 연결이 안 된 상태로 상태 정보를 등록한다.
        fireStateChanged(INetworkConstants.DISCONNECTED);
    }

    /**
     * 지정한 Socket 에 대한 Output 을 생성한다.
     * 
     * @return 성공 여부
     */
    protected boolean createOutputStream() {
        // No socket means not connected. An existing stream is reused, so the object-stream header
        // is written only once per connection.
        if (null == socket)
            return false;
        else if (null != out)
            return true;

        boolean result = false;
        try {
            // Constructing ObjectOutputStream writes its stream header immediately. Any failure
            // disconnects, which also clears listeners and handlers.
            this.out = new ObjectOutputStream(socket.getOutputStream());
            result = true;
        } catch (IOException ex) {
            fireErrorOccurred(ex);
            this.disconnect();
        } catch (Exception ex) {
            fireErrorOccurred(ex);
            this.disconnect();
        }

        return result;
    }

    /**
     * 지정한 Socket 에 대한 Input 을 생성한다.
     * 
     * @return 성공 여부
     */
    protected boolean createInputStream() {
        if (null == socket)
            return false;
        else if (null != in)
            return true;

        boolean result = false;
        try {
            // The ObjectInputStream constructor blocks until the peer has created its
            // ObjectOutputStream and its header has arrived. The receive thread can therefore
            // stall here until the peer's first send.
            this.in = new ObjectInputStream(socket.getInputStream());
            result = true;
        } catch (IOException ex) {
            fireErrorOccurred(ex);
            this.disconnect();
        } catch (Exception ex) {
            fireErrorOccurred(ex);
            this.disconnect();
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
        // Null or invalid messages are rejected without touching the stream.
        if (null == data || data.isValid() == false)
            return false;

        boolean result = false;

        if (this.createOutputStream() == true) {
            try {
                // Wire format: the chunk count, then for each chunk its byte size and its bytes,
                // each chunk staged through sendBuffer. For example, chunks of 10 and 4 bytes give
                // 4 + (4+10) + (4+4) = 26 data bytes. The peer rejects chunks larger than its
                // receive buffer, so this buffer must not exceed it.
                int length = data.getLength(sendBuffer.length);
                out.writeInt(length);
                for (int i = 0; i < length; i++) {
                    int size = data.getByteMessage(i, sendBuffer);
                    out.writeInt(size);
                    out.write(sendBuffer, 0, size);
                }
                out.flush();
                result = true;
                // Updated only after a successful flush.
                this.lastSendedTime = System.currentTimeMillis();
            } catch (IOException ex) {
                // Write failures are reported to listeners, but the connection is not closed here.
                fireErrorOccurred(ex);
                result = false;
            } catch (Exception ex) {
                fireErrorOccurred(ex);
                result = false;
            }
        }

        return result;
    }

    /**
     * 지정한 Socket 에서 송신 Message 가 있는지 확인하고, 그 Message 를 수신한다.
     * 
     * @return 성공 여부
     */
    public boolean receive() {
        boolean result = false;
        if (this.createInputStream() == true) {
            try {
                // Polls rather than blocking on readInt, so the loop can notice pause and
                // terminate. Once any byte is available, the rest of the message is read with
                // blocking reads.
                if (in.available() > 0) {
                    Message data = new Message();
                    int length = in.readInt();
                    // A negative count or a chunk size outside 0..receiveBuffer.length ends the
                    // connection through the generic handler instead of overrunning the buffer.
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
                    // Stamped before handlers see the message. TimeBasedClientChecker measures
                    // staleness from this value.
                    this.lastReceivedTime = System.currentTimeMillis();
                    messageReceived(data);

                } else {
                    // Adds up to 100 ms latency on an idle link and keeps the loop from spinning.
                    sleep(100); // 데이터 미 수신 시 skip
                }
            } catch (InterruptedException ex) {
                // An interrupt, such as the one from terminate(), is only reported. The connection
                // stays open, and run() then sees the terminate flag.
                fireErrorOccurred(ex);
            } catch (NullPointerException ex) {
                // in can be nulled by a disconnect() on another thread. This is handled like any
                // other read failure.
                fireErrorOccurred(ex);
                this.disconnect();
            } catch (Exception ex) {
                fireErrorOccurred(ex);
                this.disconnect();
            }
        }
        return result;
    }

    /**
     * Never connects by itself: connect() or reconnect() must be called by the owner. While
     * paused, isShouldRun() blocks instead of spinning.
     */
    public void run() {
        while (this.isTerminate() == false) {
            if (this.isShouldRun() == false)
                continue;
            this.receive();
        }
    }

    /**
     * 현재 연결되었는지 확인한다.
     * 
     * @return 현재 연결 여부
     */
    public boolean isConnected() {
        // Socket.isConnected() stays true after close, so it is disconnect() nulling the socket
        // that makes this false.
        return (null != this.socket && this.socket.isConnected() == true);
    }

    /**
     * Thread 가 실행되어야 하는지의 여부를 검사한다.
     * 
     * @return Thread 실행여부
     */
    public synchronized boolean isShouldRun() {
        // Waits on this object's monitor until setShouldRun(true). The interrupt from terminate()
        // also ends the wait; it is reported, false is returned, and run() rechecks the terminate
        // flag.
        if (this.isShouldRun == false) {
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
     * @param isShouldRun Thread 실행여부
     */
    public synchronized void setShouldRun(boolean isShouldRun) {
        // Only a change to true notifies. notify() wakes a single waiter, which is the run thread.
        if (this.isShouldRun != isShouldRun) {
            this.isShouldRun = isShouldRun;

            // 실행 상태로 바뀌면, 대기 중인 Thread 를 깨운다.
            if (this.isShouldRun)
                this.notify();
        }
    }

    /**
     * Thread 가 종료되었는지 확인한다.
     * 
     * @return Thread 종료 여부
     */
    public boolean isTerminate() {
        return this.isTerminate;
    }

    /**
     * Thread 를 종료한다.
     */
    public void terminate() {
        // The interrupt breaks the wait in isShouldRun() or the 100 ms sleep in receive(). The
        // socket stays open; closing it is disconnect()'s job.
        this.isTerminate = true;
        this.interrupt();
    }

    /**
     * 연결하고자 하는 서버의 IP 주소를 확인한다.
     * 
     * @return 서버의 IP 주소
     */
    public InetAddress getTargetAddress() {
        return this.targetAddress;
    }

    /**
     * 연결할 서버의 IP 주소를 지정한다.
     * 
     * @param targetAddress 서버의 IP 주소
     */
    public void setTargetAddress(InetAddress targetAddress) {
        // Null is ignored. The new target takes effect on the next connect().
        if (null != targetAddress)
            this.targetAddress = targetAddress;
    }

    /**
     * 연결하고자 하는 서버의 PORT 번호를 확인한다.
     * 
     * @return 서버의 PORT 번호
     */
    public int getTargetPort() {
        return this.targetPort;
    }

    /**
     * 연결할 서버의 PORT 번호를 지정한다.
     * 
     * @param targetPort 서버의 PORT 번호
     */
    public void setTargetPort(int targetPort) {
        // Ports outside 1..65535 are ignored without notice.
        if (targetPort > 0 && targetPort < 65536)
            this.targetPort = targetPort;
    }

    /**
     * Local 의 IP 주소를 확인한다.
     * 
     * @return Local 의 IP 주소
     */
    public InetAddress getLocalAddress() {
        return localAddress;
    }

    /**
     * Local 의 IP 주소를 지정한다.
     * 
     * @param localAddress Local 의 IP 주소
     */
    public void setLocalAddress(InetAddress localAddress) {
        if (null != localAddress)
            this.localAddress = localAddress;
    }

    /**
     * Local 의 PORT 번호를 확인한다.
     * 
     * @return Local 의 PORT 번호
     */
    public int getLocalPort() {
        return localPort;
    }

    /**
     * Local 의 PORT 번호를 지정한다.
     * 
     * @param localPort Local 의 PORT 번호
     */
    public void setLocalPort(int localPort) {
        if (localPort > 0 && localPort < 65536)
            this.localPort = localPort;
    }

    /**
     * Message 송신 BUFFER SIZE 를 확인한다.
     * 
     * @return 송신 BUFFER SIZE
     */
    public int getSendBufferSize() {
        return sendBufferSize;
    }

    /**
     * Message 송신 BUFFER SIZE 를 지정한다.
     * 
     * @param sendBufferSize 송신 BUFFER SIZE
     */
    public void setSendBufferSize(int sendBufferSize) {
        // Reallocates only when the size changes. A negative size throws
        // NegativeArraySizeException.
        if (this.sendBufferSize != sendBufferSize) {
            this.sendBufferSize = sendBufferSize;
            this.sendBuffer = new byte[this.sendBufferSize];
        }
    }

    /**
     * Message 수신 BUFFER SIZE 를 확인한다.
     * 
     * @return 수신 BUFFER SIZE
     */
    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    /**
     * Message 수신 BUFFER SIZE 를 지정한다.
     * 
     * @param receiveBufferSize 수신 BUFFER SIZE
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
     * 최종 송신한 시간을 확인한다.
     * 
     * @return 최종 송신한 시간
     */
    public long getLastSendedTime() {
        return this.lastSendedTime;
    }

    /**
     * 최종 수신한 시간을 확인한다.
     * 
     * @return 최종 수신한 시간
     */
    public long getLastReceivedTime() {
        return this.lastReceivedTime;
    }

    /**
     * 지정한 객체가 리스너로 등록되었는지의 여부를 확인한다.
     * 
     * @param listener 객체
     * @return 등록 여부
     */
    public boolean isRegisteredListener(ClientListener listener) {
        return this.listeners.contains(listener);
    }

    /**
     * 지정한 객체를 리스너로 등록한다.
     * 
     * @param listener 등록할 객체
     */
    public void addClientListener(ClientListener listener) {
        // Duplicate registrations are ignored.
        synchronized (listeners) {
            if (this.listeners.contains(listener) == false)
                this.listeners.add(listener);
        }
    }

    /**
     * 지정한 객체를 리스너에서 제거한다.
     * 
     * @param listener 제거할 객체
     */
    public void removeClientListener(ClientListener listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * 이전 연결 상태 정보를 확인한다.
     * 
     * @return 이전 연결 상태 정보
     */
    public int getPreviousState() {
        return previousState;
    }

    /**
     * 현재 연결 상태 정보를 확인한다.
     * 
     * @return 현재 연결 상태 정보
     */
    public int getCurrentState() {
        return currentState;
    }

    /**
     * 리스너에게 연결 상태 정보를 공지한다.
     * 
     * @param value 연결 상태 정보
     */
    protected void fireStateChanged(int value) {
        // Notifies only when value differs from currentState. The old currentState becomes
        // previousState before listeners are called.
        if (currentState != value) {
            previousState = this.currentState;
            currentState = value;

            ClientListener listener = null;
            // Listeners run on the calling thread while the list is locked. Adding or removing a
            // listener from inside the callback breaks this iteration.
            synchronized (listeners) {
                Iterator<ClientListener> iter = listeners.iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.stateChanged(this, previousState, currentState);
                }
            }

            // 연결이 종료된 경우, listener 및 handler 를 삭제한다.
            if (currentState == INetworkConstants.DISCONNECTED) {
                // After every DISCONNECTED notification, all listeners and handlers are dropped, so
                // they must be registered again after reconnecting.
                listeners.removeAllElements();
                handlers.removeAllElements();
            }

        }
    }

    /**
     * 리스너에게 지정한 Exception 을 공지한다.
     * 
     * @param ex Exception
     */
    protected void fireErrorOccurred(Exception ex) {

        synchronized (listeners) {
            if (listeners.size() != 0) {
                ClientListener listener = null;
                Iterator<ClientListener> iter = listeners.iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.errorOccurred(ex);
                }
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
            ClientListener listener = null;

            Iterator<ClientListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                listener = iter.next();
                listener.message(message);
            } // while end
        } // synchronized
    }

    /**
     * 지정한 Message 처리 객체를 핸들러에 등록한다.
     * 
     * @param h 등록할 Message 처리 객체
     */
    public void addMessageHandler(MessageHandler h) {
        synchronized (handlers) {
            if (handlers.contains(h) == false)
                handlers.add(h);
        }
    }

    /**
     * 지정한 Message 처리 객체를 핸들러에서 제거한다.
     * 
     * @param h 제거할 Message 처리 객체
     */
    public void removeMessageHandler(MessageHandler h) {
        synchronized (handlers) {
            handlers.remove(h);
        }
    }

    /**
     * 지정한 Message 를 핸들러 들에게 공지한다.
     * 
     * @param data 공지할 Message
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
