package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

/**
 * Client side of IATMDevice_Service.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class IATMDevice_Service$Stub$Proxy implements IATMDevice_Service {
	private IBinder mRemote;

	IATMDevice_Service$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return IATMDevice_Service$Stub.DESCRIPTOR;
	}

	@Override
	public int CDM_OpenConnect(String portnum, long para) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeString(portnum);
			_data.writeLong(para);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_OpenConnect, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_CloseConnect() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_CloseConnect, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_GetSNRStatus() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_GetSNRStatus, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_Init() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_Init, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_GetStatus() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_GetStatus, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void ResetCassetteInf() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_ResetCassetteInf, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_Lock() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_Lock, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_Unlock() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_Unlock, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_AddCash(int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(mode);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_AddCash, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_GetCassetteID(CASSETTEID[] out_CASSETTEID, int[] pnumber) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeTypedArray(out_CASSETTEID, 0);
			_data.writeIntArray(pnumber);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_GetCassetteID, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			_reply.readTypedArray(out_CASSETTEID, CASSETTEID.CREATOR);
			_reply.readIntArray(pnumber);
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_GetCassetteInfo(CASSETTEINFO[] out_CASSETTEINFO, int[] pnumber) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeTypedArray(out_CASSETTEINFO, 0);
			_data.writeIntArray(pnumber);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_GetCassetteInfo, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			_reply.readTypedArray(out_CASSETTEINFO, CASSETTEINFO.CREATOR);
			_reply.readIntArray(pnumber);
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_Dispense(int dispenseaount, int flag, OnCashDispenseListener onCashDispenseListener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(dispenseaount);
			_data.writeInt(flag);
			_data.writeStrongBinder(onCashDispenseListener != null ? onCashDispenseListener.asBinder() : null);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_Dispense, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void CDM_ClearCounters() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_ClearCounters, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int SIU_GetStatus() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_SIU_GetStatus, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int SIU_GetDoorStatus(int index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(index);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_SIU_GetDoorStatus, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int SIU_SetLight(int nLight, int nFlashes) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(nLight);
			_data.writeInt(nFlashes);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_SIU_SetLight, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int SIU_GetLight(int nLight) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(nLight);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_SIU_GetLight, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CAM_StartMonitor(int index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(index);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CAM_StartMonitor, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CAM_StopMonitor(int index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(index);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CAM_StopMonitor, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int PINPAD_LoadKey(int isourcekey, String sourcekeydata) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(isourcekey);
			_data.writeString(sourcekeydata);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_PINPAD_LoadKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int WriteLog(int level, String log) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(level);
			_data.writeString(log);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_WriteLog, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void SetLogInfo(int log, String Marker, String Path, int nKeepDays, int nMaxSize) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(log);
			_data.writeString(Marker);
			_data.writeString(Path);
			_data.writeInt(nKeepDays);
			_data.writeInt(nMaxSize);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_SetLogInfo, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void CDM_GetActiveLog(int istate, String datetime, OnActiveLogListener onActiveLogListener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(istate);
			_data.writeString(datetime);
			_data.writeStrongBinder(onActiveLogListener != null ? onActiveLogListener.asBinder() : null);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_GetActiveLog, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void CDM_CashRecover(OnCashRecoverListener cashRecoverListenercashlistener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeStrongBinder(cashRecoverListenercashlistener != null ? cashRecoverListenercashlistener.asBinder() : null);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_CashRecover, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CDM_CashGettedStatus(OnCashGettedLinstener callback, int nTimeout) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			_data.writeInt(nTimeout);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CDM_CashGettedStatus, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void close_deviceAlarm(String AlarmClock, String AlarmRange, String AlarmInfo, OnAlarmListerner callback) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeString(AlarmClock);
			_data.writeString(AlarmRange);
			_data.writeString(AlarmInfo);
			_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_close_deviceAlarm, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle getATMDevInfo() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_getATMDevInfo, _data, _reply, 0);
			_reply.readException();
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String operationCDMSystem(String overClear, String line_n) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeString(overClear);
			_data.writeString(line_n);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_operationCDMSystem, _data, _reply, 0);
			_reply.readException();
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int Cash_GetSNR(String SID, int nIndex, OnCashSNRListener callback) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeString(SID);
			_data.writeInt(nIndex);
			_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_Cash_GetSNR, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int Get_DevStatus(OnDevStatusListener callback) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_Get_DevStatus, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int CAM_StartMonitorExc(int nIndex, String start, String path) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(IATMDevice_Service$Stub.DESCRIPTOR);
			_data.writeInt(nIndex);
			_data.writeString(start);
			_data.writeString(path);
			mRemote.transact(IATMDevice_Service$Stub.TRANSACTION_CAM_StartMonitorExc, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
