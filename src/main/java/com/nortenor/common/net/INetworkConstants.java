package com.nortenor.common.net;

/**
 * Values repeat across groups, for example MASTER and NONE are both 0, so read a value only with
 * its group known.
 */
public interface INetworkConstants {

    // Recovery Policy
    public static final int MASTER_RECOVERY_POLICY = 1;

    public static final int SLAVE_REIN_POLICY = 2;

    // Network Entity Type
    public static final int MASTER = 0;

    public static final int SLAVE = 1;

    // Network Entity Connection State
    public static final int NONE = 0;

    public static final int CONNECTED = 1;

    public static final int DISCONNECTED = 2;
}
