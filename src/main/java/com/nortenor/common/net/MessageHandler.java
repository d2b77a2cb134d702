package com.nortenor.common.net;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Owns a send queue and a receive queue, each served by its own thread started in the constructor.
 * Subclasses supply processMessage() and logging().
 */
public abstract class MessageHandler implements PropertyChangeListener {
	/**
	 * 해당 Handler 와 관련된 Sender 객체
	 */
	private Sender sender;
	
	/**
	 * Handler 를 구분하는 이름
	 */
	private String name;
	
	/**
	 * Sender 객체로 부터 Message 객체를 전송하는 Queue
	 */
	private BlockingQueue<Message> sendQueue;
	
	/**
	 * Sender 객체로 부터 Message 객체를 수신하는 Queue
	 */
	private BlockingQueue<Message> receiveQueue;
	
	/**
	 * sendQueue 에 전송된 Message 객체를 처리하는 Handler
	 */
	private SendQueueHandler sendHandler;
	
	/**
	 * receiveQueue 에 수신된 Message 객체를 처리하는 Handler
	 */
	private ReceiveQueueHandler receiveHandler;
	
	/**
	 * Message 에 포함된 Info 데이터 저장 메시지 이벤트를 전송하는 리스너
	 */
	private List<InfoMessageListener> infoListeners;

	/**
	 * Set once by terminate(). Both queue threads loop until it becomes true.
	 */
	private boolean isTerminate;

	/**
	 * Message 에 포함된 Info 저장 이벤트
	 * @param header 메시지 header 정보
	 * @param info 메시지 Info Data
	 */
	protected void fireInfoMessageReceived(Header header, String info){
		// Listeners are called in registration order on the calling thread.
		for( InfoMessageListener listener : this.infoListeners ){
			listener.infoReceived( this, header, info );
		}
	}
	
	/**
	 * 생성자
	 * @param name Handler 의 이름
	 */
	public MessageHandler( String name ){
		this.name = name;
		this.sendQueue = new LinkedBlockingQueue<Message>();
		this.receiveQueue = new LinkedBlockingQueue<Message>();
		this.sendHandler = new SendQueueHandler();
		this.receiveHandler = new ReceiveQueueHandler();
		this.infoListeners = new CopyOnWriteArrayList<InfoMessageListener>();
		this.isTerminate = false;
		
		// The threads start before a subclass constructor runs. The receive thread waits until
		// start() enables it.
		this.sendHandler.start();
		this.receiveHandler.start();
	}
	
	/**
	 * InfoMessage 리스너를 추가한다.
	 * @param listener InfoMessage 리스너
	 */
	public void addInfoMessageListener( InfoMessageListener listener ){
		this.infoListeners.add( listener );
	}
	
	/**
	 * InfoMessage 리스너를 제거한다.
	 * @param listener 제거할 InfoMessage 리스너
	 */
	public void removeInfoMessageListener( InfoMessageListener listener ){
		this.infoListeners.remove( listener );
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName( String name ) {
		this.name = name;
		this.sendHandler.setName( name + "의 Send 처리자" );
		this.receiveHandler.setName( name + "의 Receive 처리자" );
	}

	/**
	 * @return the sender
	 */
	public Sender getSender() {
		return this.sender;
	}

	/**
	 * @param sender the sender to set
	 */
	public void setSender( Sender sender ) {
		// A null sender stops processing. A different sender first drains the unsent messages,
		// which are only logged, then renames the threads and restarts. Passing the same sender
		// again does nothing.
		if( null == sender ){
			this.stop();
			this.sender = null;
		}else if( this.sender != sender ){
			this.drainSendQueue();
			if( null != this.sender ){
				this.sender.removeMessageHandler( this );
			}
			this.sender = sender;
			this.name = this.sender.getTargetNodeName();
			this.sendHandler.setName( this.sender.getTargetNodeName() + "의 Send Message 처리자" );
			this.receiveHandler.setName( this.sender.getTargetNodeName() + "의 Receive Message 처리자" );
			
			this.start();
		}
	}

	public boolean isEmptySendQueue(){
		return this.sendQueue.isEmpty();
	}
	
	public boolean addSendQueue( Message message ){
		boolean isAdded = false;
		
		// Reads the field directly rather than the waiting getter, so this never blocks. While
		// disabled it returns false and the message is not queued.
		if( this.sendHandler.isShouldRun ){
			isAdded = this.sendQueue.offer( message );
		}
		
		return isAdded;
	}
	
	public boolean removeSendQueue( Message message ){
		return this.sendQueue.remove( message );
	}
	
	public boolean drainSendQueue(){
		Vector<Message> drainMessages = new Vector<Message>();
		this.sendQueue.drainTo( drainMessages );
		
		for( Message message : drainMessages ){
			try{
				logging( "Sending Message Drain : " + message.getHeader().toString() );
			}catch( Exception e ){
				logging( e.toString() );
			}
		}
		
		// True unless messages were added while draining.
		return this.sendQueue.size() == 0;
	}
	
	public boolean addReceiveQueue( Message message ){
		boolean isAdded = false;
		
		if( this.receiveHandler.isShouldRun ){
			isAdded = this.receiveQueue.offer( message );
		}
		
		return isAdded;
	}
	
	public boolean removeReceiveQueue( Message message ){
		return this.receiveQueue.remove( message );
	}
	
	public boolean drainReceiveQueue(){
		Vector<Message> drainMessages = new Vector<Message>();
		this.receiveQueue.drainTo( drainMessages );
		
		for( Message message : drainMessages ){
			try{
				logging( "Received Message Drain : " + message.getHeader().toString() );
			}catch( Exception e ){
				logging( e.toString() );
			}
		}
		
		return this.receiveQueue.size() == 0;
	}
	
	public boolean isTerminate(){
		return this.isTerminate;
	}
	
	public void terminate() {
		// Runs only once; later calls do nothing.
		if( !this.isTerminate ){
			logging( this.name + " MessageHandler terminate() 호출" );
			this.isTerminate = true;
			
			if (null != this.sender) {
				this.sender.removeMessageHandler(this);
			}
			if( !this.infoListeners.isEmpty() ){
				this.infoListeners.clear();
			}
			
			if( null != this.sendHandler ){
				this.sendHandler.interrupt();
				// The send thread sends what is still queued before the sender is dropped.
				if( Thread.currentThread() != this.sendHandler ){
					try{
						this.sendHandler.join();
					}catch( InterruptedException e ){}
				}
			}
			this.sender = null;
			if( null != this.receiveHandler ){
				this.receiveHandler.interrupt();
			}
		}
	}
	
	protected void start() {
		if (null != this.sender) {
			// Registers with the sender before enabling the threads.
			this.sender.addMessageHandler(this);
		}
		
		this.sendHandler.setShouldRun( true );
		this.receiveHandler.setShouldRun( true );
	}
	
	protected void stop() {
		if (null != this.sender) {
			this.sender.removeMessageHandler(this);
		}
		
		this.sendHandler.setShouldRun( false );
		this.receiveHandler.setShouldRun( false );
	}
	
	/**
	 * Message 객체의 종류에 따라서 처리를 수행한다.
	 * @param message 처리할 Message 객체
	 */
	protected abstract void processMessage( Message message );
	
	protected abstract void logging( String message );

	/**
	 * Message 객체를 전송하는 처리자
	 */
	class SendQueueHandler extends Thread{
		private boolean isShouldRun;
		
		/**
		 * 생성자
		 */
		public SendQueueHandler(){
			super( MessageHandler.this.name + "의 Send Message 처리자" );
			this.isShouldRun = false;
			MessageHandler.this.isTerminate = false;
		}
		
		/**
		 * Thread 동작 처리부
		 */
		public void run(){
			Message message = null;
			
			// This thread does not consult isShouldRun. A message taken while the sender is null
			// is discarded. After terminate() it ends once the queue is empty.
			while( !MessageHandler.this.isTerminate() || !MessageHandler.this.sendQueue.isEmpty() ){
				try{
					message = MessageHandler.this.sendQueue.take();

					if( null != MessageHandler.this.sender ){
						MessageHandler.this.sender.send( message );
					}
				}catch( InterruptedException e ){
					// 중단 시 남은 메시지를 모두 전송한다.
					while( ( message = MessageHandler.this.sendQueue.poll() ) != null ){	
						if( null != MessageHandler.this.sender ){
							MessageHandler.this.sender.send( message );
						}
					}
				}catch( Exception e ){}
			}
		}
		
		/**
		 * @return the isShouldRun
		 */
		public synchronized boolean isShouldRun() {
			// Blocks the caller until enabled. An interrupt ends the wait and returns the current
			// value. setShouldRun(false) wakes no one.
			if( !this.isShouldRun ){
				try{
					this.wait();
				}catch( InterruptedException e ){}
			}
			return this.isShouldRun;
		}

		/**
		 * @param isShouldRun the isShouldRun to set
		 */
		public synchronized void setShouldRun( boolean isShouldRun ) {
			if( this.isShouldRun != isShouldRun ){
				this.isShouldRun = isShouldRun;
				if( this.isShouldRun ){
					this.notify();
				}
			}
		}
	}
	
	/**
	 * Message 객체를 수신하는 처리자
	 */
	class ReceiveQueueHandler extends Thread{
		private boolean isShouldRun;
		
		/**
		 * 생성자
		 */
		public ReceiveQueueHandler(){
			super( MessageHandler.this.name + "의 Receive Message 처리자" );
			this.isShouldRun = false;
		}
		
		/**
		 * Thread 동작 처리부
		 */
		public void run(){
			Message message = null;
			
			while( !MessageHandler.this.isTerminate() ){
				// While disabled, the thread waits inside isShouldRun(). After terminate()
				// interrupts it, the loop rechecks isTerminate and exits.
				if( this.isShouldRun() ){
					try{
						message = MessageHandler.this.receiveQueue.take();
						MessageHandler.this.processMessage( message );
					}catch( Exception e ){
					}
				}
			}
		}

		/**
		 * @return the isShouldRun
		 */
		public synchronized boolean isShouldRun() {
			if( !this.isShouldRun ){
				try{
					this.wait();
				}catch( InterruptedException e ){}
			}
			return this.isShouldRun;
		}

		/**
		 * @param isShouldRun the isShouldRun to set
		 */
		public synchronized void setShouldRun( boolean isShouldRun ) {
			if( this.isShouldRun != isShouldRun ){
				this.isShouldRun = isShouldRun;
				if( this.isShouldRun ){
					this.notify();
				}
			}
		}
	}
}
