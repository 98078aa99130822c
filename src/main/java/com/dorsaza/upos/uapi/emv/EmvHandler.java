package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * AIDL interface of the device service's EmvHandler: the EMV kernel's parameters (terminal config,
 * AIDs, CAPKs, TLVs), its transaction flow, whose steps are called on the OnEmvProcessListener and
 * answered with the on...Response methods, and the card's log and EC balance.
 */
public interface EmvHandler extends IInterface {
	int initTermConfig(Bundle config) throws RemoteException;

	int setAidParaList(List<EmvAidPara> aidParaList) throws RemoteException;

	List<EmvAidPara> getAidParaList() throws RemoteException;

	int setCAPKList(List<EmvCapk> capkList) throws RemoteException;

	List<EmvCapk> getCapkList() throws RemoteException;

	int setTlv(byte[] tag, byte[] value) throws RemoteException;

	byte[] getTlvs(byte[] tagList, int source) throws RemoteException;

	void getEmvCardLog(int channelType, OnEmvProcessListener listener) throws RemoteException;

	int clearLog() throws RemoteException;

	void emvGetEcBalance(OnEmvProcessListener listener, int channelType) throws RemoteException;

	void emvProcess(Bundle data, OnEmvProcessListener listener) throws RemoteException;

	void onSetSelAppResponse(int appIndex) throws RemoteException;

	void onSetConfirmCardNoResponse(boolean isConfirm) throws RemoteException;

	void onSetCertVerifyResponse(boolean isVerify) throws RemoteException;

	void onSetOnlineProcResponse(int retCode, Bundle data) throws RemoteException;

	void onSetAIDParameterResponse(EmvAidPara aidPara) throws RemoteException;

	void onSetCAPubkeyResponse(EmvCapk capk) throws RemoteException;

	void onSetTRiskManageResponse(String result) throws RemoteException;

	String getRFErrorCode() throws RemoteException;
}
