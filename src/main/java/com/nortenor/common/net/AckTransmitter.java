package com.nortenor.common.net;

/**
 * 송신 큐가 비어 있으면 ackCycle 주기로 더미 메시지를 전송한다.
 */
public class AckTransmitter extends Thread {
	private int ackCycle;
	private MessageHandler handler;
	
	private boolean isTerminate;
	
	public AckTransmitter(int ackCycle, MessageHandler handler) {
		this.ackCycle = ackCycle;
		this.handler = handler;
	}

	/**
	 * Every ackCycle ms, queues a dummy message only when the send queue is empty, so the link
	 * never goes silent. An interrupt only cuts the wait short.
	 */
	public void run() {
		while (!isTerminate()) {
		  try{
	  		sleep(ackCycle);
	  	}catch(InterruptedException ie){
	  		ie.printStackTrace();
	  	}
			if (handler.isEmptySendQueue()) {
				handler.addSendQueue(Message.getDummyMessage());
			}
		}
	}
	/**
	 * @return Returns the isTerminate.
	 */
	public boolean isTerminate() {
		return isTerminate;
	}
	/**
	 * isTerminate를 true로 설정한다.
	 */
	public void terminate() {
		isTerminate = true;
	}
}
