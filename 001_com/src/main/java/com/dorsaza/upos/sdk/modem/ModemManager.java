/*
 * Wraps the modem operations of the action layer behind one object. Each public method checks that
 * the shared MainAction exists and is LOGINED, builds one Action, runs it with execute(null) and,
 * where a value is returned, reads it back through getRet. initModem must succeed first, because
 * it is the only place that sets the per-instance inited flag, and every other method throws
 * SdkException while that flag is false. connect wraps the caller's dial listener in a
 * ConnectListenerAdapter before passing it to ConnectAction.
 */
package com.dorsaza.upos.sdk.modem;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.modem.ConnectAction;
import com.dorsaza.upos.sdk.action.modem.ModemClearAction;
import com.dorsaza.upos.sdk.action.modem.ModemDisconnectAction;
import com.dorsaza.upos.sdk.action.modem.ModemInitAction;
import com.dorsaza.upos.sdk.action.modem.ModemRecvAction;
import com.dorsaza.upos.sdk.action.modem.ModemSendAction;
import com.dorsaza.upos.sdk.action.modem.ModemStatusAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class ModemManager implements CardManager {
	private final static String logTag = "ModemManager";
	/**
	 * The flag belongs to each instance, so a second ModemManager starts uninitialized even after
	 * another one has called initModem. Nothing here sets it back to false, so it stays true after
	 * disconnect.
	 */
	private boolean inited = false;
	
	/**
	 *    初始化阶段, 必须先调用本函数初始化设备, 才能调用其他modem相关函数.
	 * @param param 对象型&依赖传入值而连接不同设备时使用, 可以为null.
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public void initModem(Bundle param) throws SdkException, CallServiceException {
		// A null MainAction, or one whose status is anything but LOGINED, throws SdkException
		// before any action is built.
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager initModem");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		Action action = new ModemInitAction(param);
		action.execute(null);
		// The flag is set only after execute returns; if the init action throws, it stays false
		// and the later calls keep refusing.
		inited = true;
	}
	
	/**
	 * 判断设备是否连接成功
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public boolean isConnected() throws SdkException, CallServiceException {
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager isConnected");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		// The inited check comes after the login check, so for a manager that is neither logged in
		// nor initialized, the log names the login problem.
		if(!inited) {
			Log.e(logTag, "Modem is not inited");
			throw new SdkException();
		}
		
		Action action = new ModemStatusAction();
		action.execute(null);
		// ModemStatusAction's result is cast to Boolean and unboxed, so the answer is whatever
		// that action stored as its return value.
		return (Boolean)action.getRet();
	}
	
	/**
	 * 结束拨号操作，断开连接。
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public void disconnect() throws SdkException, CallServiceException {
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager disconnect");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		if(!inited) {
			Log.e(logTag, "Modem is not inited");
			throw new SdkException();
		}
		
		Action action = new ModemDisconnectAction();
		action.execute(null);
		return; 
	}
	
	/**
	 *     清除缓存，以确保缓存中不含其他数据。
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public void clrBuffer() throws SdkException, CallServiceException {
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager clrBuffer");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		if(!inited) {
			Log.e(logTag, "Modem is not inited");
			throw new SdkException();
		}
		
		Action action = new ModemClearAction();
		action.execute(null);
		return; 
	}
	
	/**
	 * 发送数据。
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public int send(byte[] data) throws SdkException, CallServiceException {
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager send");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		if(!inited) {
			Log.e(logTag, "Modem is not inited");
			throw new SdkException();
		}
		
		// Only null is rejected; an empty array still goes to ModemSendAction.
		if(data==null) {
			throw new SdkException();
		}
		
		Action action = new ModemSendAction(data);
		action.execute(null);
		// The int returned is the Integer the send action stored through getRet.
		return (Integer)action.getRet();
	}
	
	/**
	 * 接收数据。
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public int recv(byte[] buf) throws SdkException, CallServiceException {
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager recv");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		if(!inited) {
			Log.e(logTag, "Modem is not inited");
			throw new SdkException();
		}
		
		// buf itself, not a copy made here, is handed to ModemRecvAction, and the int returned is
		// the Integer that action stored through getRet.
		if(buf==null) {
			throw new SdkException();
		}
		
		Action action = new ModemRecvAction(buf);
		action.execute(null);
		return (Integer)action.getRet();
	}
	
	/**
	 * 拨号
	 * @param dialParam 拨号参数类
	 * @param listener  回调
	 * @throws CallServiceException
	 * @throws SdkException 
	 */
	public void connect(DialParamEntity dialParam, OnModemDialListener listener) throws SdkException, CallServiceException {
		if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
				(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in ModemManager connect");
			if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		if(!inited) {
			Log.e(logTag, "Modem is not inited");
			throw new SdkException();
		}
		
		// A dial needs a non-null params object, listener and phoneNumber1. The outside-line
		// number is required only when isNeedOutLine is true, so needOutLine false with a null
		// outline number passes, while needOutLine true with a null one throws.
		if((dialParam == null) || (listener == null) || (dialParam.getPhoneNumber1()==null) ||
				(dialParam.isNeedOutLine() && dialParam.getOutLineNumber()==null)) {
			Log.e(logTag, "dialParam is " + dialParam + ", listener is " + listener);
			throw new SdkException();
		}

		// The listener reaches ConnectAction only through a ConnectListenerAdapter;
		// ConnectResultRunnable reads that adapter's listener field to deliver the result code.
		ConnectListenerAdapter adapter = new ConnectListenerAdapter(listener);
		Action action = new ConnectAction(dialParam, adapter);
		action.execute(null);
		return; 
	}
}
