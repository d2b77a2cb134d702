package com.nortenor.common.net;

import com.nortenor.common.NaruAssert;
import com.nortenor.common.util.NaruLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 클라이언트간 이중화 기능을 수행하기 위한 클래스로 기본적으로 메시지 전송, 이중화 동작을 수행한다.
 * <p>
 * Primary 와 Secondary {@link TcpClient} 객체를 <code>TcpClient[]</code> 배열에 담고 기본적으로
 * 두 클라이언트 중에 하나라도 연결되면 메시지를 전송하도록 되어있다.
 * <p>
 * 연결 확인은 {@link TimeBasedClientChecker} 객체에 의해서 수행된다.
 * <p>
 * 재접속은 {@link ClientReconnector}를 이용해서 자동으로 수행되며 Primary 클라이언트의 재접속 실패 횟수가
 * expiredCount에 도달하면 Secondary 클라이언트로 접속을 시도한다.
 */
public class ClientController implements ClientListener, ClientCheckerListener, ClientReconnectorListener{
	/**
	 * Index 0 is primary and index 1 is secondary. clients[1] may be null, which means
	 * single-client mode.
	 */
	private TcpClient[] clients = new TcpClient[2];
	//	index 0 primary remoteClient
	//	index 1 secondary remoteClient
	private ClientReconnector[] reconnectors = new ClientReconnector[2];
	private MessageHandler messageHandler;
	private TimeBasedClientChecker checker;
	private boolean[] connectionStates = new boolean[2];
	//	index 0 primary child connection state
	//	index 1 secondary child connection state
	private long retryCounts[] = new long[2];
	private boolean isRedundant = false;
	
	private int reinPolicy = 1;
	private int availableClientIndex = 0;
	private boolean isGetMode = false;
	private ReentrantLock failoverLock;

	/**
	 * 클라이언트가 접속 또는 재접속 될 때 맨 처음 전송되는 메시지
	 */
	private Message informationMessage = null;
	
	/**
	 * 접속 또는 재접속 될 때 informationMessage 다음에 전송되는 메시지
	 */
	private Message defaultMessage = null;
	
	private NaruLogger logger = null;
	private List<IClientControllerListener> listeners;	

	/**
	 * Listeners are called while the list is locked. Adding or removing a listener from inside a
	 * callback makes the LinkedList iterator throw ConcurrentModificationException.
	 */
	protected void fireClientStateChanged(String objectId, int previousState, int currentState) {
		synchronized (listeners) {
			for (IClientControllerListener listener : listeners) {
				listener.clientStateChanged(objectId, previousState, currentState);
			}
		}
	}

	protected void firePrimaryStateChanged(String objectId, int previousState, int currentState) {
		synchronized (listeners) {
			for (IClientControllerListener listener : listeners) {
				listener.primaryStateChanged(objectId, previousState, currentState);
			}
		}
	}
	
	protected void fireSecondaryStateChanged(String objectId, int previousState, int currentState) {
		synchronized (listeners) {
			for (IClientControllerListener listener : listeners) {
				listener.secondaryStateChanged(objectId, previousState, currentState);
			}
		}
	}	

	/**
	 * TcpClient 배열로 Remote 클라이언트를 설정한다.
	 * <p>
	 * Remote 클라이언트가 하나 또는 둘 다로 설정할 수 있으며 둘 다로 설정할 경우 이중화로 동작한다.
	 * 
	 * @param clients 클라이언트 배열. 인덱스 0 - Primary, 인덱스 1 - Secondary
	 * @param messageHandler 메시지 핸들러
	 * @param checker
	 * @param expiredCount 
	 * @param retryCycle 
	 * @param logger 
	 */
	public ClientController(TcpClient[] clients, MessageHandler messageHandler,
			TimeBasedClientChecker checker, int expiredCount, int retryCycle, NaruLogger logger) {
		// clients[0] is always wrapped in a reconnector, so it must be set. Only clients[1] may be
		// null.
		NaruAssert.isNotNull(clients);
		NaruAssert.isNotNull(messageHandler);
		NaruAssert.isTrue(clients.length == 2);
		
		this.clients = clients;
		this.messageHandler = messageHandler;
		this.checker = checker;	
		this.logger = logger;
		reconnectors[0] = new ClientReconnector(clients[0]);
		reconnectors[0].setExpiredCount(expiredCount);
		reconnectors[0].setRetryCycle(retryCycle);
		// A secondary client turns on redundant mode.
		if (null != clients[1]) {
			reconnectors[1] = new ClientReconnector(clients[1]);
			reconnectors[1].setExpiredCount(expiredCount);
			reconnectors[1].setRetryCycle(retryCycle);
			isRedundant = true;
		}		
		availableClientIndex = 0;
		failoverLock = new ReentrantLock();
		for (int clientIndex = 0; clientIndex < clients.length; clientIndex++) {
			connectionStates[clientIndex] = false;
			retryCounts[clientIndex] = 0;
		}
		listeners = new LinkedList<IClientControllerListener>();
	}

	public Message getInformationMessage() {
		return informationMessage;
	}
	
	public void setInformationMessage(Message informationMessage) {
		this.informationMessage = informationMessage;
	}
	
	public Message getDefaultMessage() {
		return defaultMessage;
	}
	
	public void setDefaultMessage(Message defaultMessage) {
		this.defaultMessage = defaultMessage;
	}
	
	/**
	 * MessageHandler를 반환한다.
	 * 
	 * @return <code>MessageHandler</code>
	 */
	public MessageHandler getMessageHandler() {
		return messageHandler;
	}	

	public void setGetMode(boolean isGetMode) {
		this.isGetMode = isGetMode;
	}
	
	public boolean isRedundant() {
		return isRedundant;
	}
	
	/**
	 * 현재 연결되어있는 TCP가 있는지 판단한다.
	 * 
	 * @return <code>boolean</code> 
	 */
	public boolean isConnected() {
		return connectionStates[0] || connectionStates[1];
	}
	
	/**
	 * 클라이언트와 재접속 스레드를 시작하고 primary로 설정된 클라이언트에 접속을 시도한다.
	 * 
	 */
	public void start() {		
		// Both clients start idle and only the primary reconnector is enabled. The secondary
		// reconnector waits until failover enables it. Listeners are attached before the
		// reconnector is enabled at the end, so no reconnect event is missed.
		clients[0].setShouldRun(false);
		clients[0].start();
		reconnectors[0].start();
		reconnectors[0].addClientReconnectorListener(this);
		checker.start();		
		if (isRedundant()) {
			clients[1].setShouldRun(false);
			clients[1].start();
			reconnectors[1].start();
			reconnectors[1].addClientReconnectorListener(this);
		}			
		reconnectors[0].setShouldRun(true);
		checker.addClientCheckerListener(this);
	}
	
	/**
	 * Each listener is detached before its part is terminated, so shutdown does not trigger
	 * reconnect or state callbacks here.
	 */
	public void terminate() {				
		checker.removeClientCheckerListener(this);
		checker.terminate();
		messageHandler.terminate();
		reconnectors[0].removeClientReconnectorListener(this);
		reconnectors[0].terminate();		
		clients[0].removeClientListener(this);
		clients[0].terminate();
		if (isRedundant()) {
			reconnectors[1].removeClientReconnectorListener(this);
			reconnectors[1].terminate();
			clients[1].removeClientListener(this);	
			clients[1].terminate();
		}
	}		
	
	/**
	 * 클라이언트 연결 실패시 이중화처리 동작
	 * 
	 * @param clientIndex 이중화 적용할 클라이언트의 인덱스
	 */
	protected void failover(int clientIndex) {
		// Clears the sender and checker so nothing is sent until restore(). Only index 0 has extra
		// handling: it enables both reconnectors, and whichever connects first becomes the sender.
		failoverLock.lock();
		// Points at the other client, e.g. 0 gives 1.
		availableClientIndex = 1 - clientIndex;		
		connectionStates[clientIndex] = false;
		messageHandler.setSender(null);
		checker.setClient(null);
		switch (clientIndex) {
		case 0:
			String failoverMessage = String.format("%1s와(과) 접속 종료되었습니다.",
					clients[0].getTargetNodeName());
			messageHandler.logging(failoverMessage);
			if (isRedundant()) {
				reconnectors[1].setShouldRun(true);
			}
			reconnectors[0].setShouldRun(true);
			break;			
		}		
		failoverLock.unlock();
	}
	
	/**
	 * 클라이언트 접속 성공시 이중화처리 동작. 접속된 클라이언트를 송신자로 설정하고 초기 메시지들을 보낸다.
	 * 
	 * @param availableClientIndex 접속된 클라이언트의 인덱스
	 */
	protected void restore(int availableClientIndex) {
		// The primary is preferred. When it connects, a connected secondary is detached and
		// disconnected, or the secondary reconnector is stopped. A secondary that connects while
		// the primary is up is disconnected at once.
		failoverLock.lock();
		connectionStates[availableClientIndex] = true;
		this.availableClientIndex = availableClientIndex;
		String restoreMessage = null;
		switch (availableClientIndex) {
		case 0:
			restoreMessage = String.format("%1s와(과) 접속되었습니다.",
					clients[0].getTargetNodeName());
			messageHandler.logging(restoreMessage);
			clients[0].addClientListener(this);
			clients[0].addMessageHandler(messageHandler);
			clients[0].setShouldRun(true);
			if (isRedundant()) {
				if (connectionStates[1]) {
					clients[1].setShouldRun(false);
					clients[1].removeClientListener(this);
					clients[1].removeMessageHandler(messageHandler);
					clients[1].disconnect();
					connectionStates[1] = false;
				} else {
					reconnectors[1].setShouldRun(false);
				}
			}
			messageHandler.setSender(clients[0]);
			// informationMessage is always queued before defaultMessage on every connect.
			messageHandler.addSendQueue(informationMessage);
			messageHandler.addSendQueue(defaultMessage);
			checker.setClient(clients[0]);
			break;
		case 1:
			restoreMessage = String.format("%1s와(과) 접속되었습니다.",
					clients[1].getTargetNodeName());
			messageHandler.logging(restoreMessage);
			if (connectionStates[0]) {
				// primary가 접속되어 있으면 secondary 접속은 끊는다.
				clients[1].disconnect();
				connectionStates[1] = false;
			} else {
				clients[1].addClientListener(this);
				clients[1].addMessageHandler(messageHandler);
				clients[1].setShouldRun(true);
				messageHandler.setSender(clients[1]);
				messageHandler.addSendQueue(informationMessage);
				messageHandler.addSendQueue(defaultMessage);
				checker.setClient(clients[1]);				
			}
			break;			
		}
		failoverLock.unlock();
	}
	
	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientListener#stateChanged(com.nortenor.common.net.TcpClient, int, int)
	 */
	public void stateChanged(TcpClient client, int previousState, int currentState) {
		// Clients are matched by identity. An unknown client gives -1.
		int clientIndex = (client == clients[0]) ? 0 : (client == clients[1]) ? 1 : -1;
		// DISCONNECTED means the connection was lost. The client's reconnector restarts unless the
		// other client is connected. In that case only the primary keeps retrying, so it can take
		// over again.
		if (currentState == INetworkConstants.DISCONNECTED) {
			if (-1 != clientIndex) {
				connectionStates[clientIndex] = false;
				clients[clientIndex].setShouldRun(false);
				if (connectionStates[1 - clientIndex]) {
					if (clientIndex == 0) {
						reconnectors[0].setShouldRun(true);
					}
				} else {
					reconnectors[clientIndex].setShouldRun(true);
				}
			} else {
				message("이상한 클라이언트 expired");
			}
		} else if (currentState == INetworkConstants.CONNECTED) {
			message("이 stateChanged() 이벤트는 없어져야 됨.");			
		}
		// The disconnect handling above runs even when the state did not change. Listeners are
		// notified only on a real change.
		if (previousState == currentState) {
			return;
		}
		
		String objectId = client.getTargetNodeName();
		if (isRedundant()){
			if(clientIndex == 0) {
				firePrimaryStateChanged(objectId, previousState, currentState);
			} else {
				fireSecondaryStateChanged(objectId, previousState, currentState);
			}
		} else {
			fireClientStateChanged(objectId, previousState, currentState);
		}		
	}		

	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientListener#errorOccurred(java.lang.Exception)
	 */
	public void errorOccurred(Exception e) {
		e.printStackTrace();
	}		

	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientListener#message(java.lang.String)
	 */
	public void message(String message) {
		if (null == logger) {
			System.out.println(message);
		} else {
			logger.log(message);
		}
	}
		
	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientReconnectorListener#reconnectCountExpired(com.nortenor.common.net.TcpClient)
	 */
	public void reconnectCountExpired(TcpClient client) {
		int clientIndex = (client == clients[0]) ? 0 : (client == clients[1]) ? 1 : -1;
		if (-1 != clientIndex) {
			// Only the primary's expiry triggers failover, which enables the secondary
			// reconnector.
			if (clientIndex == 0) {
				failover(clientIndex);
			}
		} else {
			message("이상한 클라이언트 expired");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientReconnectorListener#reconnectSucceed(com.nortenor.common.net.TcpClient)
	 */
	public void reconnectSucceed(TcpClient client) {
		int clientIndex = (client == clients[0]) ? 0 : (client == clients[1]) ? 1 : -1;
		if (-1 != clientIndex) {			
			// Counts successful attempts as well as failed ones.
			retryCounts[clientIndex]++;
			// States are read before restore(), so listeners get the states from the moment of
			// connecting.
			int previousState = client.getPreviousState();
			int currentState = client.getCurrentState();
			restore(clientIndex);		
			
			String objectId = client.getTargetNodeName();
			if (isRedundant()){
				if(clientIndex == 0) {
					firePrimaryStateChanged(objectId, previousState, currentState);
				} else {
					fireSecondaryStateChanged(objectId, previousState, currentState);
				}
			} else {
				fireClientStateChanged(objectId, previousState, currentState);
			}		
		} else {
			message("이상한 클라이언트 succeed");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientReconnectorListener#reconnectFailed(com.nortenor.common.net.TcpClient)
	 */
	public void reconnectFailed(TcpClient client) {
		int clientIndex = (client == clients[0]) ? 0 : (client == clients[1]) ? 1 : -1;
		if (-1 != clientIndex) {
			retryCounts[clientIndex]++;	
			// No event for a client this controller is still attached to, as restore() attaches
			// the active client.
			if (client.isRegisteredListener(this)) {
				return;
			}			
			String objectId= client.getTargetNodeName();
			int previousState = client.getPreviousState();
			int currentState = client.getCurrentState();
			
			if (previousState == currentState) {
				return;
			}
			if (isRedundant()){
				if(clientIndex == 0) {
					firePrimaryStateChanged(objectId, previousState, currentState);
				} else {
					fireSecondaryStateChanged(objectId, previousState, currentState);
				}
			} else {
				fireClientStateChanged(objectId, previousState, currentState);
			}	
		} else {
			message("이상한 클라이언트 failed");	
		}
	}

	/* (non-Javadoc)
	 * @see com.nortenor.common.net.ClientCheckerListener#checkFailed(com.nortenor.common.net.TcpClient)
	 */
	public void checkFailed(TcpClient client) {
		message(client.getTargetNodeName() + " 연결 확인 실패....");
		// Detached first so any event fired by disconnect() does not reach this controller. The
		// synthetic CONNECTED-to-DISCONNECTED change below drives the handling instead.
		client.removeClientListener(this);
		client.disconnect();
		// 연결 확인 실패를 연결 끊김 상태 변경으로 처리한다.
		stateChanged(client, INetworkConstants.CONNECTED, INetworkConstants.DISCONNECTED);
	}
	
	public void addClientControllerListener(IClientControllerListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	public void removeClientControllerListener(IClientControllerListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
