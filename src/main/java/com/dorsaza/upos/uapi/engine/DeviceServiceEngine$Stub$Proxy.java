/*
 * Forwards device service calls to the engine's binder. Each method writes the interface token and
 * its arguments into a pooled Parcel, sends it synchronously under its transaction code, rethrows
 * any exception reported in the reply, and only then reads the result. Most methods return a
 * handle to one device or card function. The reply carries a binder that the matching
 * $Stub.asInterface wraps in a proxy, or returns as the local object when it lives in this
 * process, so later calls on a handle go to that binder rather than through this one. Both Parcels
 * are recycled in finally on every path.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler$Stub;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler$Stub;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler$Stub;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler$Stub;
import com.dorsaza.upos.uapi.device.beeper.Beeper;
import com.dorsaza.upos.uapi.device.beeper.Beeper$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver$Stub;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera$Stub;
import com.dorsaza.upos.uapi.device.led.LEDDriver;
import com.dorsaza.upos.uapi.device.led.LEDDriver$Stub;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder$Stub;
import com.dorsaza.upos.uapi.device.modem.ModemDriver;
import com.dorsaza.upos.uapi.device.modem.ModemDriver$Stub;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.pinpad.PinPad$Stub;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter$Stub;
import com.dorsaza.upos.uapi.device.printer.Printer;
import com.dorsaza.upos.uapi.device.printer.Printer$Stub;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader$Stub;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader$Stub;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner$Stub;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver$Stub;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService$Stub;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.EmvHandler$Stub;
import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment;
import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment$Stub;
import com.dorsaza.upos.uapi.network.NetWorkHandler;
import com.dorsaza.upos.uapi.network.NetWorkHandler$Stub;

/**
 * Client side of DeviceServiceEngine.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class DeviceServiceEngine$Stub$Proxy implements DeviceServiceEngine {
	/**
	 * Set once by the constructor. If the service's process dies, every later transact on it
	 * throws DeadObjectException, which is a RemoteException.
	 */
	private IBinder mRemote;

	DeviceServiceEngine$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		// Returns the engine's binder itself, for example so a caller can register linkToDeath on
		// it.
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return DeviceServiceEngine$Stub.DESCRIPTOR;
	}

	@Override
	public int login(Bundle bundle, String loginParam) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// The Bundle's presence marker and body go before loginParam; the reading side has to
			// take them in that same order.
			if (bundle != null) {
				_data.writeInt(1);
				bundle.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			_data.writeString(loginParam);
			// Flags 0: the calling thread blocks until the service's onTransact returns.
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_login, _data, _reply, 0);
			_reply.readException();
			// The int is read only after readException; if the service reported an exception, it
			// is thrown and no result is read.
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void logout() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// No arguments beyond the token, and the reply carries only the exception header.
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_logout, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle getDevInfo() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getDevInfo, _data, _reply, 0);
			_reply.readException();
			// A 0 marker in the reply means the service returned null, so getDevInfo can return
			// null.
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Beeper getBeeper() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getBeeper, _data, _reply, 0);
			_reply.readException();
			// A null binder in the reply makes asInterface return null, so a caller has to expect
			// a null Beeper; the same holds for every getter that returns a handle.
			Beeper _result = Beeper$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public LEDDriver getLEDDriver() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getLEDDriver, _data, _reply, 0);
			_reply.readException();
			LEDDriver _result = LEDDriver$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Printer getPrinter() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getPrinter, _data, _reply, 0);
			_reply.readException();
			Printer _result = Printer$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public InnerScanner getInnerScanner() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getInnerScanner, _data, _reply, 0);
			_reply.readException();
			InnerScanner _result = InnerScanner$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public ModemDriver getModemDriver() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getModemDriver, _data, _reply, 0);
			_reply.readException();
			ModemDriver _result = ModemDriver$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public SerialPortDriver getSerialPortDriver(int port) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// The port number is the only argument and goes out as a plain int, with no range
			// check on this side.
			_data.writeInt(port);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getSerialPortDriver, _data, _reply, 0);
			_reply.readException();
			SerialPortDriver _result = SerialPortDriver$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public MagCardReader getMagCardReader() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getMagCardReader, _data, _reply, 0);
			_reply.readException();
			MagCardReader _result = MagCardReader$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IccCardReader getIccCardReader(int slot) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// The slot number is passed through unchanged; this side does not check whether it is
			// valid.
			_data.writeInt(slot);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getIccCardReader, _data, _reply, 0);
			_reply.readException();
			IccCardReader _result = IccCardReader$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public CPUCardHandler getCPUCardHandler(IccCardReader iccCardReader) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// A null reader is sent as a null binder. Otherwise its own binder is sent, which for
			// a reader from getIccCardReader is the service's reader object.
			_data.writeStrongBinder(iccCardReader != null ? iccCardReader.asBinder() : null);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getCPUCardHandler, _data, _reply, 0);
			_reply.readException();
			CPUCardHandler _result = CPUCardHandler$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public M1CardHandler getM1CardHandler(IccCardReader iccCardReader) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// Same reader-binder scheme as getCPUCardHandler, with the reply turned into an
			// M1CardHandler instead.
			_data.writeStrongBinder(iccCardReader != null ? iccCardReader.asBinder() : null);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getM1CardHandler, _data, _reply, 0);
			_reply.readException();
			M1CardHandler _result = M1CardHandler$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public PinPad getPinPad() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getPinPad, _data, _reply, 0);
			_reply.readException();
			PinPad _result = PinPad$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public EmvHandler getEmvHandler() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getEmvHandler, _data, _reply, 0);
			_reply.readException();
			EmvHandler _result = EmvHandler$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public NetWorkHandler getNetWorkHandler() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getNetWorkHandler, _data, _reply, 0);
			_reply.readException();
			NetWorkHandler _result = NetWorkHandler$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setSystemClock(String dateTime) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// The string is sent exactly as given; this side does not check or parse its format.
			_data.writeString(dateTime);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_setSystemClock, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setIMEStatus(int enable) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// Sent as a raw int and not turned into 0 or 1, so the service sees exactly the value
			// passed.
			_data.writeInt(enable);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_setIMEStatus, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void installApp(String filePath, String AppName, String extra) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// Three strings in a fixed order: filePath, AppName, then extra. Swapping two of them
			// would still compile.
			_data.writeString(filePath);
			_data.writeString(AppName);
			_data.writeString(extra);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_installApp, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle authDevice(String authData) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			_data.writeString(authData);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_authDevice, _data, _reply, 0);
			_reply.readException();
			// As with getDevInfo, a 0 marker gives a null Bundle.
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public CashBoxDriver getCashBoxDriver() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getCashBoxDriver, _data, _reply, 0);
			_reply.readException();
			CashBoxDriver _result = CashBoxDriver$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IndustryCardHandler getIndustryCardHandler(IccCardReader iccCardReader) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// Same reader-binder scheme as getCPUCardHandler, with the reply turned into an
			// IndustryCardHandler.
			_data.writeStrongBinder(iccCardReader != null ? iccCardReader.asBinder() : null);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getIndustryCardHandler, _data, _reply, 0);
			_reply.readException();
			IndustryCardHandler _result = IndustryCardHandler$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void uninstallApp(String packageName, OnUninstallAppListener onUninstallAppListener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			_data.writeString(packageName);
			// The listener goes out as its binder so the service can call back into this process
			// later; a null listener is sent as a null binder.
			_data.writeStrongBinder(onUninstallAppListener != null ? onUninstallAppListener.asBinder() : null);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_uninstallApp, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setLanguageType(int type, int language) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// type is written before language; both are plain ints, so mixing them up is not
			// caught here.
			_data.writeInt(type);
			_data.writeInt(language);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_setLanguageType, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public WiFiProbeService getWiFiProbe() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getWiFiProbe, _data, _reply, 0);
			_reply.readException();
			// Same reply handling as the other handle getters: a null binder gives a null
			// WiFiProbeService.
			WiFiProbeService _result = WiFiProbeService$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle getDevDetail() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getDevDetail, _data, _reply, 0);
			_reply.readException();
			// A 0 marker gives a null Bundle, as in getDevInfo.
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public LogRecorder getLogRecorder() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getLogRecorder, _data, _reply, 0);
			_reply.readException();
			LogRecorder _result = LogRecorder$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public M0CardHandler getM0CardHandler(IccCardReader iccCardReader) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// Same reader-binder scheme as getCPUCardHandler, with the reply turned into an
			// M0CardHandler.
			_data.writeStrongBinder(iccCardReader != null ? iccCardReader.asBinder() : null);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getM0CardHandler, _data, _reply, 0);
			_reply.readException();
			M0CardHandler _result = M0CardHandler$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void resetSystemSecret() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// No arguments and no result; only an exception in the reply reaches the caller.
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_resetSystemSecret, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setChargeDisplayMode(boolean enable) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// The boolean goes out as 1 or 0.
			_data.writeInt(enable ? 1 : 0);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_setChargeDisplayMode, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public ExternalEquipment getExternalEquipment() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getExternalEquipment, _data, _reply, 0);
			_reply.readException();
			ExternalEquipment _result = ExternalEquipment$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public MultipleAppPrinter getMultipleAppPrinter() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getMultipleAppPrinter, _data, _reply, 0);
			_reply.readException();
			MultipleAppPrinter _result = MultipleAppPrinter$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int getFinancialCardNo(OnGetFinancialCardNoListener getFinancialCardNoListener, Bundle bundle) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// Here the listener's binder comes first and the Bundle second, the reverse of
			// installAppEx; each order has to match what the service reads for that code.
			_data.writeStrongBinder(getFinancialCardNoListener != null ? getFinancialCardNoListener.asBinder() : null);
			if (bundle != null) {
				_data.writeInt(1);
				bundle.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getFinancialCardNo, _data, _reply, 0);
			_reply.readException();
			// The int result is the only value read back from the reply; the listener is simply
			// passed along with the request.
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setWhiteList(int type, String[] list) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			_data.writeInt(type);
			// writeStringArray writes -1 for a null array; otherwise it writes the length followed
			// by each string.
			_data.writeStringArray(list);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_setWhiteList, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String[] getWhiteList() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getWhiteList, _data, _reply, 0);
			_reply.readException();
			// createStringArray returns null when the reply holds length -1, so getWhiteList can
			// return null as well as an empty array.
			String[] _result = _reply.createStringArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public FaceCamera getFaceCamera() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getFaceCamera, _data, _reply, 0);
			_reply.readException();
			FaceCamera _result = FaceCamera$Stub.asInterface(_reply.readStrongBinder());
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String[] getUAPIStatistic() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_getUAPIStatistic, _data, _reply, 0);
			_reply.readException();
			// As in getWhiteList, a -1 length in the reply gives null.
			String[] _result = _reply.createStringArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void installAppEx(Bundle bundle, OnInstallAppListener onInstallAppListener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DeviceServiceEngine$Stub.DESCRIPTOR);
			// The Bundle and its marker go first and the listener's binder second, which is the
			// reverse of getFinancialCardNo.
			if (bundle != null) {
				_data.writeInt(1);
				bundle.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// A null listener is sent as a null binder, so the service receives no object to call
			// back on.
			_data.writeStrongBinder(onInstallAppListener != null ? onInstallAppListener.asBinder() : null);
			mRemote.transact(DeviceServiceEngine$Stub.TRANSACTION_installAppEx, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
