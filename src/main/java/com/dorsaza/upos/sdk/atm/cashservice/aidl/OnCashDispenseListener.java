/*
 * Binder callback interface whose showResult carries an int, a String and an array of CASSETTEINFO
 * across processes. Stub unpacks incoming transactions and calls the implementer's showResult.
 * Proxy packs the three values into a Parcel and sends them with a blocking transact. asInterface
 * returns the local Stub when the binder belongs to this process and a Proxy otherwise.
 * CashServiceManager.dispense passes this listener type on to cashobj.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

public interface OnCashDispenseListener extends IInterface {
    public void showResult(int index ,String Error,CASSETTEINFO[] info) throws RemoteException;
    public static abstract class Stub extends Binder implements OnCashDispenseListener{
        private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener";

        /**
         * FIRST_CALL_TRANSACTION is 1, the lowest code available for user-defined calls. System
         * codes such as INTERFACE_TRANSACTION are handled separately in onTransact.
         */
        static final int TRANSACTION_showResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub(){
            attachInterface(this,DESCRIPTOR);
        }

        public static OnCashDispenseListener asInterface(IBinder obj){
            if(obj ==null){
                return null;
            }
            // queryLocalInterface returns the object registered with attachInterface only when the
            // Stub is in this process; in that case the call needs no marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(iin !=null && iin instanceof OnCashDispenseListener){
                return (OnCashDispenseListener)iin;
            }
            return new OnCashDispenseListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                // Answers descriptor queries, so the other side can check which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showResult:{
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the order int, String, array, the same order
                    // Proxy.showResult writes them. Changing one side without the other misreads
                    // every field that follows.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    CASSETTEINFO[] _arg2 = data.createTypedArray(CASSETTEINFO.CREATOR);
                    this.showResult(_arg0,_arg1,_arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements OnCashDispenseListener{
            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote= remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }
            @Override
            public void showResult(int x,String y,CASSETTEINFO[] z) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeString(y);
                    // Flag 0 writes each CASSETTEINFO as a plain argument. A null array is written
                    // as length -1 and read back as null by createTypedArray.
                    _data.writeTypedArray(z, 0);
                    // Blocks until the remote showResult returns, because flags 0 requests a
                    // two-way call.
                    this.mRemote.transact(Stub.TRANSACTION_showResult,_data,_reply,0);
                    // Rethrows any exception the receiving Stub wrote into the reply.
                    _reply.readException();
                }finally {
                    // The parcels are recycled in the finally block, so a failed transact does not
                    // leak them.
                    _reply.recycle();
                    _data.recycle();
                }
            }



        }
    }
}
