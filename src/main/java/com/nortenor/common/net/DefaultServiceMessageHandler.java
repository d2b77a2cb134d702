/*
 * MessageHandler that prints incoming messages, except INFO messages that carry a positive ACK
 * interval; the first such message starts an AckTransmitter with that interval and this handler.
 * terminate stops the base handler first, then the transmitter if one was started.
 */
package com.nortenor.common.net;

import java.beans.PropertyChangeEvent;

/**
 * 일반적으로 간단히 사용할 수 있는 MessageHandler 클래스 <br>
 * 
 */
public class DefaultServiceMessageHandler extends MessageHandler {

    private AckTransmitter acker = null;

    public DefaultServiceMessageHandler(String id) {
        super(id);
    }

    @Override
    public void terminate() {
        super.terminate();
        if( acker != null ) acker.terminate();
    }

    @Override
    protected void processMessage(Message msg) {
        Header msgHeader = msg.getHeader();

        // INFO 메시지에 ACK 주기가 있으면 ACK 전송기를 한 번만 시작한다
        if( msgHeader.getCommandIndex() == Header.INFO && msgHeader.getAckInterval() > 0 ) {
            // Only the first qualifying INFO message starts a transmitter. Later ones are
            // swallowed, even when they carry a different interval.
            if( acker == null ) {
                acker = new AckTransmitter(msgHeader.getAckInterval(), this);
                acker.start();
            }
        } else {
            System.out.println(msg);
        }
    }

    @Override
    protected void logging( String msg ) {
        System.out.println(msg);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        System.out.println("property : " + event.getPropertyName());
        System.out.println("value : " + event.getNewValue());
    }
}
