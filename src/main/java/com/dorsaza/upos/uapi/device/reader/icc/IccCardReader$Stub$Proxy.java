/*
 * Client-side proxy for the ICC reader service. Each method packs its arguments into a Parcel
 * headed by the interface token and sends it to the remote binder with the matching transaction
 * code from IccCardReader$Stub. It then reads back any remote exception and the result. Arguments
 * must be written in the same order the stub's onTransact reads them. When transact returns false
 * and a default implementation has been registered through IccCardReader$Stub.setDefaultImpl, the
 * call is handed to that object instead. Both parcels are recycled in finally blocks, including on
 * the fallback return.
 */
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IccCardReader$Stub$Proxy implements IccCardReader {
    /**
     * Binder of the remote service; every call is sent through it, and asBinder returns it.
     */
    private IBinder mRemote;

    IccCardReader$Stub$Proxy(IBinder mRemote) {
        this.mRemote = mRemote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor(){
        return "com.dorsaza.upos.uapi.device.reader.icc.IccCardReader";
    }

    @Override
    public int searchCard(OnSearchIccCardListener l, int timeout, String[] cardType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int _result;
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.icc.IccCardReader");
            // A null listener is sent as a null binder; the stub turns the binder back into a
            // listener with OnSearchIccCardListener$Stub.asInterface.
            data.writeStrongBinder(l != null?l.asBinder():null);
            data.writeInt(timeout);
            data.writeStringArray(cardType);

            // Flags 0 makes this a two-way call that waits for the reply parcel.
            boolean _status = mRemote.transact(IccCardReader$Stub.TRANSACTION_searchCard, data, reply, 0);
            if (!_status && IccCardReader$Stub.getDefaultImpl() != null){
                return IccCardReader$Stub.getDefaultImpl().searchCard(l,timeout,cardType);
            }
            // readException rethrows an exception the remote side reported, before the int result
            // is read.
            reply.readException();
            _result = reply.readInt();
        }finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void stopSearch() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.icc.IccCardReader");
            boolean _status = mRemote.transact(IccCardReader$Stub.TRANSACTION_stopSearch,data,reply,0);
            if(!_status && IccCardReader$Stub.getDefaultImpl() != null){
                IccCardReader$Stub.getDefaultImpl().stopSearch();
                return;
            }

            reply.readException();
        }finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isCardExists() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean _result = false;
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.icc.IccCardReader");
            boolean _status = mRemote.transact(IccCardReader$Stub.TRANSACTION_isCardExists,data,reply,0);
            if(!_status && IccCardReader$Stub.getDefaultImpl() != null){
                return IccCardReader$Stub.getDefaultImpl().isCardExists();
            }
            reply.readException();
            // Booleans travel as ints; any nonzero value means true, so 1 gives true and 0 leaves
            // the default false.
            int tmp = reply.readInt();
            if(tmp != 0){
                _result = true;
            }
        }finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean setupReaderConfig(Bundle param) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result = false;

        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.icc.IccCardReader");
            // The leading 1 or 0 tells the stub whether a Bundle follows, so a null param arrives
            // on the other side as null.
            if(param != null) {
                data.writeInt(1);
                param.writeToParcel(data,0);
            }else {
                data.writeInt(0);
            }

            boolean _status = mRemote.transact(IccCardReader$Stub.TRANSACTION_setupReaderConfig,data,reply,0);
            if(!_status && IccCardReader$Stub.getDefaultImpl() != null){
                return IccCardReader$Stub.getDefaultImpl().setupReaderConfig(param);
            }

            reply.readException();
            int tmp = reply.readInt();
            if(tmp!= 0){
                _result = true;
            }
        }finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    /**
     * Shared fallback used when transact returns false; it is set at most once, through
     * IccCardReader$Stub.setDefaultImpl.
     */
    public static IccCardReader sDefaultImpl;
}
