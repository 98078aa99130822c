/*
 * Binder contract for the magnetic card reader. Each method may throw RemoteException, and
 * searchCardEx takes the same arguments as searchCard plus an optional Bundle.
 */
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MagCardReader extends IInterface{
    public abstract int searchCard(OnSearchMagCardListener searchMagCardListener,int searchTime) throws RemoteException;

    public abstract int searchCardEx(OnSearchMagCardListener searchMagCardListener,int searchTime,Bundle param) throws RemoteException;

    public abstract void stopSearch() throws RemoteException;

    //设置是否使用软件解码结果校验标志
    public abstract void setIsCheckLrc(boolean isCheckLrc) throws RemoteException;
}
