/*
 * Drives one serial port through the device service once login has succeeded. init stores a port
 * number from SerialPortEnum in mSerialNo, and connect, send, recv, disconnect and clrBuffer each
 * refuse to run until it has been set. Every public method first checks that MainAction holds an
 * action whose status is LOGINED. It then wraps its arguments in a serial-port Action, runs it
 * with execute(null) and, except for clrBuffer, returns the integer the action reports through
 * getRet. The expected order is service login, init, connect, then send, recv or clrBuffer, and
 * finally disconnect.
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
 * 串口管理类，用于串口的操作，包括连接、发送、接收、关闭连接；
 *
 */
public class SerialPortManager implements SDKInterface{
	public static final String TAG = "SerialPortManager";

	/**
	 * -1 marks an uninitialised manager; init replaces it with 1 to 4, and nothing here resets it,
	 * so after disconnect the same port number is still used by a later connect.
	 */
	private int mSerialNo = -1;
	/**
	 * 初始化串口
	 *
	 * @param serialNo 串口号 详见 {@link SerialPortEnum}
	 * @throws SdkException          SDK Error
	 */
	public void init(SerialPortEnum serialNo) throws SdkException {
		// Passes only when MainAction has an action and that action's status is LOGINED; a missing
		// action or any other status falls to the else branch, which logs and throws.
		if(MainAction.getAction()!=null&&(MainAction.getAction()==null||MainAction.getAction().getStatus()==MainAction.ServiceStatus.LOGINED)){
			// A null port throws SdkException and leaves any earlier port number unchanged.
			if(serialNo==null){
				throw new SdkException();
			}
			mSerialNo = serialNo.toInt();
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in " + TAG + " init");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * 建立连接
	 *
	 * @param serialPortCfg 串口配置
	 * @return 服务返回的连接结果
	 * @throws SdkException          SDK Error
	 * @throws CallServiceException  如果服务连接失败抛出此异常
	 */
	public int connect(String serialPortCfg) throws SdkException, CallServiceException {
		if(MainAction.getAction()!=null&&
				(MainAction.getAction()==null||MainAction.getAction().getStatus() ==MainAction.ServiceStatus.LOGINED)){
			// Without init there is no port to address, so connect fails before contacting the
			// service.
			if(mSerialNo == -1){
				throw new SdkException();
			}
			// serialPortCfg is passed on unchecked; the service interprets it and reports the
			// outcome as the returned int.
			Action action = new ConnectAction(serialPortCfg, mSerialNo);
			action.execute(null);
			// The cast assumes ConnectAction stores an Integer result once execute returns.
			return (Integer)action.getRet();
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in " + TAG + " connect");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * 发送数据函数。
	 *
	 * @param in_data  发送的数据
	 * @param in_len   发送的数据长度
	 * @return 服务返回的发送结果
	 * <p>
	 * 1. 此函数在 init() 函数后执行 <br>
	 * 2. 此函数是通过串口发送数据
	 * @throws SdkException          SDK Error
	 * @throws CallServiceException  如果服务连接失败抛出此异常
	 */
	public int send(byte[] in_data, int in_len) throws CallServiceException, SdkException {
		if(MainAction.getAction()!=null&&
				(MainAction.getAction()==null||MainAction.getAction().getStatus() ==MainAction.ServiceStatus.LOGINED)){
			// in_len must lie between 0 and in_data.length: a 10-byte array accepts 0 to 10, while
			// 11 or -1 throws before any Action is built.
			if(mSerialNo == -1 || in_data == null || in_len < 0 || in_data.length < in_len){
				throw new SdkException();
			}
			Action action = new SendAction(in_data, in_len, mSerialNo);
			action.execute(null);
			return (Integer)action.getRet();
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in " + TAG + " send");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * 接收数据函数。
	 *
	 * @param out_data    接收的数据
	 * @param len        输出数据长度
	 * @param per_tmo_ms 超时时间
	 * @return 服务返回的接收结果
	 * <p>
	 * 1. 此函数在 init() 函数后执行 <br>
	 * 2. 此函数是通过串口接收数据
	 * @throws SdkException          SDK Error
	 * @throws CallServiceException  如果服务连接失败抛出此异常
	 */
	public int recv(byte[] out_data, int len, long per_tmo_ms) throws SdkException, CallServiceException {
		if(MainAction.getAction()!=null&&
				(MainAction.getAction()==null||MainAction.getAction().getStatus() ==MainAction.ServiceStatus.LOGINED)){
			// Same bounds as send, applied to the buffer that receives data: a len of 64 needs
			// out_data of at least 64 bytes.
			if(mSerialNo == -1 || out_data == null || len < 0 || out_data.length < len){
				throw new SdkException();
			}
			// per_tmo_ms is forwarded without a range check, so a zero or negative timeout reaches
			// the service as given.
			Action action = new RecvAction(out_data, len, per_tmo_ms, mSerialNo);
			action.execute(null);
			return (Integer)action.getRet();
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in " + TAG + " recv");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * 关闭串口
	 *
	 * @return 服务返回的关闭结果
	 * @throws SdkException          SDK Error
	 * @throws CallServiceException  如果服务连接失败抛出此异常
	 */
	public int disconnect() throws SdkException, CallServiceException {
		if(MainAction.getAction()!=null&&
				(MainAction.getAction()==null||MainAction.getAction().getStatus() ==MainAction.ServiceStatus.LOGINED)){
			if(mSerialNo == -1){
				throw new SdkException();
			}
			Action action = new DisconnectAction(mSerialNo);
			action.execute(null);
			return (Integer)action.getRet();
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in " + TAG + " disconnect");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}


	/**
	 * 清空串口缓冲区
	 * @throws SdkException SDK Error
	 * @throws CallServiceException  如果服务连接失败抛出此异常
	 */
	public void clrBuffer() throws SdkException, CallServiceException {
		if(MainAction.getAction()!=null&&
				(MainAction.getAction()==null||MainAction.getAction().getStatus() ==MainAction.ServiceStatus.LOGINED)){
			if(mSerialNo == -1){
				throw new SdkException();
			}
			// Nothing is read back from this action, so callers get no result code, only an
			// exception on failure.
			Action action = new ClrBufferAction(mSerialNo);
			action.execute(null);
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in " + TAG + " clrBuffer");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

}
