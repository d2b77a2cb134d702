/*
 * Connects a TcpService with a MessageHandler and starts the service from the constructor. It
 * registers itself as the service's listener, adds the handler, and makes the service the
 * handler's sender. Errors and text messages are printed. When the service is destroyed, the
 * handler is removed from it and terminated.
 */
package com.nortenor.common.net;

import com.nortenor.common.NaruAssert;

/**
 * 일반적으로 간편하게 사용할 수 있는 ServiceListener 클래스 <br>
 * 
 */
public class DefaultServiceListener implements ServiceListener {

    private TcpService service;

    private MessageHandler handler;

    public DefaultServiceListener(TcpService service, MessageHandler msgHandler) {
        NaruAssert.isNotNull(service);
        NaruAssert.isNotNull(msgHandler);
        this.service = service;
        this.handler = msgHandler;

        // All wiring is done before start(), so the service begins running with its listener,
        // handler and sender already in place.
        this.service.addServiceListener(this);
        this.service.addMessageHandler(msgHandler);
        msgHandler.setSender(this.service);

        this.service.start();
    }

    public MessageHandler getMessageHandler() {
        return handler;
    }

    @Override
    public void errorOccurred(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void message(String msg) {
        System.out.println(msg);
    }

    @Override
    public void serviceDestroyed(TcpService service) {
        System.out.println(service + " is terminated.");
        service.removeMessageHandler(this.handler);
        this.handler.terminate();
    }
}
