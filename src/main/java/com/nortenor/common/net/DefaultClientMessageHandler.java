/*
 * MessageHandler that prints each processed message, each log line, and the name and new value of
 * each property change to standard output.
 */
package com.nortenor.common.net;

import java.beans.PropertyChangeEvent;

/**
 * 일반적으로 간단히 사용할 수 있는 MessageHandler 클래스 <br>
 * 
 */
public class DefaultClientMessageHandler extends MessageHandler {

    public DefaultClientMessageHandler(String id) {
        super(id);
    }

    @Override
    protected void processMessage(Message msg) {
        System.out.println(msg);
    }

    @Override
    protected void logging(String msg) {
        System.out.println(msg);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        System.out.println("property : " + event.getPropertyName());
        System.out.println("value : " + event.getNewValue());
    }
}
