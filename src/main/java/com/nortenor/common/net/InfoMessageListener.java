package com.nortenor.common.net;

/**
 * Info message listener interface
 * 
 */
public interface InfoMessageListener {

    /**
     * Info 메시지를 수신했을때 그리고 Data 가 도착했을때 호출된다. <br>
     * 
     * @param handler
     * @param header
     * @param data
     */
    void infoReceived(MessageHandler handler, Header  header, String data);
}
