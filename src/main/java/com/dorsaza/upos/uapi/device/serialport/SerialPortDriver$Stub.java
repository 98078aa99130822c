/*
 * Server-side base for SerialPortDriver: a concrete subclass implements the five operations and is
 * handed out as a Binder. onTransact unpacks each incoming Parcel by transaction code, calls the
 * matching method on this object, then writes a no-exception marker followed by any result.
 * asInterface serves clients going the other way. It returns the local object when the Binder
 * lives in the same process, and otherwise wraps the IBinder in SerialPortDriver$Stub$Proxy.
 * setDefaultImpl and getDefaultImpl manage the fallback object the proxy uses when a transaction
 * is not handled.
 */
package com.dorsaza.upos.uapi.device.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SerialPortDriver$Stub extends Binder implements SerialPortDriver
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver";
    /**
     * Codes 1 to 5 must stay in step with the literal codes SerialPortDriver$Stub$Proxy passes to
     * transact, because onTransact matches on these values.
     */
    static final int TRANSACTION_connect = 1;
    static final int TRANSACTION_send = 2;
    static final int TRANSACTION_recv = 3;
    static final int TRANSACTION_disconnect = 4;
    static final int TRANSACTION_clrBuffer = 5;
    
    public SerialPortDriver$Stub() {
        // Registers this object under the descriptor so that queryLocalInterface on it returns the
        // object itself.
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
    }
    
    public static SerialPortDriver asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A non-null local interface of the right type means the Binder is in this process. Calls
        // then go straight to the object without marshalling.
        final IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
        if (iin != null && iin instanceof SerialPortDriver) {
            return (SerialPortDriver)iin;
        }
        return new SerialPortDriver$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver";
        switch (code) {
            // Answers the framework's descriptor query without checking a token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 1: {
                // enforceInterface throws SecurityException when the request's leading token is
                // not this descriptor.
                data.enforceInterface(descriptor);
                final int connect = this.connect(data.readString());
                reply.writeNoException();
                reply.writeInt(connect);
                return true;
            }
            case 2: {
                data.enforceInterface(descriptor);
                // Java evaluates arguments left to right, so the array is read before the length,
                // matching the proxy's write order.
                final int send = this.send(data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeInt(send);
                return true;
            }
            case 3: {
                data.enforceInterface(descriptor);
                final int bufferLength = data.readInt();
                byte[] buffer;
                // A negative size, which the proxy sends for a null buffer, gives null. Otherwise
                // a zeroed array of the sent size is made for recv to fill.
                if (bufferLength < 0) {
                    buffer = null;
                }
                else {
                    buffer = new byte[bufferLength];
                }
                final int recv = this.recv(buffer, data.readInt(), data.readLong());
                reply.writeNoException();
                reply.writeInt(recv);
                // The filled array goes after the result so the proxy can copy it into the
                // caller's buffer.
                reply.writeByteArray(buffer);
                return true;
            }
            case 4: {
                data.enforceInterface(descriptor);
                final int disconnect = this.disconnect();
                reply.writeNoException();
                reply.writeInt(disconnect);
                return true;
            }
            case 5: {
                data.enforceInterface(descriptor);
                this.clrBuffer();
                reply.writeNoException();
                return true;
            }
            default: {
                // Any other code falls through to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
    
    public static boolean setDefaultImpl(final SerialPortDriver serialPortDriver) {
        // Only the first non-null value is kept; later calls return false and leave it in place.
        if (SerialPortDriver$Stub$Proxy.sDefaultImpl == null && serialPortDriver != null) {
            SerialPortDriver$Stub$Proxy.sDefaultImpl = serialPortDriver;
            return true;
        }
        return false;
    }
    
    public static SerialPortDriver getDefaultImpl() {
        return SerialPortDriver$Stub$Proxy.sDefaultImpl;
    }
}
