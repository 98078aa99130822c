/*
 * Binder callback interface that carries an int and an array of LogObject to getActiveLog across
 * processes. Stub is the receiving side: it decodes each incoming transaction and calls the
 * implementer's getActiveLog. Proxy is the sending side: it writes the same fields into a Parcel
 * and sends them over the IBinder. asInterface chooses between them, returning the local object
 * when the binder lives in this process and a Proxy otherwise. Both sides must use the same
 * descriptor, the same transaction code and the same field order.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;

public interface OnActiveLogListener extends IInterface{
    public void getActiveLog(int type,LogObject[] log) throws RemoteException;

    public static abstract class Stub extends Binder implements OnActiveLogListener{
        private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener";
        /**
         * IBinder.FIRST_CALL_TRANSACTION is 1, so this equals the code the two other listeners
         * compute from that constant.
         */
        static final int TRANSACTION_getActiveLog = 1;


        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on the same binder
            // returns it and asInterface skips the Proxy.
            attachInterface(this,DESCRIPTOR);
        }

        public static OnActiveLogListener asInterface(IBinder arg0){
            // A null binder gives null rather than a Proxy wrapping nothing.
            if(arg0 == null){
                return null;
            }
            android.os.IInterface iface = arg0.queryLocalInterface(DESCRIPTOR);
            if(iface != null && iface instanceof OnActiveLogListener){
                return (OnActiveLogListener)iface;
            }
            return new OnActiveLogListener.Stub.Proxy(arg0);
        }

        @Override
        public IBinder asBinder(){
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException{
            switch (code){
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getActiveLog:{
                    // Throws SecurityException unless the sender first wrote DESCRIPTOR as its
                    // interface token, which rejects parcels meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The int is read before the array, mirroring the write order in
                    // Proxy.getActiveLog. A null array written by the sender is read back as null.
                    LogObject[] _arg1 = data.createTypedArray(LogObject.CREATOR);
                    this.getActiveLog(_arg0, _arg1);
                    // Reports success to the caller. An exception thrown by getActiveLog
                    // propagates out of onTransact and never reaches this line.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements OnActiveLogListener{
            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }

            @Override
            public void getActiveLog(int x ,LogObject[] y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeTypedArray(y,0);
                    // Flags 0 makes this a blocking two-way call, returning only after the remote
                    // onTransact has finished and written its reply.
                    this.mRemote.transact(Stub.TRANSACTION_getActiveLog,_data,_reply,0);
                    // Rethrows any exception the remote side recorded in the reply.
                    _reply.readException();
                }finally {
                    // Both parcels are returned to the pool even if transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
