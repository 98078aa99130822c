/*
 * Connection half of MasterInterfaceHelper. Once the service is bound, it calls the remote update
 * with a StateListener, so later state changes flow back into the helper's setState. A return
 * other than 1, or a remote failure, is reported as UNSUPPORT_ERROR. A disconnect before
 * UPDATE_END is reported as CONN_DISCONN.
 */
package com.dorsaza;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class MasterServiceConnection implements ServiceConnection {
    final MasterInterfaceHelper helper;

    MasterServiceConnection(MasterInterfaceHelper helper) {
        this.helper = helper;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("UpdateHelper", "onServiceConnected");
        MasterInterface update = MasterInterface$Stub.asInterface(service);
        Log.d("UpdateHelper", "update = " + update);

        try {
            int ret = update.update(new StateListener(this));
            Log.d("UpdateHelper", "ret = " + ret);
            // Only 1 counts as accepted. For example, a return of 0 sets UNSUPPORT_ERROR at once,
            // while progress arrives only through the listener.
            if(ret != 1) {
                this.helper.setState(MasterInterfaceHelper.UNSUPPORT_ERROR);
            }
        } catch (RemoteException e1) {
            this.helper.setState(MasterInterfaceHelper.UNSUPPORT_ERROR);
        }

    }

    public void onServiceDisconnected(ComponentName name) {
        Log.d("UpdateHelper", "onServiceDisconnected");
        if(this.helper.state != MasterInterfaceHelper.UPDATE_END) {
            this.helper.setState(MasterInterfaceHelper.CONN_DISCONN);
        }

    }

    /**
     * The state listener MasterServiceConnection hands to the master-control service; each state it
     * reports goes to the helper.
     */
    static class StateListener extends UpdateStateListener$Stub {
        final MasterServiceConnection conn;

        StateListener(MasterServiceConnection conn) {
            this.conn = conn;
        }

        @Override
        public void onStateChange(int state) {
            this.conn.helper.setState(state);
        }
    }
}
