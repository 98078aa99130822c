/*
 * Drives one serial port through the device service. init records which port to use, and each of
 * connect, send, recv, clrBuffer and disconnect builds the matching Action with that port number
 * and runs execute(null); all of them except clrBuffer return the action's integer result. State
 * is per instance: mSerialNo starts at -1 and only init sets it, so every other method throws
 * SdkException until init has run. Every method, init included, also requires the shared
 * MainAction to exist with status LOGINED, so the device service login must come before any serial
 * call.
 */
package com.dorsaza.upos.sdk.serialport;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.serialport.ClrBufferAction;
import com.dorsaza.upos.sdk.action.serialport.ConnectAction;
import com.dorsaza.upos.sdk.action.serialport.DisconnectAction;
import com.dorsaza.upos.sdk.action.serialport.RecvAction;
import com.dorsaza.upos.sdk.action.serialport.SendAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * 
 * com.dorsaza.upos.sdk.serialport.SerialPortManager 串口管理
 * 
 */
public class SerialPortManager implements SDKInterface {

    /**
     * 日志TAG
     */
    public static final String TAG = "SerialPortManager";

    // 串口编号 init时设置对应串口编号，之后所有函数操作对应该串口
    private int mSerialNo = -1;

    /**
     * 串口初始化 init只负责初始化串口编号，暂不做其他工作，须在connect之前调用
     * [@param] serialNo  -打开的串口编号详见 [@see] SerialPortEnum.
     * @throws SdkException
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#connect
     */
    public void init(SerialPortEnum serialNo) throws SdkException {
        // The condition holds only when getAction() is non-null and its status is LOGINED.
        // Otherwise the else branch logs the action and its status and throws. Every method below
        // opens with the same test.
        if (null != MainAction.getAction() &&
                (null == MainAction.getAction() || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
            // A null serialNo is rejected without logging, and only once the login test has
            // passed.
            if (null == serialNo) {
                throw new SdkException();
            }
            // init only records the number; no port is opened until connect. Calling init again
            // switches every later call to the new port.
            mSerialNo = serialNo.toInt();
            Log.e(TAG, "open mSerialNo：" + mSerialNo);
        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in SerialPortManager init");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
    }

    /**
     * 串口连接
     * 
     * [@param] cfg -开此串口的配置 详见 [@see]SerialPortCfgBaudrateEnum.
     * @return 服务返回的连接结果
     * @throws SdkException
     * 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#init 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#send
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#recv
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#disconnect 
     * [@see] com.dorsaza.upos.sdk.exception.CallServiceException
     */
    public int connect(String cfg) throws SdkException, CallServiceException {
        if (null != MainAction.getAction() &&
                (null == MainAction.getAction() || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
            // Only the init step is enforced here; cfg is passed on unchecked, including null.
            if (mSerialNo == -1) {
                throw new SdkException();
            }
            Action action = new ConnectAction(cfg, mSerialNo);
            action.execute(null);
            return ((Integer) action.getRet()).intValue();
        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in SerialPortManager connect");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }

    }

    /**
     * 串口发送
     * 
     * [@param] data-待发送数据 dataLen-发送数据长度
     * @return 服务返回的发送结果
     * @throws SdkException
     * 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#init 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#connect 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#recv
     * [@see] com.dorsaza.upos.sdk.exception.CallServiceException
     */
    public int send(byte[] data, int dataLen) throws CallServiceException, SdkException {
        if (null != MainAction.getAction() &&
                (null == MainAction.getAction() || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
            // dataLen must lie in 0..data.length: with a 10-byte array, dataLen 12 is rejected,
            // while 0 and 10 pass. Nothing here checks that connect was called first.
            if (mSerialNo == -1 || data == null || dataLen < 0 || data.length < dataLen) {
                throw new SdkException();
            }
            Action action = new SendAction(data, dataLen, mSerialNo);
            action.execute(null);
            return ((Integer) action.getRet()).intValue();
        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in SerialPortManager send");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }

    }

    /**
     * 串口接收 
     * 
     * [@param]buffer -接收区指针
     * recvLen-接收数据缓冲区期望接收的长度
     * timeout-超时时间
     * @return 服务返回的接收结果
     * @throws SdkException
     * 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#init 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#connect
     * [@see] com.dorsaza.upos.sdk.exception.CallServiceException
     */
    public int recv(byte[] buffer, int recvLen, long timeout)
            throws SdkException, CallServiceException {
        if (null != MainAction.getAction() &&
                (null == MainAction.getAction() || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
            // recvLen is bounded like dataLen in send, so the buffer is at least recvLen bytes
            // long. timeout is not validated and reaches RecvAction unchanged.
            if (mSerialNo == -1 || buffer == null || recvLen < 0 || buffer.length < recvLen) {
                throw new SdkException();
            }
            Action action = new RecvAction(buffer, recvLen, timeout, mSerialNo);
            action.execute(null);
            return ((Integer) action.getRet()).intValue();
        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in SerialPortManager recv");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }

    }

    /**
     * 断开串口连接
     * @return 服务返回的断开结果
     * 
     * [@throws] 
     * SdkException
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#init 
     * [@see] com.dorsaza.upos.sdk.serialport.SerialPortManager#connect
     * [@see] com.dorsaza.upos.sdk.exception.CallServiceException
     */
    public int disconnect() throws SdkException, CallServiceException {
        if (null != MainAction.getAction() &&
                (null == MainAction.getAction() || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
            if (mSerialNo == -1) {
                throw new SdkException();
            }
            // mSerialNo is kept after disconnecting, so connect can be called again on the same
            // port without another init.
            Action action = new DisconnectAction(mSerialNo);
            action.execute(null);
            return ((Integer) action.getRet()).intValue();
        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in SerialPortManager disconnect");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
    }

    /**
     * 清空串口接收缓冲区
     * 
     * @throws SdkException
     * @throws CallServiceException
     */
    public void clrBuffer() throws SdkException, CallServiceException {
        if (null != MainAction.getAction() &&
                (null == MainAction.getAction() || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
            if (mSerialNo == -1) {
                throw new SdkException();
            }
            // Unlike the other calls, clrBuffer returns nothing and does not read the action's
            // result.
            Action action = new ClrBufferAction(mSerialNo);
            action.execute(null);
        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in SerialPortManager clrBuffer");
            if (null != MainAction.getAction()) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
    }
}
