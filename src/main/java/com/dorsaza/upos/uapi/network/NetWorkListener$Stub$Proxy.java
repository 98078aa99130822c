/*
 * Delivers NetWorkListener callbacks to a listener binder that lives elsewhere. The three
 * callbacks that carry a single int share callInt, which writes the token and the value, transacts
 * under the given code and checks the reply for an exception. onScanWifiResult writes its count
 * and an optional Bundle itself. No reply is read past its header, since every callback is void.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of NetWorkListener: each call is written in the order NetWorkListener$Stub reads it.
 */
class NetWorkListener$Stub$Proxy implements NetWorkListener {
    /**
     * Every call writes this as the interface token, so it must equal the descriptor that the
     * listener's stub enforces.
     */
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.network.NetWorkListener";
    private IBinder mRemote;

    NetWorkListener$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return DESCRIPTOR;
    }

    /**
     * The code alone decides which callback runs on the other side. Passing the wrong TRANSACTION_
     * constant would hand the value to a different method.
     */
    private void callInt(int code, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(value);
            mRemote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onOpenResult(int i) throws RemoteException {
        callInt(NetWorkListener$Stub.TRANSACTION_onOpenResult, i);
    }

    @Override
    public void onPingResult(int i) throws RemoteException {
        callInt(NetWorkListener$Stub.TRANSACTION_onPingResult, i);
    }

    @Override
    public void onScanWifiResult(int i_nCount, Bundle bdData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(i_nCount);
            // A null bdData is sent as a lone 0; otherwise a 1 is written, followed by the
            // flattened Bundle.
            if (bdData != null) {
                data.writeInt(1);
                bdData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            mRemote.transact(NetWorkListener$Stub.TRANSACTION_onScanWifiResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onCloseResult(int i) throws RemoteException {
        callInt(NetWorkListener$Stub.TRANSACTION_onCloseResult, i);
    }
}
