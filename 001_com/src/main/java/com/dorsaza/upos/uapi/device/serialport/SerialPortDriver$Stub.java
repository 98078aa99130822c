package com.dorsaza.upos.uapi.device.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SerialPortDriver$Stub extends Binder implements SerialPortDriver {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver";
    /**
     * The codes run 1 through 5 in method order, and the proxy must use the same numbers.
     */
    static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_send = 2;
    static final int TRANSACTION_recv = 3;
    static final int TRANSACTION_disconnect = 4;
    static final int TRANSACTION_clrBuffer = 5;

    public SerialPortDriver$Stub() {
        attachInterface(this, "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
    }

    public static SerialPortDriver asInterface(android.os.IBinder paramIBinder) {
        if (paramIBinder == null)
            return null;
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
        if ((localIInterface != null) && ((localIInterface instanceof SerialPortDriver)))
            return (SerialPortDriver) localIInterface;
        return new SerialPortDriver$Stub$Proxy(paramIBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException {
        switch (paramInt1) {
            default:
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            case TRANSACTION_connect: {
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                // connect can receive null if the caller wrote a null string.
                int i = connect(paramParcel1.readString());
                paramParcel2.writeNoException();
                paramParcel2.writeInt(i);
                return true;
            }
            case TRANSACTION_send: {
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                // send works on a copy of the caller's bytes. Changes made to it never reach the
                // caller.
                byte[] arrayOfByte1 = paramParcel1.createByteArray();
                int j = paramParcel1.readInt();
                int i2 = send(arrayOfByte1, j);
                paramParcel2.writeNoException();
                paramParcel2.writeInt(i2);
                return true;
            }
            case TRANSACTION_recv: {
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                // Only the buffer length is sent, not its contents. recv gets a new zero-filled
                // array of that size, or null when the length is negative.
                int i3 = paramParcel1.readInt();
                byte[] arrayOfByte2;
                if (i3 < 0) {
                    arrayOfByte2 = null;
                } else {
                    arrayOfByte2 = new byte[i3];
                }
                // The offset and then the timeout follow the length, in this order.
                int k = paramParcel1.readInt();
                long l = paramParcel1.readLong();
                int i4 = recv(arrayOfByte2, k, l);
                paramParcel2.writeNoException();
                paramParcel2.writeInt(i4);
                // The return value is written first and the filled buffer second. The caller must
                // read them in that order to copy the received bytes back.
                paramParcel2.writeByteArray(arrayOfByte2);
                return true;
            }
            case TRANSACTION_disconnect: {
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                int n = disconnect();
                paramParcel2.writeNoException();
                paramParcel2.writeInt(n);
                return true;
            }
            case TRANSACTION_clrBuffer: {
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                clrBuffer();
                paramParcel2.writeNoException();
                return true;
            }
            case INTERFACE_TRANSACTION: {
                paramParcel2.writeString("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                return true;
            }
        }
    }
}
