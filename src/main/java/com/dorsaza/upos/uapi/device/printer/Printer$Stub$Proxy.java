/*
 * Client-side proxy for the printer binder interface. Each method obtains two pooled Parcels and
 * writes the interface token and its arguments. It then sends them under a fixed transaction code
 * from 1 to 10 and reads the exception status and, for int methods, the int result. The finally
 * block recycles both Parcels on every path. When transact returns false and Printer$Stub holds a
 * default implementation, the call is repeated on that object with the original arguments. The
 * order of argument writes must mirror the reads in Printer$Stub.onTransact.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class Printer$Stub$Proxy implements Printer {
    private IBinder remote;
    /**
     * Static fallback shared by all Proxy instances, written only by Printer$Stub.setDefaultImpl,
     * which accepts a single non-null value.
     */
    public static Printer sDefaultImpl;

    Printer$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Returns the same token that every method writes first and that the Stub's enforceInterface
     * checks.
     */
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.printer.Printer";
    }

    public int initPrinter() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // Falls back to the default implementation when the remote side does not handle the call
            if (this.remote.transact(1, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                // Throws here if the service wrote an exception into the reply, so only a clean
                // reply reaches readInt.
                _reply.readException();
                // The int result follows the exception header, matching the Stub's
                // writeNoException followed by writeInt.
                int _result = _reply.readInt();
                return _result;
            }
            // Reached only when transact returned false and a default is registered; its result is
            // returned in place of a remote one.
            int initPrinter = Printer$Stub.getDefaultImpl().initPrinter();
            return initPrinter;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void setConfig(Bundle bundleStyle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // Nullable Parcelable convention: a leading 1 means a Bundle follows and a 0 means
            // null, and the Stub reads this flag before building the Bundle.
            if (bundleStyle != null) {
                _data.writeInt(1);
                bundleStyle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (this.remote.transact(2, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            // The default implementation receives the caller's Bundle object itself, not one
            // rebuilt from the Parcel.
            Printer$Stub.getDefaultImpl().setConfig(bundleStyle);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int startPrint(OnPrintListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // A null listener is sent as a null binder, which the Stub's asInterface turns back
            // into null.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            if (this.remote.transact(3, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            // The default implementation receives the original listener object rather than a
            // binder proxy.
            int startPrint = Printer$Stub.getDefaultImpl().startPrint(listener);
            return startPrint;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            if (this.remote.transact(4, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int status = Printer$Stub.getDefaultImpl().getStatus();
            return status;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int appendPrnStr(String message, int fontSize, boolean lineSpaceFlag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // The arguments are written as a string, an int, and then the boolean as 1 or 0; the
            // Stub reads them in the same order and maps any nonzero int to true.
            _data.writeString(message);
            _data.writeInt(fontSize);
            _data.writeInt(lineSpaceFlag ? 1 : 0);
            if (this.remote.transact(5, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int appendPrnStr = Printer$Stub.getDefaultImpl().appendPrnStr(message, fontSize, lineSpaceFlag);
            return appendPrnStr;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int appendImage(Bitmap bmp) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // Uses the same presence flag as setConfig: a 1 followed by the Bitmap's parcel data,
            // or only a 0 for null.
            if (bmp != null) {
                _data.writeInt(1);
                bmp.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (this.remote.transact(6, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int appendImage = Printer$Stub.getDefaultImpl().appendImage(bmp);
            return appendImage;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void feedPaper(int paperType, int value) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // paperType is written before value, and the Stub passes its two reads in that order,
            // so swapping these writes would swap the arguments.
            _data.writeInt(paperType);
            _data.writeInt(value);
            if (this.remote.transact(7, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            Printer$Stub.getDefaultImpl().feedPaper(paperType, value);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void cutPaper() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // Carries only the interface token, so the reply holds just the exception status.
            if (this.remote.transact(8, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            Printer$Stub.getDefaultImpl().cutPaper();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int appendScript(String script, String scriptDomain) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // script is written first and scriptDomain second, matching the Stub's two readString
            // calls.
            _data.writeString(script);
            _data.writeString(scriptDomain);
            if (this.remote.transact(9, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int appendScript = Printer$Stub.getDefaultImpl().appendScript(script, scriptDomain);
            return appendScript;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public int setPrnTplText(String tplText) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.Printer");
            // A null tplText is accepted by writeString and arrives at the Stub's readString as
            // null.
            _data.writeString(tplText);
            if (this.remote.transact(10, _data, _reply, 0) || Printer$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int prnTplText = Printer$Stub.getDefaultImpl().setPrnTplText(tplText);
            return prnTplText;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
