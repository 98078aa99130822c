/*
 * Client-side proxy for the ID card reader service. Each call writes the interface token and its
 * arguments into a Parcel and transacts with the remote binder using the code from
 * IdCardReader$Stub. It then reads any remote exception followed by the int result. transparent
 * also reads back the command object that the stub writes after the result, so the caller's param
 * is updated in place. If transact returns false and a fallback is registered through
 * IdCardReader$Stub.setDefaultImpl, the call goes to that object instead. Parcels are recycled in
 * finally blocks on every path.
 */
package com.dorsaza.upos.uapi.device.reader.id;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IdCardReader$Stub$Proxy implements IdCardReader {
    private IBinder mRemote;

    IdCardReader$Stub$Proxy(IBinder mRemote) {
        this.mRemote = mRemote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor(){
        return "com.dorsaza.upos.uapi.device.reader.id.IdCardReader";
    }

    @Override
    public int openDevice(OnSearchIdCardListener l, int timeout) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.id.IdCardReader");
            // A null listener becomes a null binder; the stub rebuilds it with
            // OnSearchIdCardListener$Stub.asInterface.
            data.writeStrongBinder(l != null?l.asBinder():null);
            data.writeInt(timeout);
            boolean _status = mRemote.transact(IdCardReader$Stub.TRANSACTION_openDevice,data,reply,0);
            if(!_status && IdCardReader$Stub.getDefaultImpl()!= null){
                return IdCardReader$Stub.getDefaultImpl().openDevice(l,timeout);
            }
            reply.readException();
            _result = reply.readInt();
        }finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void closeDevice() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.id.IdCardReader");
            boolean _status = mRemote.transact(IdCardReader$Stub.TRANSACTION_closeDevice,data,reply,0);
            if(!_status && IdCardReader$Stub.getDefaultImpl() != null){
                IdCardReader$Stub.getDefaultImpl().closeDevice();
                return;
            }
            reply.readException();
        }finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int transparent(IdAPDUCmd param) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.id.IdCardReader");
            // The 1 or 0 flag tells the stub whether an IdAPDUCmd follows.
            if(param != null){
                data.writeInt(1);
                param.writeToParcel(data,0);
            }else {
                data.writeInt(0);
            }
            boolean _status = mRemote.transact(IdCardReader$Stub.TRANSACTION_transparent,data,reply,0);
            if(!_status && IdCardReader$Stub.getDefaultImpl() != null){
                return IdCardReader$Stub.getDefaultImpl().transparent(param);
            }
            reply.readException();
            _result = reply.readInt();
            // the remote side writes the command back after the result
            if(reply.readInt()!= 0){
                // The stub writes 1 here only when the command it decoded was non-null, which
                // needs a non-null param sent from this side, so the caller's own object is
                // refreshed.
                param.readFromParcel(reply);
            }
        }finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Fallback shared with IdCardReader$Stub, set at most once and consulted only when transact
     * returns false.
     */
    public static IdCardReader sDefaultImpl;
}
