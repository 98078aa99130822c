package com.garvanex.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * One update job on the app's side: the callback the store calls, and the binding to the store's
 * IAppUpdate service that carries the job's call. Subclasses (UpdateHelper.CheckUpdateCallback, ...) forward the
 * callbacks to the app's UpdateListener and unbind when the job ends.
 */
public abstract class IUpdateCallbackImpl extends IUpdateCallback$Stub {
    /** State reported when the store's service cannot be bound or its connection is lost. */
    public static final int STATE_BIND_ERROR = -2;
    /** The code names the store's package only; the action is the AIDL interface's name (inferred). */
    static final String ACTION = "com.garvanex.update.IAppUpdate";
    static final String STORE_PACKAGE = "com.dorsaza.appstore";

    protected final Context context;
    private ServiceConnection connection;

    public IUpdateCallbackImpl(Context context) {
        this.context = context;
    }

    /**
     * Binds the store's update service; once bound, the listener gets its IAppUpdate. A failed bind
     * is reported as STATE_BIND_ERROR with a null package.
     */
    public void bindService(final IUpdateCallbackImpl$IUpdateCallbackImplListener listener) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                listener.onBinded(IAppUpdate$Stub.asInterface(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("UpdateHelper", "onServiceDisconnected");
                if (IUpdateCallbackImpl.this.connection != null) {
                    IUpdateCallbackImpl.this.onStateChanged(null, STATE_BIND_ERROR);
                    IUpdateCallbackImpl.this.unbindService();
                }
            }
        };
        Intent intent = new Intent(ACTION);
        intent.setPackage(STORE_PACKAGE);
        if (this.context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            this.connection = conn;
        } else {
            Log.e("UpdateHelper", "bind update service failed");
            this.onStateChanged(null, STATE_BIND_ERROR);
            this.context.unbindService(conn);
        }
    }

    /**
     * Ends the binding; a second call does nothing.
     */
    public void unbindService() {
        if (this.connection != null) {
            this.context.unbindService(this.connection);
            this.connection = null;
        }
    }

    @Override
    public abstract void onStateChanged(String packageName, int state);
}
