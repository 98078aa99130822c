/*
 * Binder callback interface that delivers an int and a String to showResult;
 * CashServiceManager.getCashSNR hands this listener type to cashobj. Stub decodes incoming calls
 * and invokes the implementer. Proxy encodes the two values and sends them with a blocking
 * transact. asInterface returns the in-process Stub directly when there is one and wraps any other
 * binder in a Proxy. It uses the same transaction code as OnCashDispenseListener but its own
 * descriptor, so each one's enforceInterface rejects parcels meant for the other.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnCashSNRListener extends IInterface {
    public void showResult(int x, String y) throws RemoteException;

    public static abstract class Stub extends Binder implements OnCashSNRListener{
        private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener";
        /**
         * Evaluates to 1, the first code available for user-defined calls.
         */
        static final int TRANSACTION_showResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub(){
            attachInterface(this,DESCRIPTOR);
        }
        public static OnCashSNRListener asInterface(IBinder obj){
            if(obj ==null){
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also guards against a local object registered under this
            // descriptor that does not implement this interface.
            if(iin !=null && iin instanceof OnCashSNRListener){
                return(OnCashSNRListener)iin;
            }
            return new OnCashSNRListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:{
                    // Returns the descriptor for interface queries without running any listener
                    // code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showResult:{
                    // Rejects the parcel with SecurityException unless its interface token is
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The String is read after the int, matching the write order in
                    // Proxy.showResult. A null String sent by the caller is read back as null.
                    String _arg1 = data.readString();
                    this.showResult(_arg0,_arg1);
                    // Written only after showResult returns normally; if it throws, the exception
                    // leaves onTransact instead.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnCashSNRListener{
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
            public void showResult(int x, String y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeString(y);
                    // Flags 0 makes this a synchronous call, so the sender waits for the
                    // implementer's showResult to complete.
                    this.mRemote.transact(Stub.TRANSACTION_showResult,_data,_reply,0);
                    // Rethrows any exception the remote side reported in the reply.
                    _reply.readException();
                }finally {
                    // Recycling in finally returns both parcels to the pool even when the call
                    // fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }



        }
    }
}
