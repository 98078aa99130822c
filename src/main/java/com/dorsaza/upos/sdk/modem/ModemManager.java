/*
 * Exposes the modem through blocking calls that each build one modem Action and execute it; for
 * queries and transfers it then unboxes the action's result. Every method first requires the
 * shared MainAction to exist with LOGINED status, and otherwise throws SdkException. initModem
 * must succeed once on this instance before any other method is allowed; mInited records that, and
 * nothing here clears it. Dial results arrive asynchronously through a listener, which connect
 * re-routes onto the main thread.
 */
package com.dorsaza.upos.sdk.modem;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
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
 * 拨号管理类
 * 
 * 
 */
public class ModemManager implements SDKInterface {
	private static final String TAG = "ModemManager";

	/**
	 * Per-instance flag, set only after InitModemAction executes without throwing, so a failed
	 * init leaves every other method rejecting with SdkException; disconnect does not reset it.
	 */
	private boolean mInited = false;

	/**
	 * 拨号模块初始化
	 * 
	 * @param config
	 *            参数
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void initModem(Bundle config) throws SdkException,
			CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager initModem");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		// The config Bundle goes to the action as given; this method neither null-checks it nor
		// inspects its keys.
		Action ac = new InitModemAction(config);
		ac.execute(null);

		// Reached only when execute returned normally; an exception from it skips this line and
		// leaves the modem uninitialised.
		this.mInited = true;
	}

	/**
	 * 是否已连接
	 * 
	 * @return
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public boolean isConnected() throws SdkException, CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager isConnected");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		if (!this.mInited) {
			Log.e(TAG, "Modem is not inited");
			throw new SdkException();
		}

		Action ac = new IsConnectedAction();
		ac.execute(null);

		// getRet returns an Object, so the result is cast to Boolean and unboxed to the primitive
		// the caller receives.
		return ((Boolean) ac.getRet()).booleanValue();
	}

	/**
	 * 挂机
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void disconnect() throws SdkException, CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager disconnect");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		if (!this.mInited) {
			Log.e(TAG, "Modem is not inited");
			throw new SdkException();
		}

		Action ac = new DisconnectAction();
		ac.execute(null);
	}

	/**
	 * 清除Modem数据
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void clrBuffer() throws SdkException, CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager clrBuffer");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		if (!this.mInited) {
			Log.e(TAG, "Modem is not inited");
			throw new SdkException();
		}

		Action ac = new ClrBufferAction();
		ac.execute(null);
	}

	/**
	 * 发送数据
	 * 
	 * @param sendBuffer
	 * @return
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int send(byte[] sendBuffer) throws SdkException, CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager send");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		if (!this.mInited) {
			Log.e(TAG, "Modem is not inited");
			throw new SdkException();
		}

		// A null buffer is rejected before any action is created; an empty array is passed
		// through.
		if (sendBuffer == null) {
			throw new SdkException();
		}

		Action ac = new SendAction(sendBuffer);
		ac.execute(null);

		// The count comes from SendAction's result, unboxed from Integer, and this method adds no
		// interpretation of its value.
		return ((Integer)ac.getRet()).intValue();
	}

	/**
	 * 接受数据
	 * 
	 * @param recvBuffer
	 * @return 实际接受到的长度
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int recv(byte[] recvBuffer) throws SdkException, CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager recv");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		if (!this.mInited) {
			Log.e(TAG, "Modem is not inited");
			throw new SdkException();
		}

		if (recvBuffer == null) {
			throw new SdkException();
		}

		// The caller's array is handed to the action as is, and the returned Integer is the
		// received length described in the doc comment above.
		Action ac = new RecvAction(recvBuffer);
		ac.execute(null);

		return ((Integer)ac.getRet()).intValue();
	}

	/**
	 * 拨号
	 * 
	 * @param dialParam
	 * @param listener
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void connect(DialParamEntity dialParam, OnModemDialListener listener)
			throws SdkException, CallServiceException {
		MainAction action = MainAction.getAction();
		if (action == null
				|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + action + " in ModemManager connect");
			if(action != null){
				Log.e(TAG, "main action status is " + action.getStatus());
			}
			throw new SdkException();
		}

		if (!this.mInited) {
			Log.e(TAG, "Modem is not inited");
			throw new SdkException();
		}

		// Dialling needs a listener and a primary phone number, while the outside-line number is
		// required only when isNeedOutLine is true. Example: isNeedOutLine true with a null
		// getOutLineNumber is rejected; false with null passes.
		if (dialParam == null || listener == null
				|| dialParam.getPhoneNumber1() == null
				|| (dialParam.isNeedOutLine() && dialParam.getOutLineNumber() == null)) {
			Log.e(TAG, "dialParam is " + dialParam + ", listener is " + listener);
			throw new SdkException();
		}

		// The caller's listener is wrapped so onConnectResult is delivered on the main thread,
		// whatever thread the action reports from.
		OnModemDialListener listenerWrapper = new OnModemDialListenerWrapper(listener);

		Action ac = new ConnectAction(dialParam, listenerWrapper);
		ac.execute(null);
	}

}
