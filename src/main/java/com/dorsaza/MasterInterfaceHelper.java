/*
 * Asks a master-control service in a fixed package to run an update and relays its progress to an
 * UpdateListener. update binds the service, and MasterServiceConnection then calls the remote
 * update with a listener. That listener's state changes come back into setState, which records the
 * state, maps it to a fixed Chinese message and unbinds at UPDATE_END. The connection reads state
 * to decide whether a disconnect must be reported.
 */
package com.dorsaza;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class MasterInterfaceHelper {
    public static final int UPDATE_ERROR = -1;
    public static final int CONNECT_ERROR = -2;
    public static final int UNSUPPORT_ERROR = -3;
    public static final int CONN_DISCONN = -4;
    public static final int UPDATE_START = 3;
    public static final int UPDATE_END = 4;
    /**
     * Starts at -1, the same value as UPDATE_ERROR, and each update call resets it to that value.
     */
    int state = -1;
    private Context context;
    /**
     * One connection object serves every call, so the binding made in update is the one released
     * in setState.
     */
    private ServiceConnection connection = new MasterServiceConnection(this);
    public UpdateListener mUpdateListener;

    public MasterInterfaceHelper() {
    }

    /**
     * Each call replaces the stored context and listener. A failed
     * bind is reported straight to the listener without setting state.
     */
    public void update(Context context, UpdateListener updateListener) {
        this.context = context;
        this.mUpdateListener = updateListener;
        this.state = -1;
        Log.d("UpdateHelper", "update");
        Intent intent = new Intent("com.dorsaza.tss.mastercontrol.do_update");
        intent.setPackage("com.dorsaza.tss.mastercontrol");
        boolean ret = context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        Log.d("UpdateHelper", "ret = " + ret);
        if(!ret) {
            updateListener.onState(CONNECT_ERROR, "服务连接失败!");
            context.unbindService(this.connection);
        }

    }

    /**
     * Called from the remote listener and from the connection. The state is stored even when no
     * listener is set.
     */
    final void setState(int state) {
        this.state = state;
        if(this.mUpdateListener != null) {
            String msg = "";
            switch(state) {
            case CONN_DISCONN:
                msg = "连接断开";
                break;
            case UNSUPPORT_ERROR:
                msg = "暂不支持此接口";
                break;
            case CONNECT_ERROR:
                msg = "服务连接失败!";
                break;
            case UPDATE_START:
                msg = "开始更新";
                break;
            case UPDATE_END:
                msg = "更新完成";
                if(this.connection != null) {
                    this.context.unbindService(this.connection);
                }
                break;
            // Any other code, including UPDATE_ERROR and values not listed here, gets a generic
            // message.
            default:
                msg = "未知错误";
                break;
            }

            this.mUpdateListener.onState(state, msg);
        }

    }
}
