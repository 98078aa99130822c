/*
 * Modem operations are forwarded to action objects. Each public method first requires the
 * MainAction singleton to exist and be in the LOGINED state. Every method except initModem also
 * requires that initModem has succeeded on this same instance. Arguments are then checked, a
 * matching action is built and executed, and any result is read back with getRet and a cast. The
 * only state is the per-instance inited flag, so initModem must be called before every other
 * method.
 */
package com.dorsaza.upos.sdk.modem;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.modem.ClrBufferAction;
import com.dorsaza.upos.sdk.action.modem.ConnectAction;
import com.dorsaza.upos.sdk.action.modem.DisconnectAction;
import com.dorsaza.upos.sdk.action.modem.InitModemAction;
import com.dorsaza.upos.sdk.action.modem.IsConnectedAction;
import com.dorsaza.upos.sdk.action.modem.RecvAction;
import com.dorsaza.upos.sdk.action.modem.SendAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * MODEM相关操作
 */
public class ModemManager implements CardReaderBase {

    private static final String TAG = "ModemManager";
    /**
     * Set to true only after InitModemAction.execute returns normally. Nothing in this class sets
     * it back to false, so disconnect leaves it true.
     */
    private boolean inited = false;

    public ModemManager() {
        super();
    }


    /**
     * 初始化MODEM<br>
     * Initialization Modem
     *
     * @param extend 扩展初始化参数<br>
     *               Extended initialization parameter
     * @throws SdkException
     */
    public void initModem(Bundle extend) throws SdkException, CallServiceException {
        // This guard fails if the singleton is missing or its state is anything other than
        // LOGINED. The same check opens every method here.
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager initModem");

            // The status is logged only when the instance exists, meaning the failure came from
            // the state and not from a missing instance.
            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        InitModemAction action = new InitModemAction(extend);
        action.execute(null);
        // The flag is set after execute, so if execute throws CallServiceException the flag stays
        // false and later calls keep failing the inited check.
        inited = true;
    }

    /**
     * 判断MODEM是否已连接
     * Judges whether the Modem is connected
     *
     * @return MODEM连接状态<br>
     * Modem connection status
     * @throws SdkException 异常
     */
    public boolean isConnected() throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager isConnected");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // The check is per instance, so a newly constructed ModemManager rejects calls until its
        // own initModem succeeds.
        if (!inited) {
            Log.e(TAG, "Modem is not inited");
            throw new SdkException();
        }

        IsConnectedAction action = new IsConnectedAction();
        action.execute(null);

        // The connection state comes from the action's result after execute, and the cast assumes
        // the action stored a Boolean there.
        return (Boolean) action.getRet();
    }

    /**
     * 断开MODEM连接.<br>
     * Disconnect the Modem
     *
     * @throws SdkException
     */
    public void disconnect() throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager disconnect");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (!inited) {
            Log.e(TAG, "Modem is not inited");
            throw new SdkException();
        }

        // Disconnecting does not clear inited, so connect can be called again without calling
        // initModem.
        DisconnectAction action = new DisconnectAction();
        action.execute(null);
    }

    /**
     * 清通讯线路<br>
     * Clear communication line
     *
     * @throws SdkException SDK异常
     */
    public void clrBuffer() throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager clrBuffer");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (!inited) {
            Log.e(TAG, "Modem is not inited");
            throw new SdkException();
        }

        ClrBufferAction action = new ClrBufferAction();
        action.execute(null);
    }

    /**
     * 发送数据<br>
     * Send message
     *
     * @param outData 要发送的数据<br>
     *                Data to be sent
     * @return 0：成功，负数：错误码<br/>
     * 0: success, negative number: error code
     * @throws SdkException
     */
    public int send(byte[] outData) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager send");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (!inited) {
            Log.e(TAG, "Modem is not inited");
            throw new SdkException();
        }

        // Only null is rejected here; a zero-length array is passed on to SendAction.
        if (outData == null) {
            throw new SdkException();
        }

        SendAction action = new SendAction(outData);
        action.execute(null);

        return (Integer) action.getRet();
    }

    /**
     * 接收数据<br>
     * Receive data
     *
     * @param inData 接收数据的缓存区<br>
     *               Buffer that receives the data
     * @return 返回接收数据的长度，负数为错误码<br>
     * Return length of received data, negative numbers are error codes
     * @throws SdkException
     */
    public int recv(byte[] inData) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager recv");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (!inited) {
            Log.e(TAG, "Modem is not inited");
            throw new SdkException();
        }

        // inData is the buffer the action fills. A null buffer is rejected, but a zero-length one
        // passes.
        if (inData == null) {
            throw new SdkException();
        }

        RecvAction action = new RecvAction(inData);
        action.execute(null);

        return (Integer) action.getRet();
    }

    /**
     * MODEM拨好连接<br>
     * Dial MODEM connections
     *
     * @param param    拔号参数<br>
     *                 Dial parameters
     * @param listener 拔号回调<br>
     *                 Dial callback
     * @throws SdkException
     */
    public void connect(DialParamEntity param, OnModemDialListener listener) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in ModemManager connect");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (!inited) {
            Log.e(TAG, "Modem is not inited");
            throw new SdkException();
        }

        // Param and listener must be non-null, and phone number 1 must be set. The outline number
        // is required only when isNeedOutLine is true. For example, isNeedOutLine false with a
        // null outline number passes this check.
        if (param == null || listener == null || param.getPhoneNumber1() == null ||
                (param.isNeedOutLine() && param.getOutLineNumber() == null)) {
            Log.e(TAG, "dialParam is " + param + ", listener is " + listener);
            throw new SdkException();
        }

        // The listener is wrapped in ModemDialCallback and handed to ConnectAction. connect
        // returns nothing, so the dial outcome reaches the caller only through that callback.
        ModemDialCallback cb = new ModemDialCallback(listener);
        ConnectAction action = new ConnectAction(param, cb);
        action.execute(null);
    }

}
