/*
 * Dispatches calls that arrive over Binder to the cash device methods a subclass implements. A
 * caller in another process gets a proxy from asInterface, and that proxy packs each call into a
 * Parcel under a transaction code. onTransact matches the code, checks the interface token, reads
 * the arguments in the order they were written, calls the method and writes the reply. A caller in
 * the same process gets this object and calls its methods directly, with no parcels. Both sides
 * must use the same codes and the same argument order, or a call reaches the wrong method or reads
 * the wrong values.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

/**
 * Service side of IATMDevice_Service.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class IATMDevice_Service$Stub extends Binder implements IATMDevice_Service {
	/**
	 * Interface token. The proxy writes it at the head of each request and enforceInterface checks
	 * it. The constructor also registers this object under it, so queryLocalInterface can find the
	 * object in this process.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service";
	/**
	 * Codes run from 1 to 31 with no gaps, and the proxy sends the same numbers. If a number
	 * changes here but not there, the request runs a different method: a request sent as 9 always
	 * runs CDM_AddCash.
	 */
	static final int TRANSACTION_CDM_OpenConnect = 1;
	static final int TRANSACTION_CDM_CloseConnect = 2;
	static final int TRANSACTION_CDM_GetSNRStatus = 3;
	static final int TRANSACTION_CDM_Init = 4;
	static final int TRANSACTION_CDM_GetStatus = 5;
	static final int TRANSACTION_ResetCassetteInf = 6;
	static final int TRANSACTION_CDM_Lock = 7;
	static final int TRANSACTION_CDM_Unlock = 8;
	static final int TRANSACTION_CDM_AddCash = 9;
	static final int TRANSACTION_CDM_GetCassetteID = 10;
	static final int TRANSACTION_CDM_GetCassetteInfo = 11;
	static final int TRANSACTION_CDM_Dispense = 12;
	static final int TRANSACTION_CDM_ClearCounters = 13;
	static final int TRANSACTION_SIU_GetStatus = 14;
	static final int TRANSACTION_SIU_GetDoorStatus = 15;
	static final int TRANSACTION_SIU_SetLight = 16;
	static final int TRANSACTION_SIU_GetLight = 17;
	static final int TRANSACTION_CAM_StartMonitor = 18;
	static final int TRANSACTION_CAM_StopMonitor = 19;
	static final int TRANSACTION_PINPAD_LoadKey = 20;
	static final int TRANSACTION_WriteLog = 21;
	static final int TRANSACTION_SetLogInfo = 22;
	static final int TRANSACTION_CDM_GetActiveLog = 23;
	static final int TRANSACTION_CDM_CashRecover = 24;
	static final int TRANSACTION_CDM_CashGettedStatus = 25;
	static final int TRANSACTION_close_deviceAlarm = 26;
	static final int TRANSACTION_getATMDevInfo = 27;
	static final int TRANSACTION_operationCDMSystem = 28;
	static final int TRANSACTION_Cash_GetSNR = 29;
	static final int TRANSACTION_Get_DevStatus = 30;
	static final int TRANSACTION_CAM_StartMonitorExc = 31;

	/**
	 * attachInterface records this object with the token, so asInterface in this process returns
	 * the object itself instead of wrapping it in a proxy.
	 */
	public IATMDevice_Service$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder and this same object when the binder lives in this process.
	 * Otherwise it returns a new proxy that forwards calls across processes. Nothing is cached, so
	 * each call with a remote binder builds a fresh proxy.
	 */
	public static IATMDevice_Service asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof IATMDevice_Service) {
			return (IATMDevice_Service) iin;
		}
		return new IATMDevice_Service$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Returns true for the token query and for codes 1 to 31. Every other code goes to Binder's
	 * own handling.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Answers the token query with the descriptor and reads nothing from the request.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_CDM_OpenConnect: {
			// Each case first checks that the request carries DESCRIPTOR, and a mismatch throws
			// before anything is read or called. The reads that follow must match the proxy's
			// writes in type and order, here the string first and then the long.
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			long _arg1 = data.readLong();
			int _result = CDM_OpenConnect(_arg0, _arg1);
			// writeNoException goes ahead of any result, so the proxy meets the success marker
			// before it reads the int result.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_CloseConnect: {
			data.enforceInterface(DESCRIPTOR);
			int _result = CDM_CloseConnect();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_GetSNRStatus: {
			data.enforceInterface(DESCRIPTOR);
			int _result = CDM_GetSNRStatus();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_Init: {
			data.enforceInterface(DESCRIPTOR);
			int _result = CDM_Init();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_GetStatus: {
			data.enforceInterface(DESCRIPTOR);
			int _result = CDM_GetStatus();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_ResetCassetteInf: {
			data.enforceInterface(DESCRIPTOR);
			// A void method replies with the success marker alone.
			ResetCassetteInf();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_CDM_Lock: {
			data.enforceInterface(DESCRIPTOR);
			int _result = CDM_Lock();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_Unlock: {
			data.enforceInterface(DESCRIPTOR);
			int _result = CDM_Unlock();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_AddCash: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _result = CDM_AddCash(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_GetCassetteID: {
			data.enforceInterface(DESCRIPTOR);
			// The caller's arrays come in with the request, the implementation may fill them, and
			// both go back after the result. The reply order is the int result, then the
			// CASSETTEID array, then the int array, which is the order the proxy reads them. A
			// length of -1 in the request gives a null array here.
			CASSETTEID[] _arg0 = data.createTypedArray(CASSETTEID.CREATOR);
			int[] _arg1 = data.createIntArray();
			int _result = CDM_GetCassetteID(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			// PARCELABLE_WRITE_RETURN_VALUE is passed to each element's writeToParcel to mark
			// these as returned objects.
			reply.writeTypedArray(_arg0, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			reply.writeIntArray(_arg1);
			return true;
		}
		case TRANSACTION_CDM_GetCassetteInfo: {
			data.enforceInterface(DESCRIPTOR);
			// Follows the same in-and-out pattern as CDM_GetCassetteID, with CASSETTEINFO
			// elements.
			CASSETTEINFO[] _arg0 = data.createTypedArray(CASSETTEINFO.CREATOR);
			int[] _arg1 = data.createIntArray();
			int _result = CDM_GetCassetteInfo(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			reply.writeTypedArray(_arg0, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			reply.writeIntArray(_arg1);
			return true;
		}
		case TRANSACTION_CDM_Dispense: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			// The listener arrives in the request as a binder and is turned back into the listener
			// type, so the implementation can call it later.
			OnCashDispenseListener _arg2 = OnCashDispenseListener.Stub.asInterface(data.readStrongBinder());
			int _result = CDM_Dispense(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CDM_ClearCounters: {
			data.enforceInterface(DESCRIPTOR);
			CDM_ClearCounters();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_SIU_GetStatus: {
			data.enforceInterface(DESCRIPTOR);
			int _result = SIU_GetStatus();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_SIU_GetDoorStatus: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _result = SIU_GetDoorStatus(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_SIU_SetLight: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			int _result = SIU_SetLight(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_SIU_GetLight: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _result = SIU_GetLight(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CAM_StartMonitor: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _result = CAM_StartMonitor(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CAM_StopMonitor: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _result = CAM_StopMonitor(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_PINPAD_LoadKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			int _result = PINPAD_LoadKey(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_WriteLog: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			int _result = WriteLog(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_SetLogInfo: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			String _arg2 = data.readString();
			int _arg3 = data.readInt();
			int _arg4 = data.readInt();
			// The five values are read in the order int, string, string, int, int. SetLogInfo
			// returns nothing, so the reply holds only the success marker.
			SetLogInfo(_arg0, _arg1, _arg2, _arg3, _arg4);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_CDM_GetActiveLog: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			// The listener binder comes after the int and the string, and its position must match
			// the proxy's writes.
			OnActiveLogListener _arg2 = OnActiveLogListener.Stub.asInterface(data.readStrongBinder());
			CDM_GetActiveLog(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_CDM_CashRecover: {
			data.enforceInterface(DESCRIPTOR);
			OnCashRecoverListener _arg0 = OnCashRecoverListener$Stub.asInterface(data.readStrongBinder());
			CDM_CashRecover(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_CDM_CashGettedStatus: {
			data.enforceInterface(DESCRIPTOR);
			// Here the listener comes first and the int after it, the reverse of the order in
			// Cash_GetSNR.
			OnCashGettedLinstener _arg0 = OnCashGettedLinstener$Stub.asInterface(data.readStrongBinder());
			int _arg1 = data.readInt();
			int _result = CDM_CashGettedStatus(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_close_deviceAlarm: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			String _arg1 = data.readString();
			String _arg2 = data.readString();
			OnAlarmListerner _arg3 = OnAlarmListerner$Stub.asInterface(data.readStrongBinder());
			close_deviceAlarm(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getATMDevInfo: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _result = getATMDevInfo();
			reply.writeNoException();
			// The Bundle may be null, so a marker int goes first: 1 followed by the Bundle, or 0
			// alone. The proxy reads the marker to learn whether a Bundle follows.
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_operationCDMSystem: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			String _arg1 = data.readString();
			String _result = operationCDMSystem(_arg0, _arg1);
			reply.writeNoException();
			// writeString also carries a null result, which reads back as null.
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_Cash_GetSNR: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			int _arg1 = data.readInt();
			OnCashSNRListener _arg2 = OnCashSNRListener.Stub.asInterface(data.readStrongBinder());
			int _result = Cash_GetSNR(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_Get_DevStatus: {
			data.enforceInterface(DESCRIPTOR);
			OnDevStatusListener _arg0 = OnDevStatusListener$Stub.asInterface(data.readStrongBinder());
			int _result = Get_DevStatus(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_CAM_StartMonitorExc: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			String _arg2 = data.readString();
			// The two strings after the int are read in the order the proxy wrote them.
			int _result = CAM_StartMonitorExc(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		default:
			// Codes other than 1 to 31 and the token query go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
