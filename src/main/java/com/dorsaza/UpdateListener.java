package com.dorsaza;

/**
 * Receives the master-control update states from MasterInterfaceHelper: the state code (one of the
 * MasterInterfaceHelper constants) and its message.
 */
public interface UpdateListener {
    void onState(int state, String msg);
}
