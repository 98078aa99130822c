/*
 * Receives EmvHandler calls in the service's process. A caller in another process sends a Parcel
 * under a transaction code, and onTransact checks its interface token and reads the arguments in
 * the order they were written. It then calls the matching abstract method of the subclass and
 * writes a no-exception header, followed by the result if there is one. The constructor registers
 * this object under DESCRIPTOR, so asInterface hands a caller in the same process the object
 * itself and no Parcel is built. Calls that take an OnEmvProcessListener turn its binder back into
 * a listener here, so the implementation can call the caller back.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side of EmvHandler.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class EmvHandler$Stub extends Binder implements EmvHandler {
	/**
	 * Must equal the token that the calling side writes first in every request, because
	 * enforceInterface rejects any other string; INTERFACE_TRANSACTION also answers with this
	 * value.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.emv.EmvHandler";
	/**
	 * Only the integer travels with a call, so changing a code here without the same change on the
	 * calling side sends that call to a different case.
	 */
	static final int TRANSACTION_initTermConfig = 1;
	static final int TRANSACTION_setAidParaList = 2;
	static final int TRANSACTION_getAidParaList = 3;
	static final int TRANSACTION_setCAPKList = 4;
	static final int TRANSACTION_getCapkList = 5;
	static final int TRANSACTION_setTlv = 6;
	static final int TRANSACTION_getTlvs = 7;
	static final int TRANSACTION_getEmvCardLog = 8;
	static final int TRANSACTION_clearLog = 9;
	static final int TRANSACTION_emvGetEcBalance = 10;
	static final int TRANSACTION_emvProcess = 11;
	static final int TRANSACTION_onSetSelAppResponse = 12;
	static final int TRANSACTION_onSetConfirmCardNoResponse = 13;
	static final int TRANSACTION_onSetCertVerifyResponse = 14;
	static final int TRANSACTION_onSetOnlineProcResponse = 15;
	static final int TRANSACTION_onSetAIDParameterResponse = 16;
	static final int TRANSACTION_onSetCAPubkeyResponse = 17;
	static final int TRANSACTION_onSetTRiskManageResponse = 18;
	static final int TRANSACTION_getRFErrorCode = 19;

	public EmvHandler$Stub() {
		// Ties DESCRIPTOR to this object, which is what lets queryLocalInterface on this binder
		// return it instead of null.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives null; a binder whose object lives in this process gives that object; any
	 * other binder, such as one returned by the engine's getEmvHandler from the service process,
	 * is wrapped in a new proxy on each call.
	 */
	public static EmvHandler asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Non-null only for a local Binder that attached a matching descriptor; for a remote
		// binder it is null, so the instanceof check fails and the proxy path is taken.
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof EmvHandler) {
			return (EmvHandler) iin;
		}
		return new EmvHandler$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// The framework's query for the descriptor; the reply is the bare string and there is no
		// token to check first.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_initTermConfig: {
			// Throws SecurityException when the token differs. It runs before any argument is read
			// because the token is at the front of the Parcel.
			data.enforceInterface(DESCRIPTOR);
			// A leading int marks a nullable parcelable: 0 means null, any other value means a
			// Bundle body follows.
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = initTermConfig(_arg0);
			// The header must come before the result because the caller's readException consumes
			// it before reading the int.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_setAidParaList: {
			data.enforceInterface(DESCRIPTOR);
			// createTypedArrayList returns null when the writer sent length -1 for a null list, so
			// setAidParaList can receive null as well as an empty list.
			List<EmvAidPara> _arg0 = data.createTypedArrayList(EmvAidPara.CREATOR);
			int _result = setAidParaList(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getAidParaList: {
			data.enforceInterface(DESCRIPTOR);
			List<EmvAidPara> _result = getAidParaList();
			reply.writeNoException();
			// writeTypedList writes -1 for a null list; otherwise it writes the count, then each
			// item behind its own presence marker.
			reply.writeTypedList(_result);
			return true;
		}
		case TRANSACTION_setCAPKList: {
			data.enforceInterface(DESCRIPTOR);
			List<EmvCapk> _arg0 = data.createTypedArrayList(EmvCapk.CREATOR);
			int _result = setCAPKList(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getCapkList: {
			data.enforceInterface(DESCRIPTOR);
			List<EmvCapk> _result = getCapkList();
			reply.writeNoException();
			reply.writeTypedList(_result);
			return true;
		}
		case TRANSACTION_setTlv: {
			data.enforceInterface(DESCRIPTOR);
			// Tag first, then value; both use the length-prefixed array form, so a null array on
			// the sending side arrives here as null.
			byte[] _arg0 = data.createByteArray();
			byte[] _arg1 = data.createByteArray();
			int _result = setTlv(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getTlvs: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _arg0 = data.createByteArray();
			// The int follows the array, matching the order in which it was written.
			int _arg1 = data.readInt();
			byte[] _result = getTlvs(_arg0, _arg1);
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_getEmvCardLog: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			// A listener from another process comes back as a proxy, so calls on it cross back to
			// the caller; a null binder yields a null listener.
			OnEmvProcessListener _arg1 = OnEmvProcessListener$Stub.asInterface(data.readStrongBinder());
			// No result is written for this void call; anything produced reaches the caller only
			// through the listener.
			getEmvCardLog(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_clearLog: {
			data.enforceInterface(DESCRIPTOR);
			int _result = clearLog();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_emvGetEcBalance: {
			data.enforceInterface(DESCRIPTOR);
			OnEmvProcessListener _arg0 = OnEmvProcessListener$Stub.asInterface(data.readStrongBinder());
			int _arg1 = data.readInt();
			emvGetEcBalance(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_emvProcess: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			OnEmvProcessListener _arg1 = OnEmvProcessListener$Stub.asInterface(data.readStrongBinder());
			emvProcess(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetSelAppResponse: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			onSetSelAppResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetConfirmCardNoResponse: {
			data.enforceInterface(DESCRIPTOR);
			// Booleans travel as ints, and any nonzero value reads as true.
			boolean _arg0 = data.readInt() != 0;
			onSetConfirmCardNoResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetCertVerifyResponse: {
			data.enforceInterface(DESCRIPTOR);
			boolean _arg0 = data.readInt() != 0;
			onSetCertVerifyResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetOnlineProcResponse: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			// The return code comes before the Bundle's presence marker, so the two reads cannot
			// be swapped.
			Bundle _arg1 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			onSetOnlineProcResponse(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetAIDParameterResponse: {
			data.enforceInterface(DESCRIPTOR);
			// The same 0/1 marker scheme is used, with EmvAidPara's CREATOR rebuilding the object
			// from the bytes that follow.
			EmvAidPara _arg0 = data.readInt() != 0 ? (EmvAidPara) EmvAidPara.CREATOR.createFromParcel(data) : null;
			onSetAIDParameterResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetCAPubkeyResponse: {
			data.enforceInterface(DESCRIPTOR);
			EmvCapk _arg0 = data.readInt() != 0 ? (EmvCapk) EmvCapk.CREATOR.createFromParcel(data) : null;
			onSetCAPubkeyResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetTRiskManageResponse: {
			data.enforceInterface(DESCRIPTOR);
			// readString can return null when a null string was sent.
			String _arg0 = data.readString();
			onSetTRiskManageResponse(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getRFErrorCode: {
			data.enforceInterface(DESCRIPTOR);
			String _result = getRFErrorCode();
			reply.writeNoException();
			// A null result is written as a null string, and the caller reads it back as null.
			reply.writeString(_result);
			return true;
		}
		default:
			// Codes not listed here go to Binder.onTransact, which handles the framework's own
			// codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
