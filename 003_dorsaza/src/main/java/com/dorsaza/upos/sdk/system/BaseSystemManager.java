/*
 * Gives one process-wide entry point that logs in to or binds the device service and then sends
 * system requests through it. Login and bind validate their arguments, wrap the listener so status
 * arrives on the main thread, set up the shared MainAction and run its login step. Logout, readSN
 * and beep need that action to be in LOGINED status, unbind only needs the action to exist, and
 * getDeviceInfo only needs its service to be present. Each request builds its own Action, runs
 * execute(null) and reads the result from getRet.
 */
package com.dorsaza.upos.sdk.system;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.BeepAction;
import com.dorsaza.upos.sdk.action.base.GetDeviceInfoAction;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.base.ReadSNAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.StringUtils;
import com.dorsaza.upos.uapi.engine.DeathRecipientListener;

import java.util.Map;

/**
 *
 * 系统服务类，用于绑定服务的操作；
 *
 */
public class BaseSystemManager implements SDKInterface{
	private static final String TAG = "BaseSystemManager";

	/**
	 * Created lazily by getInstance and kept for the life of the process; the private constructor
	 * forces callers to go through it.
	 */
	private static BaseSystemManager sInstance = null;

	private BaseSystemManager(){

	}

	/**
	 * ums服务登录
	 *
	 * @param context              上下文
	 * @param loginInfo            登录附加数据
	 * @param businessId           业务ID，8位十进制数字
	 * @param onServiceStatusListener 服务状态监听者
	 * @throws SdkException 服务异常
	 */
	public void deviceServiceLogin(Context context, Bundle loginInfo, String businessId, OnServiceStatusListener onServiceStatusListener) throws SdkException {
		// businessId must be exactly eight characters that StringUtils.isDecStr accepts; for
		// example, 12345678 passes, while 1234567 throws on length.
		if(onServiceStatusListener == null || context == null || businessId.length()!=8 || !StringUtils.isDecStr(businessId)){
			Log.e(TAG,"listener & context can not be null:" + onServiceStatusListener + ", " +context + ", " + businessId);
			throw new SdkException();
		}
		// Wrapping happens before MainAction is set up, so each status the service reports reaches
		// the caller through the main-thread Handler.
		onServiceStatusListener = new OnServiceStatusListenerWrapper(onServiceStatusListener);
		// newAction prepares the action that this class and the serial-port manager read through
		// MainAction.getAction; execute then starts login on it.
		MainAction.newAction(context, loginInfo, businessId, onServiceStatusListener);
		MainAction.getAction().execute("login");
	}

	/**
	 * ums服务登出
	 *
	 * @throws SdkException 服务异常
	 */
	public void deviceServiceLogout() throws SdkException {
		if(MainAction.getAction()!=null&&
						(MainAction.getAction()==null||
								MainAction.getAction().getStatus() ==MainAction.ServiceStatus.LOGINED)){
			// Logout is sent only from LOGINED status; an action in any other status throws
			// instead of reaching the service.
			MainAction.getAction().execute("logout");
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in device logout");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}

	}

	/**
	 * 绑定设备服务
	 * @param context 上下文
	 * @param loginInfo 登录附加数据
	 * @param businessId 业务ID，8位十进制数字
	 * @param statusListener 绑定服务状态监听者
	 */
	public void bindDeviceService(Context context, Bundle loginInfo, String businessId, OnServiceStatusListener statusListener) throws SdkException{
		if(statusListener == null || context == null || businessId.length()!=8 || !StringUtils.isDecStr(businessId)){
			Log.e(TAG,"listener & context can not be null:" + statusListener + ", " +context + ", " + businessId);
			throw new SdkException();
		}
		statusListener = new OnServiceStatusListenerWrapper(statusListener);
		// Same steps as deviceServiceLogin, except that newAction gets a fifth argument of false.
		MainAction.newAction(context, loginInfo, businessId, statusListener, false);
		MainAction.getAction().execute("login");
	}

	/**
	 * 解绑设备服务
	 */
	public void unBindDeviceService() throws SdkException {
		// Unlike deviceServiceLogout, this does not require LOGINED status; any existing action is
		// sent logout.
		if(MainAction.getAction() == null) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in device logout");
			throw new SdkException();
		}
		MainAction.getAction().execute("logout");
	}

	/**
	 * 读取设备SN
	 *
	 * @return devSN 设备序列号
	 * @throws SdkException         SDK Error
	 * @throws CallServiceException 如果服务连接失败抛出此异常
	 */
	public String readSN() throws SdkException, CallServiceException {
		if(MainAction.getAction()!=null&&
				(MainAction.getAction()==null||MainAction.getAction().getStatus()==MainAction.ServiceStatus.LOGINED)){
			Action action = new ReadSNAction();
			action.execute(null);
			return (String)action.getRet();
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in readSN");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * 获取设备信息
	 *
	 * @return map 设备信息
	 * @throws SdkException         SDK Error
	 * @throws CallServiceException 如果服务连接失败抛出此异常
	 */
	public Map<ModuleEnum, String> getDeviceInfo() throws SdkException, CallServiceException {
		// Needs only the action and its service to exist, so device info can be requested whatever
		// the action's status is.
		if(MainAction.getAction()==null||(MainAction.getAction()!=null)&&MainAction.getAction().getService()==null){
			Log.e(TAG, "main action is " + MainAction.getAction() + " Service is null in getDeviceInfo");
			throw new SdkException();
		}

		Action action = new GetDeviceInfoAction();
		action.execute(null);
		// Unchecked cast; the map's keys are ModuleEnum values as produced by GetDeviceInfoAction.
		return (Map<ModuleEnum, String>)action.getRet();
	}

	/**
	 * 蜂鸣器相关接口
	 *
	 * @param beeperMode 蜂鸣器模式：
	 *                   NORMAL
	 *                   SUCCESS
	 *                   FAIL
	 *                   INTERVAL
	 *                   ERROR
	 * @throws SdkException         SDK Error
	 * @throws CallServiceException 如果服务连接失败抛出此异常
	 */
	public void beep(BeeperModeEnum beeperMode) throws SdkException, CallServiceException {
		if(MainAction.getAction()!=null&&
						(MainAction.getAction()==null||MainAction.getAction().getStatus()==MainAction.ServiceStatus.LOGINED)){
			// beeperMode is not null-checked here and goes to BeepAction as given.
			Action action = new BeepAction(beeperMode);
			action.execute(null);
		}else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in beep");
			if(MainAction.getAction()!=null){
				Log.e(TAG,"main action status is "+MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * 获取BaseSystemManager实例
	 * @return 设备信息管理实例
	 */
	public static synchronized BaseSystemManager getInstance(){
		// synchronized on the class, so concurrent first calls still create a single instance.
		if(sInstance == null){
			sInstance = new BaseSystemManager();
		}
		return sInstance;
	}


	/**
	 * 设置 binder 死亡回调
	 * @param listener : binder 死亡回调接口的实现类
	 * @throws SdkException  : 如果服务未创建或者参数为null
	 */
	public void setDeathRecipientListener(DeathRecipientListener listener) throws SdkException{
		if(MainAction.getAction()==null||listener == null){
			Log.e(TAG,"main action is " + MainAction.getAction() + " ." +
							"listener can not be null");
			throw new SdkException();
		}
		// Requires only that an action exists, so the listener can be set at any status once login
		// or bind has created it.
		MainAction.getAction().updateBinderDiedListener(listener);
	}
}
