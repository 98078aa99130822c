package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPlugin;
import com.dorsaza.upos.sdk.serialport.SerialPortEnum;
import com.dorsaza.upos.sdk.serialport.SerialPortManager;

/**
 * One opened serial port of SerialPortEntry, over its own SerialPortManager. Apart from open, the
 * calls report an SDK or service exception as -1 (close, read and write) or only log it (flush).
 */
public class SerialPort extends HermesPlugin {
    private static final String TAG = "SerialPort";
    private SerialPortManager mSerialPortManager;

    /**
     * Returns the service's connect result, 0 when the port is open.
     */
    public int open(SerialPortEnum port, String cfg) throws SdkException, CallServiceException {
        mSerialPortManager = new SerialPortManager();
        mSerialPortManager.init(port);
        return mSerialPortManager.connect(cfg);
    }

    public int close() {
        try {
            return mSerialPortManager.disconnect();
        } catch (SdkException e) {
            Log.e(TAG, "close failed: sdk exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "close failed: call service exception");
        }
        return -1;
    }

    public void flush() {
        try {
            mSerialPortManager.clrBuffer();
        } catch (SdkException e) {
            Log.e(TAG, "flush failed: sdk exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "flush failed: call service exception");
        }
    }

    /**
     * Returns the number of bytes received into buffer.
     */
    public int read(byte[] buffer, int len, int timeout) {
        try {
            return mSerialPortManager.recv(buffer, len, timeout);
        } catch (SdkException e) {
            Log.e(TAG, "read failed: sdk exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "read failed: call service exception");
        }
        return -1;
    }

    /**
     * Returns the number of bytes sent.
     */
    public int write(byte[] data, int len) {
        try {
            return mSerialPortManager.send(data, len);
        } catch (SdkException e) {
            Log.e(TAG, "write failed: sdk exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "write failed: call service exception");
        }
        return -1;
    }
}
