package com.dorsaza.upos.uapi.card.industry;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of IndustryCardHandler; IndustryCardHandler$Stub is the service side, IndustryCardHandler$Stub$Proxy the caller side.
 */
public interface IndustryCardHandler extends IInterface {
    boolean setPowerOn(byte[] buffer) throws RemoteException;
    void setPowerOff() throws RemoteException;
    int exchangeIndustryCardCmd(IndustryCardCmd cmd) throws RemoteException;
    String getCardType() throws RemoteException;
}
