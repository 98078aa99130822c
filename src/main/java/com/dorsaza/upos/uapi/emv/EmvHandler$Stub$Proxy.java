/*
 * Forwards each EmvHandler call to the service binder as one synchronous transaction, writing
 * arguments in the order that EmvHandler$Stub reads them and reading back any result after the
 * exception header. Lists of EmvAidPara and EmvCapk cross through their writeToParcel and CREATOR,
 * and booleans cross as int 1 or 0. Calls that take an OnEmvProcessListener send its binder and
 * return once the service replies.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of EmvHandler.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class EmvHandler$Stub$Proxy implements EmvHandler {
	/**
	 * Binder of the remote service, fixed at construction; every method transacts on it.
	 */
	private IBinder mRemote;

	EmvHandler$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return EmvHandler$Stub.DESCRIPTOR;
	}

	@Override
	public int initTermConfig(Bundle config) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// The presence int lets the stub tell a null Bundle from a present one. Without it,
			// the stub would misread the Bundle's own header as the marker.
			if (config != null) {
				_data.writeInt(1);
				config.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(EmvHandler$Stub.TRANSACTION_initTermConfig, _data, _reply, 0);
			// Must run before readInt, because the reply starts with the exception header and the
			// int result follows it only on success.
			_reply.readException();
			// The service's status code is passed back unchanged; this class gives its values no
			// meaning.
			int _result = _reply.readInt();
			return _result;
		} finally {
			// Recycled even when transact throws, so reading _reply after this would see pooled
			// data.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setAidParaList(List<EmvAidPara> aidParaList) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// writeTypedList sends the count, then each element with its presence flag through
			// EmvAidPara.writeToParcel, so that method's field order is what the service parses.
			_data.writeTypedList(aidParaList);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_setAidParaList, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public List<EmvAidPara> getAidParaList() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_getAidParaList, _data, _reply, 0);
			_reply.readException();
			// Rebuilds each element with EmvAidPara.CREATOR, so the elements are new objects in
			// this process and editing them changes nothing on the service side.
			List<EmvAidPara> _result = _reply.createTypedArrayList(EmvAidPara.CREATOR);
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setCAPKList(List<EmvCapk> capkList) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// Each EmvCapk goes with its full fixed-width arrays, including all 248 modulus bytes
			// whatever modulLen says, as EmvCapk.writeToParcel writes them.
			_data.writeTypedList(capkList);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_setCAPKList, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public List<EmvCapk> getCapkList() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_getCapkList, _data, _reply, 0);
			_reply.readException();
			List<EmvCapk> _result = _reply.createTypedArrayList(EmvCapk.CREATOR);
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setTlv(byte[] tag, byte[] value) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// tag and value travel as two separate length-prefixed arrays, with tag first.
			_data.writeByteArray(tag);
			_data.writeByteArray(value);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_setTlv, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] getTlvs(byte[] tagList, int source) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			_data.writeByteArray(tagList);
			// source goes after tagList, and the stub reads in this order, so the two must not be
			// swapped.
			_data.writeInt(source);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_getTlvs, _data, _reply, 0);
			_reply.readException();
			// Gives null if the service wrote a null array, which is distinct from an empty one.
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void getEmvCardLog(int channelType, OnEmvProcessListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// channelType is written before the listener here, the reverse of emvGetEcBalance, and
			// each order must match its own case in the stub.
			_data.writeInt(channelType);
			// The listener's binder lets the service call back into this process; a null listener
			// goes as a null binder.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_getEmvCardLog, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int clearLog() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// Sends only the token; the int after the header is the service's status.
			mRemote.transact(EmvHandler$Stub.TRANSACTION_clearLog, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void emvGetEcBalance(OnEmvProcessListener listener, int channelType) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// Listener first, then channelType, unlike getEmvCardLog.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			_data.writeInt(channelType);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_emvGetEcBalance, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void emvProcess(Bundle data, OnEmvProcessListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// Uses the same presence int as initTermConfig, and the listener's binder follows the
			// Bundle.
			if (data != null) {
				_data.writeInt(1);
				data.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_emvProcess, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetSelAppResponse(int appIndex) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			_data.writeInt(appIndex);
			// appIndex is sent as given, with no range check on this side.
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetSelAppResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetConfirmCardNoResponse(boolean isConfirm) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// The boolean crosses as int 1 for true and 0 for false.
			_data.writeInt(isConfirm ? 1 : 0);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetConfirmCardNoResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetCertVerifyResponse(boolean isVerify) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			_data.writeInt(isVerify ? 1 : 0);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetCertVerifyResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetOnlineProcResponse(int retCode, Bundle data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// retCode comes before the Bundle's presence int, so a null Bundle sends just retCode
			// and 0.
			_data.writeInt(retCode);
			if (data != null) {
				_data.writeInt(1);
				data.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetOnlineProcResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetAIDParameterResponse(EmvAidPara aidPara) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			if (aidPara != null) {
				_data.writeInt(1);
				// Writes EmvAidPara's 35 fields straight after the 1, in its own order, so the
				// stub must rebuild it with EmvAidPara.CREATOR.
				aidPara.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetAIDParameterResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetCAPubkeyResponse(EmvCapk capk) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			if (capk != null) {
				_data.writeInt(1);
				// Uses the same layout as onSetAIDParameterResponse, with EmvCapk's fixed-width
				// arrays.
				capk.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetCAPubkeyResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetTRiskManageResponse(String result) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			// writeString accepts null, so a null result reaches the service as null.
			_data.writeString(result);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_onSetTRiskManageResponse, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getRFErrorCode() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(EmvHandler$Stub.DESCRIPTOR);
			mRemote.transact(EmvHandler$Stub.TRANSACTION_getRFErrorCode, _data, _reply, 0);
			_reply.readException();
			// The error code comes back as a String, which is null if the service wrote null.
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
