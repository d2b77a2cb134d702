package com.nortenor.common.net;

/**
 * A handler calls addMessageHandler when started and removeMessageHandler on stop or terminate.
 * send is called from the handler's send thread with each queued message.
 */
public interface Sender{
	/**
	 * Message 객체를 전송한다.
	 * @param message 전송할 Message 객체
	 * @return 성공 : true, 실패 : false 
	 */
	public boolean send( Message message );
	
	/**
	 * @return the sendBufferSize
	 */
	public int getSendBufferSize();

	/**
	 * @param sendBufferSize the sendBufferSize to set
	 */
	public void setSendBufferSize( int sendBufferSize );

	/**
	 * MessageHandler 에서 Sender 를 설정 시, 자신이 가지고 있는 MessageHandler 와 자신을 동기 시킨다.
	 * Sender 에서 Data 송신 시 해당 MessageHandler 를 통해서 목표에게 메시지를 전송한다.
	 * @param messageHandler 자신이 가지고 있어야 하는 MessageHandler
	 */
	public void addMessageHandler( MessageHandler messageHandler );
	
	/**
	 * MessageHandler 내에서 Sender(targetName) 와 MessageHandler 간의 연계 소멸
	 * @param messageHandler 자신이 삭제해야 하는 MessageHandler
	 */
	public void removeMessageHandler( MessageHandler messageHandler );
	
	/**
	 * @return the name
	 */
	public String getTargetNodeName();
	
	public int getTargetId();

	public void setTargetId( int targetId );
}
