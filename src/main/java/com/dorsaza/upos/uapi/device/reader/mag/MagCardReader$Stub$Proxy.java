/*
 * Client-side proxy for the magnetic card reader. Each method writes the interface token and then
 * its arguments into a Parcel, sends it over the wrapped binder with the matching code from
 * MagCardReader$Stub, and reads back the result. The stub's onTransact reads values in this same
 * order, so the two must change together. Errors raised by the service come back to the caller
 * through readException.
 */
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MagCardReader$Stub$Proxy implements MagCardReader{
    /**
     * The service's binder; asBinder returns it instead of this proxy.
     */
    private IBinder remote;

    MagCardReader$Stub$Proxy(IBinder remote){
        this.remote=remote;
    }

    @Override
    public IBinder asBinder(){
        return this.remote;
    }

    public String getInterfaceDescriptor(){
        return "com.dorsaza.upos.uapi.device.reader.mag.MagCardReader";
    }

    @Override
    public int searchCard(OnSearchMagCardListener searchCardCb,int searchTime)throws RemoteException{
        Parcel _data=Parcel.obtain();
        Parcel _reply=Parcel.obtain();
        try{
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
            // The listener travels as a binder so the service can call it back. A null listener
            // goes as a null binder, which the stub turns back into null.
            IBinder iBinder=(searchCardCb!=null)?searchCardCb.asBinder():null;
            _data.writeStrongBinder(iBinder);
            _data.writeInt(searchTime);
            // Flag 0 makes a blocking two-way call, so the reply is filled before readException
            // reads it.
            this.remote.transact(MagCardReader$Stub.TRANSACTION_searchCard,_data,_reply,0);
            _reply.readException();
            return _reply.readInt();
        }finally{
            // Both parcels go back to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int searchCardEx(OnSearchMagCardListener searchCardCb,int searchTime,Bundle bundle)throws RemoteException{
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
            IBinder iBinder = (searchCardCb != null) ? searchCardCb.asBinder() : null;
            _data.writeStrongBinder(iBinder);
            _data.writeInt(searchTime);
            // A leading 1 or 0 tells the stub whether a Bundle follows, so null arrives as null.
            if (bundle != null) {
                _data.writeInt(1);
                bundle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.remote.transact(MagCardReader$Stub.TRANSACTION_searchCardEx, _data, _reply, 0);
            _reply.readException();
            return _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void stopSearch()throws RemoteException{
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
            this.remote.transact(MagCardReader$Stub.TRANSACTION_stopSearch, _data, _reply, 0);
            _reply.readException();
            return;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setIsCheckLrc(boolean isCheckLrc) throws RemoteException {
        Parcel parcel=Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.mag.MagCardReader");
            // The boolean is sent as 1 or 0, and the stub reads any non-zero value as true.
            parcel.writeInt(isCheckLrc ? 1 : 0);
            this.remote.transact(MagCardReader$Stub.TRANSACTION_setIsCheckLrc, parcel, parcel2, 0);
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }
}
