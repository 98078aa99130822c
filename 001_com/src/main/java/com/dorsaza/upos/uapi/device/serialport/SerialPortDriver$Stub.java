/*
 * Takes incoming Binder calls for the serial-port driver interface, runs each through the matching
 * abstract method that a subclass implements, and writes the result into the reply parcel.
 * asInterface gives callers a SerialPortDriver: the same object inside one process, or a proxy
 * around a remote binder. Both sides must agree on the descriptor, the codes and the order of
 * values in each parcel.
 */
package com.dorsaza.upos.uapi.device.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SerialPortDriver$Stub extends Binder implements SerialPortDriver {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver";
    /**
     * Codes run 1 to 5, since FIRST_CALL_TRANSACTION is 1. Callers must send the same numbers, and
     * renumbering one misroutes calls from clients built against the old value.
     */
    static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_send = 2;
    static final int TRANSACTION_recv = 3;
    static final int TRANSACTION_disconnect = 4;
    static final int TRANSACTION_clrBuffer = 5;

    public SerialPortDriver$Stub() {
        // Registering under the descriptor lets queryLocalInterface find this object, so callers
        // in the same process skip parceling.
        attachInterface(this, "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
    }

    /**
     * A null binder gives null. A binder attached in this process is returned as is, and any other
     * binder is wrapped in a proxy that marshals each call.
     */
    public static SerialPortDriver asInterface(android.os.IBinder obj) {
        if (obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
        if ((iin != null) && ((iin instanceof SerialPortDriver)))
            return (SerialPortDriver) iin;
        return new SerialPortDriver$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            case TRANSACTION_connect: {
                // enforceInterface throws SecurityException if the token the caller wrote differs
                // from this descriptor.
                data.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                int i = connect(data.readString());
                reply.writeNoException();
                reply.writeInt(i);
                return true;
            }
            case TRANSACTION_send: {
                data.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                // Values are read in the order the caller wrote them, first the array and then the
                // int.
                byte[] arrayOfByte1 = data.createByteArray();
                int j = data.readInt();
                int i2 = send(arrayOfByte1, j);
                reply.writeNoException();
                reply.writeInt(i2);
                return true;
            }
            case TRANSACTION_recv: {
                data.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                int i3 = data.readInt();
                byte[] arrayOfByte2;
                // Only a length comes in. A negative length passes null to recv, and otherwise
                // recv gets a zeroed buffer to fill; a length of 16, for example, gives a 16-byte
                // array that goes back after the result.
                if (i3 < 0) {
                    arrayOfByte2 = null;
                } else {
                    arrayOfByte2 = new byte[i3];
                }
                int k = data.readInt();
                long l = data.readLong();
                int i4 = recv(arrayOfByte2, k, l);
                reply.writeNoException();
                reply.writeInt(i4);
                reply.writeByteArray(arrayOfByte2);
                return true;
            }
            case TRANSACTION_disconnect: {
                data.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                int n = disconnect();
                reply.writeNoException();
                reply.writeInt(n);
                return true;
            }
            case TRANSACTION_clrBuffer: {
                data.enforceInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                clrBuffer();
                reply.writeNoException();
                return true;
            }
            // A descriptor query carries no token, so nothing is enforced here.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
                return true;
            }
        }
    }
}
