/*
 * Gives a no-op M0CardHandler: read, write and operate calls all return 0 without any card access,
 * and asBinder returns null. That makes it usable as the fallback for
 * M0CardHandler$Stub.setDefaultImpl.
 */
package com.dorsaza.upos.uapi.card.mifareultralight;

import android.os.IBinder;
import android.os.RemoteException;

public class M0CardHandler$Default implements M0CardHandler
{
    @Override
    public int readBlock(final int blockNo, final byte[] data) throws RemoteException {
        return 0;
    }
    
    @Override
    public int writeBlock(final int blockNo, final byte[] data) throws RemoteException {
        return 0;
    }
    
    @Override
    public int operateBlock(final int operation, final int blockNo, final byte[] value, final int targetBlockNo) throws RemoteException {
        return 0;
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
