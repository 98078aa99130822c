package com.dorsaza;

/**
 * The state listener MasterServiceConnection hands to the master-control service; each state it
 * reports goes to the helper.
 */
class MasterInterfaceHelper$1$1 extends UpdateStateListener$Stub {
    final MasterServiceConnection conn;

    MasterInterfaceHelper$1$1(MasterServiceConnection conn) {
        this.conn = conn;
    }

    @Override
    public void onStateChange(int state) {
        this.conn.helper.setState(state);
    }
}
