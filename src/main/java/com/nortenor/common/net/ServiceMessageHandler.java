package com.nortenor.common.net;

public abstract class ServiceMessageHandler extends MessageHandler{
	private AckTransmitter acker;

	protected ServiceMessageHandler( String name ){
		super(name);
		
		this.acker = null;
	}

	/**
	 * @see com.nortenor.common.net.MessageHandler#processMessage(com.nortenor.common.net.Message)
	 */
	protected void processMessage( Message message ){
		Header header = message.getHeader();
		// An INFO command with a positive ack interval starts one AckTransmitter. Later such
		// messages keep the first one.
		if( header.getCommandIndex() == Header.INFO ){
			if( header.getAckInterval() > 0 && null == this.acker ){
				this.acker = new AckTransmitter( header.getAckInterval(), this );
				this.acker.start();
			}
		}
	}
	
	/**
	 * MessageHandler 의 Sender 설정 시, Ack 전송자가 있다면 그 이름을 Sender 에 맞게 바꾼다.
	 * @see com.nortenor.common.net.MessageHandler#setSender(com.nortenor.common.net.Sender)
	 */
	public void setSender( Sender sender ){
		super.setSender( sender );
		// Renames the transmitter only for a non-null sender, after the base handler has switched
		// senders.
		if( null != sender && null != this.acker ){
			this.acker.setName( sender.getTargetNodeName() + "의 Ack 전송자" );
		}
	}
	
	/**
	 * 이 Message Handler 의 종료를 선언한다.
	 */
	public void terminate(){
		super.terminate();
		// The transmitter is stopped after the base handler has terminated.
		if( null != this.acker ){
			this.acker.terminate();
		}
	}
}
