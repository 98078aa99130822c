/*
 * Sends a magnetic card search result to a listener in another process as one blocking binder
 * transaction. No Bundle is involved: after the interface token and retCode come a 1 and the
 * entity's own writeToParcel output, or a single 0 for null. The receiving side must read the
 * entity back field by field in that order.
 */
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wraps a listener binder from another process: onSearchResult writes the code, a presence marker
 * and the entity, in the order OnSearchMagCardListener$Stub reads them.
 */
class OnSearchMagCardListener$Stub$Proxy implements OnSearchMagCardListener {
    private IBinder remote;

    OnSearchMagCardListener$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener";
    }

    @Override
    public void onSearchResult(int retCode, MagCardInfoEntity magCardInfoEntity) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
            _data.writeInt(retCode);
            if (magCardInfoEntity != null) {
                _data.writeInt(1);
                magCardInfoEntity.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.remote.transact(OnSearchMagCardListener$Stub.TRANSACTION_onSearchResult, _data, _reply, 0);
            // Rethrows any exception the listener side reported; onSearchResult has no result to
            // read after it.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
