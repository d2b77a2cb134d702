package com.nortenor.common.net;

/**
 * This interface is to respond to service server changing.
 */
public interface IClientControllerListener {

    /**
     * Called when any client that's managed by Client Controller is changed. 
     */
    void clientStateChanged(String connectionID, int clientID, int newState);

    /**
     * Called when Primary(active) client state is changed. 
     */
    void primaryStateChanged(String connectionID, int targetID, int newState);

    /**
     * Called when Secondary(passive) client state is changed. 
     */
    void secondaryStateChanged(String connectionID, int targetID, int newState);

}
