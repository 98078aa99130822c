/*
 * Declares ten void callbacks, each of which can throw RemoteException, so any call on a listener
 * that lives in another process can fail if that process is gone.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * AIDL callback of the EMV kernel's flow; OnEmvProcessListener$Stub is the receiving side.
 */
public interface OnEmvProcessListener extends IInterface {
	void onSelApp(List<String> appNameList, boolean isFirstSelect) throws RemoteException;

	void onConfirmCardNo(String cardNo) throws RemoteException;

	void onCardHolderInputPin(boolean isOnlinePin, int leftTimes) throws RemoteException;

	void onPinPress(byte keyCode) throws RemoteException;

	void onCertVerify(String certName, String certNo) throws RemoteException;

	void onOnlineProc(Bundle data) throws RemoteException;

	void onFinish(int retCode, Bundle data) throws RemoteException;

	void onSetAIDParameter(String aid) throws RemoteException;

	void onSetCAPubkey(String rid, int index, int keyType) throws RemoteException;

	void onTRiskManage(String pan, String panSn) throws RemoteException;
}
