/*
 * Receives binder calls for a point-of-sale device service and turns each one into a call on an
 * abstract method that a subclass implements. Every numbered case checks the interface token,
 * reads the arguments in the order the proxy wrote them, calls the method, and writes a
 * no-exception marker followed by any result. Device and card accessors return sub-service objects
 * as binders, so the caller gets further remote interfaces. The card-handler calls take a card
 * reader binder back in as their argument. Bundles travel behind an int presence flag, and
 * listeners arrive as binders to call back into the caller.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler;
import com.dorsaza.upos.uapi.device.beeper.Beeper;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.led.LEDDriver;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;
import com.dorsaza.upos.uapi.device.modem.ModemDriver;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter;
import com.dorsaza.upos.uapi.device.printer.Printer;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader$Stub;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment;
import com.dorsaza.upos.uapi.network.NetWorkHandler;

/**
 * Service side of DeviceServiceEngine.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class DeviceServiceEngine$Stub extends Binder implements DeviceServiceEngine {
	/**
	 * Interface token shared with the proxy. attachInterface registers it, each case's
	 * enforceInterface checks it at the head of the request, and INTERFACE_TRANSACTION returns it.
	 * A proxy that writes a different string makes enforceInterface throw SecurityException before
	 * any argument is read.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.engine.DeviceServiceEngine";
	/**
	 * Codes start at 1, which is Binder.FIRST_CALL_TRANSACTION, and must equal the proxy's codes
	 * one for one. Renumbering or reordering on one side alone sends a call to the wrong method
	 * with misread arguments.
	 */
	static final int TRANSACTION_login = 1;
	static final int TRANSACTION_logout = 2;
	static final int TRANSACTION_getDevInfo = 3;
	static final int TRANSACTION_getBeeper = 4;
	static final int TRANSACTION_getLEDDriver = 5;
	static final int TRANSACTION_getPrinter = 6;
	static final int TRANSACTION_getInnerScanner = 7;
	static final int TRANSACTION_getModemDriver = 8;
	static final int TRANSACTION_getSerialPortDriver = 9;
	static final int TRANSACTION_getMagCardReader = 10;
	static final int TRANSACTION_getIccCardReader = 11;
	static final int TRANSACTION_getCPUCardHandler = 12;
	static final int TRANSACTION_getM1CardHandler = 13;
	static final int TRANSACTION_getPinPad = 14;
	static final int TRANSACTION_getEmvHandler = 15;
	static final int TRANSACTION_getNetWorkHandler = 16;
	static final int TRANSACTION_setSystemClock = 17;
	static final int TRANSACTION_setIMEStatus = 18;
	static final int TRANSACTION_installApp = 19;
	static final int TRANSACTION_authDevice = 20;
	static final int TRANSACTION_getCashBoxDriver = 21;
	static final int TRANSACTION_getIndustryCardHandler = 22;
	static final int TRANSACTION_uninstallApp = 23;
	static final int TRANSACTION_setLanguageType = 24;
	static final int TRANSACTION_getWiFiProbe = 25;
	static final int TRANSACTION_getDevDetail = 26;
	static final int TRANSACTION_getLogRecorder = 27;
	static final int TRANSACTION_getM0CardHandler = 28;
	static final int TRANSACTION_resetSystemSecret = 29;
	static final int TRANSACTION_setChargeDisplayMode = 30;
	static final int TRANSACTION_getExternalEquipment = 31;
	static final int TRANSACTION_getMultipleAppPrinter = 32;
	static final int TRANSACTION_getFinancialCardNo = 33;
	static final int TRANSACTION_setWhiteList = 34;
	static final int TRANSACTION_getWhiteList = 35;
	static final int TRANSACTION_getFaceCamera = 36;
	static final int TRANSACTION_getUAPIStatistic = 37;
	static final int TRANSACTION_installAppEx = 38;

	public DeviceServiceEngine$Stub() {
		// Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
		// asInterface relies on to skip the proxy for callers in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives null. A binder that is this same local object gives it back directly,
	 * with no parceling. Any other binder is wrapped in a proxy that sends each call through
	 * transact.
	 */
	public static DeviceServiceEngine asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Returns non-null only when the binder is a local object that attached this descriptor.
		// For a remote binder it is null, so control falls through to building a proxy.
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof DeviceServiceEngine) {
			return (DeviceServiceEngine) iin;
		}
		return new DeviceServiceEngine$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		// Returning the stub itself is what lets a reply's writeStrongBinder hand this object to
		// another process.
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Each handled case returns true to tell the binder framework the reply is filled in.
		// Codes not listed go to the superclass.
		switch (code) {
		// System query for the descriptor. It carries no token to check, so enforceInterface is
		// skipped here.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_login: {
			// enforceInterface consumes the token at the front of the parcel, so it must come
			// before any argument read or every later read would be shifted.
			data.enforceInterface(DESCRIPTOR);
			// Leading int 0 means the Bundle was null and nothing else was written for it. Any
			// nonzero value means a Bundle follows. For example, if the proxy writes 0 then a
			// string, _arg0 is null and readString reads that string next.
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			String _arg1 = data.readString();
			int _result = login(_arg0, _arg1);
			// The no-exception marker goes first, then the int result, matching the order in which
			// the proxy reads the reply.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_logout: {
			data.enforceInterface(DESCRIPTOR);
			logout();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getDevInfo: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _result = getDevInfo();
			reply.writeNoException();
			// A null Bundle is sent as a lone 0. A non-null one is sent as 1 followed by its
			// contents, and the flag tells the Bundle it is being written as a return value.
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getBeeper: {
			data.enforceInterface(DESCRIPTOR);
			Beeper _result = getBeeper();
			reply.writeNoException();
			// A null device is sent as a null binder, so the caller gets null rather than an empty
			// interface.
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getLEDDriver: {
			data.enforceInterface(DESCRIPTOR);
			LEDDriver _result = getLEDDriver();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getPrinter: {
			data.enforceInterface(DESCRIPTOR);
			Printer _result = getPrinter();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getInnerScanner: {
			data.enforceInterface(DESCRIPTOR);
			InnerScanner _result = getInnerScanner();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getModemDriver: {
			data.enforceInterface(DESCRIPTOR);
			ModemDriver _result = getModemDriver();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getSerialPortDriver: {
			data.enforceInterface(DESCRIPTOR);
			// The int is read and passed through unchanged. Nothing in this stub limits its range.
			int _arg0 = data.readInt();
			SerialPortDriver _result = getSerialPortDriver(_arg0);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getMagCardReader: {
			data.enforceInterface(DESCRIPTOR);
			MagCardReader _result = getMagCardReader();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getIccCardReader: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			IccCardReader _result = getIccCardReader(_arg0);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getCPUCardHandler: {
			data.enforceInterface(DESCRIPTOR);
			// The reader arrives as a binder, normally one this service handed out through
			// getIccCardReader. When that binder returns to its own process, asInterface yields
			// the local reader object rather than a proxy.
			IccCardReader _arg0 = IccCardReader$Stub.asInterface(data.readStrongBinder());
			CPUCardHandler _result = getCPUCardHandler(_arg0);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getM1CardHandler: {
			data.enforceInterface(DESCRIPTOR);
			IccCardReader _arg0 = IccCardReader$Stub.asInterface(data.readStrongBinder());
			M1CardHandler _result = getM1CardHandler(_arg0);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getPinPad: {
			data.enforceInterface(DESCRIPTOR);
			PinPad _result = getPinPad();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getEmvHandler: {
			data.enforceInterface(DESCRIPTOR);
			EmvHandler _result = getEmvHandler();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getNetWorkHandler: {
			data.enforceInterface(DESCRIPTOR);
			NetWorkHandler _result = getNetWorkHandler();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_setSystemClock: {
			data.enforceInterface(DESCRIPTOR);
			// The clock value travels as a plain string. Its format is whatever setSystemClock
			// accepts.
			String _arg0 = data.readString();
			setSystemClock(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setIMEStatus: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			setIMEStatus(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_installApp: {
			data.enforceInterface(DESCRIPTOR);
			// The three strings are read in the order the proxy wrote them. Swapping reads on
			// either side swaps the arguments silently, because all three have the same type.
			String _arg0 = data.readString();
			String _arg1 = data.readString();
			String _arg2 = data.readString();
			installApp(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_authDevice: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			// Same Bundle encoding as getDevInfo: 1 followed by contents, or a lone 0 for null.
			Bundle _result = authDevice(_arg0);
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getCashBoxDriver: {
			data.enforceInterface(DESCRIPTOR);
			CashBoxDriver _result = getCashBoxDriver();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getIndustryCardHandler: {
			data.enforceInterface(DESCRIPTOR);
			IccCardReader _arg0 = IccCardReader$Stub.asInterface(data.readStrongBinder());
			IndustryCardHandler _result = getIndustryCardHandler(_arg0);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_uninstallApp: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			// The listener is a binder from the caller. Calls on it go back across to the caller's
			// process, so the uninstall outcome can be reported after this transaction has
			// returned.
			OnUninstallAppListener _arg1 = OnUninstallAppListener$Stub.asInterface(data.readStrongBinder());
			uninstallApp(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setLanguageType: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			// Both ints are read in argument order, and the int result is written after the
			// no-exception marker.
			int _result = setLanguageType(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getWiFiProbe: {
			data.enforceInterface(DESCRIPTOR);
			WiFiProbeService _result = getWiFiProbe();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getDevDetail: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _result = getDevDetail();
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getLogRecorder: {
			data.enforceInterface(DESCRIPTOR);
			LogRecorder _result = getLogRecorder();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getM0CardHandler: {
			data.enforceInterface(DESCRIPTOR);
			IccCardReader _arg0 = IccCardReader$Stub.asInterface(data.readStrongBinder());
			M0CardHandler _result = getM0CardHandler(_arg0);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_resetSystemSecret: {
			data.enforceInterface(DESCRIPTOR);
			resetSystemSecret();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setChargeDisplayMode: {
			data.enforceInterface(DESCRIPTOR);
			// A boolean crosses the parcel as an int. Any nonzero value becomes true.
			boolean _arg0 = data.readInt() != 0;
			setChargeDisplayMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getExternalEquipment: {
			data.enforceInterface(DESCRIPTOR);
			ExternalEquipment _result = getExternalEquipment();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getMultipleAppPrinter: {
			data.enforceInterface(DESCRIPTOR);
			MultipleAppPrinter _result = getMultipleAppPrinter();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getFinancialCardNo: {
			data.enforceInterface(DESCRIPTOR);
			// Argument order on the wire is listener binder first, then the flagged Bundle. The
			// proxy must write them in this same order.
			OnGetFinancialCardNoListener _arg0 = OnGetFinancialCardNoListener$Stub.asInterface(data.readStrongBinder());
			Bundle _arg1 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = getFinancialCardNo(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_setWhiteList: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			// createStringArray rebuilds the array from a length prefix. A negative length, which
			// is how writeStringArray encodes null, yields null.
			String[] _arg1 = data.createStringArray();
			int _result = setWhiteList(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getWhiteList: {
			data.enforceInterface(DESCRIPTOR);
			String[] _result = getWhiteList();
			reply.writeNoException();
			// writeStringArray writes a length of -1 for a null array, so a null result reaches
			// the caller as null rather than as an empty array.
			reply.writeStringArray(_result);
			return true;
		}
		case TRANSACTION_getFaceCamera: {
			data.enforceInterface(DESCRIPTOR);
			FaceCamera _result = getFaceCamera();
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			return true;
		}
		case TRANSACTION_getUAPIStatistic: {
			data.enforceInterface(DESCRIPTOR);
			String[] _result = getUAPIStatistic();
			reply.writeNoException();
			reply.writeStringArray(_result);
			return true;
		}
		case TRANSACTION_installAppEx: {
			data.enforceInterface(DESCRIPTOR);
			// Unlike getFinancialCardNo, here the Bundle comes before the listener. Each case has
			// to mirror its own proxy method's write order.
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			OnInstallAppListener _arg1 = OnInstallAppListener$Stub.asInterface(data.readStrongBinder());
			installAppEx(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		default:
			// Binder.onTransact handles the framework's own codes and returns false for anything
			// else, which the caller sees as an unknown transaction.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
