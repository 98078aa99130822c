/*
 * Exposes device-level system operations through a singleton that getInstance returns: service
 * login and logout, device queries, beeper and LEDs, clock, input method, language, app install
 * and device authentication. Login builds the shared MainAction and runs "login". Every other
 * operation except uninstallApp first requires that MainAction exists with status LOGINED;
 * otherwise it logs and throws SdkException. When the guard passes, the operation wraps its
 * arguments in a fresh Action, runs execute(null) and reads getRet(). Uninstall instead binds to a
 * remote service with its own ServiceConnection, and a wrapper reports the result and unbinds
 * afterwards.
 */
package com.dorsaza.upos.sdk.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.AuthDeviceAction;
import com.dorsaza.upos.sdk.action.base.BeepAction;
import com.dorsaza.upos.sdk.action.base.GetDeviceInfoAction;
import com.dorsaza.upos.sdk.action.base.InstallAppAction;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.base.ReadSNAction;
import com.dorsaza.upos.sdk.action.base.SetIMEStatusAction;
import com.dorsaza.upos.sdk.action.base.SetLanguageAction;
import com.dorsaza.upos.sdk.action.base.SetLedAction;
import com.dorsaza.upos.sdk.action.base.SetSystemClockAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.StringUtils;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;
import com.dorsaza.upos.uapi.engine.OnUninstallAppListener;

import java.util.Map;

/**
 * 
 * 基础系统接口类
 *
 */
public class BaseSystemManager implements SDKInterface {

	private static final String TAG = "BaseSystemManager";
	/**
	 * Set lazily by getInstance and never cleared, so one manager serves the whole process.
	 */
	private static BaseSystemManager sInstance = null;
	/**
	 * Private, so instances come only from getInstance.
	 */
	private BaseSystemManager() {
	}

	/**
	 * 系统服务登录 
	 * 调用后由底层执行初始化操作，经由listener返回结果，初始化成功可继续其他操作。
	 * 
	 * @param context 上下文
	 * @param bundle 传递参数
	 * @param bussinessId 业务编号（8位数字）
	 * @param listener 监听实例
	 * @throws SdkException for client exception
	 */
	public void deviceServiceLogin(Context context, Bundle bundle, String bussinessId,
			OnServiceStatusListener listener) throws SdkException {
        Log.e("cardreadOptimue", "BaseSystemManager.deviceServiceLogin.bussinessId." + bussinessId);
		// The null tests run first, so a null id never reaches length(). The id must then be
		// exactly 8 characters and accepted by StringUtils.isDecStr; for example, a 7-character id
		// fails the length test before isDecStr runs. The bundle is not checked.
		if (listener == null || context == null || bussinessId == null || bussinessId.length() != 8 || !StringUtils
				.isDecStr(bussinessId)) {
			Log.e(TAG, "listener & context can not be null:" + listener + ", " + context + ", "
					+ bussinessId);
			throw new SdkException();
		}
		// The caller's listener is wrapped before it reaches MainAction, so status callbacks pass
		// through OnServiceStatusListenerWrapper first.
		OnServiceStatusListener listenerWrapper = new OnServiceStatusListenerWrapper(listener);
		// Builds the process-wide MainAction from the context, bundle and id. The next line sends
		// the "login" command through getAction(), and that state is what every guard in this
		// class tests.
		MainAction.newAction(context, bundle, bussinessId,listenerWrapper);
		MainAction.getAction().execute("login");
	}

	/**
	 * 关闭系统服务。
	 * 关闭后可由deviceServiceLogin()方法唤醒。
	 * 
	 * @throws SdkException for client exception
	 */
	public void deviceServiceLogout()throws SdkException {
		// Logout is allowed only while the shared MainAction reports LOGINED; calling it before
		// any login throws SdkException because getAction() is null.
		if (null == MainAction.getAction() 
				|| (null != MainAction.getAction() && MainAction.getAction().getStatus() 
					!= MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in device logout");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		MainAction.getAction().execute("logout");
	}
	
	/**
	 * 读取SN
	 * 
	 * @return SN
	 * @throws SdkException for client exception
	 * @throws CallServiceException 
	 */
	public String readSN() throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行ReadSNAction
		if (null == MainAction.getAction() ||
				(null != MainAction.getAction() && MainAction.getAction().getStatus() 
				!= MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in readSN");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		// Each call builds a fresh ReadSNAction. getRet() is read only after execute(null) has
		// returned, and the cast to String throws ClassCastException if the action yields another
		// type.
		Action action = new ReadSNAction();
		action.execute(null);
		return (String)action.getRet();
	}

	/**
	 * 获得设备信息
	 * 
	 * [@return] map . key value.
	 * @throws SdkException for client exception
	 * @throws CallServiceException 
	 */
	public Map<ModuleEnum, String> getDeviceInfo() throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行GetDeviceInfoAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in getDeviceInfo");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		Action action = new GetDeviceInfoAction();
		action.execute(null);
		// The cast is unchecked: generic types are not verified at runtime, so a wrongly typed
		// entry fails only when a caller reads it.
		return (Map<ModuleEnum, String>)action.getRet();	
	}

	/**
	 * Beeper 鸣叫
	 * 
	 * @param beeperMode 详见 {@link BeeperModeEnum}
	 * @throws CallServiceException 
	 */
	public void beep(BeeperModeEnum beeperMode) throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行BeepAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in beep");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		// beeperMode goes to BeepAction without a null check; setLed likewise passes lightEnum and
		// on unchecked.
		Action action = new BeepAction(beeperMode);
		action.execute(null);
	}

	/**
	 * 设置灯光
	 * 
	 * @param lightEnum 详见 {@link LightModeEnum}
	 * @param on ON or OFF
	 * @throws CallServiceException 
	 */
	public void setLed(LightModeEnum lightEnum, boolean on) throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行SetLedAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in setLed");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		Action action = new SetLedAction(lightEnum, on);
		action.execute(null);
	}

	/**
	 * 设置系统时钟
	 * 
	 * @param yyyyMMddHHmmss like"20140629234550".
	 * @throws SdkException
	 * @throws CallServiceException 
	 */
	public void setSystemClock(String yyyyMMddHHmmss) throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行SetSystemClockAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in setSystemClock");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		// This runs only after the login check, so a logged-out caller gets SdkException whatever
		// the string is. The value must be 14 characters accepted by isDecStr: "20140629234550" is
		// 4+2+2+2+2+2 = 14 characters.
		if (yyyyMMddHHmmss == null || yyyyMMddHHmmss.length() != 14 
				|| !StringUtils.isDecStr(yyyyMMddHHmmss)) {
			Log.e(TAG, "Error datetime in setSystemClock: " + yyyyMMddHHmmss);
			throw new SdkException();
		}
		Action action = new SetSystemClockAction(yyyyMMddHHmmss);
		action.execute(null);
	}

	/**
	 * 设置输入法
	 * 
	 * @param status ON or OFF
	 * @throws CallServiceException 
	 */
	public void setIMEStatus(IMEStatus status) throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行SetIMEStatusAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in setIMEStatus");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		// A null status is rejected, but only after the login check.
		if (status == null) {
			Log.e(TAG, "Null status in setIMEStatus");
			throw new SdkException();
		}
		Action action = new SetIMEStatusAction(status);
		action.execute(null);
	}
	
	/**
	 * 安装app。
	 * @param filePath app所在SD卡绝对路径。如"/sdcard/test.apk"。
	 * @param activity 启动的Activity
	 * @param appName 应用名
	 */
	public void installApp(String filePath, String activity, String appName) throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行InstallAppAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in installApp");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		// Only filePath and appName are required; activity is not checked and may be null.
		if (filePath == null || appName == null) {
			Log.e(TAG, "filePath is " + filePath + ", appName is " + appName);
			throw new SdkException();
		}
		Action action = new InstallAppAction(filePath, activity, appName);
		action.execute(null);
	}
	
	/**
	 * 设备认证函数
	 * @param random 随机数，不可为空
	 * @return 认证结果参数
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public Map<String, String> authDevice(String random) throws SdkException, CallServiceException {
		// 调用MainAction实例(若其为空或未登录则抛出异常)执行AuthDeviceAction
		if (null == MainAction.getAction() || (null != MainAction.getAction() 
				&& MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
			Log.e(TAG, "main action is " + MainAction.getAction() + " in getDeviceInfo");
			if (null != MainAction.getAction()) {
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
		// An empty random string is rejected as well as null.
		if (random == null || random.isEmpty()) {
			Log.e(TAG, "random is null");
			throw new SdkException();
		}
		Action action = new AuthDeviceAction(random);
		action.execute(null);
		return (Map<String, String>)action.getRet();
	}

	/**
	 * synchronized, so threads racing on the first call still share one instance; later calls just
	 * return sInstance.
	 */
	public static synchronized BaseSystemManager getInstance() {
		if (null == sInstance) {
			sInstance = new BaseSystemManager();
		} 
		return sInstance;
	}
	
	/**
	 * These fields record the latest uninstall request made through uninstallApp.
	 * Because they sit on the singleton, every caller shares them.
	 */
	private String mPackageName = "";
	/**
	 * Points at the wrapper of the most recent uninstall request. newConnection takes its wrapper
	 * as a parameter, so each connection calls back its own wrapper, not this field.
	 */
	private OnUninstallAppListenerWrapper listenerWrapper;
	/**
	 * Copies the latest bindService result. The flag that decides unbinding is the one on each
	 * wrapper.
	 */
	private boolean isBindService = false;
	/**
     * 卸载A程序
     * 
     * @Description  B程序内部调用此方法来卸载A程序
     * @param context 上下文
     * @param packageName  需卸载的A程序的包名
     * @param listener 卸载结果监听
     * @see com.dorsaza.upos.sdk.exception.CallServiceException
     */
	public void uninstallApp(Context context,String packageName,
			OnUninstallAppListener listener) throws SdkException,CallServiceException {
		try {
			// Invalid input is reported twice: the listener, when present, gets -107, and then
			// SdkException is thrown. A null listener only gets the exception.
			if (null == listener || null == packageName || packageName.isEmpty()) {
				Log.e(TAG, "packageName or listener is null");
				if (null != listener) {
					listener.onUninstallAppResult(-107);
				}			
				throw new SdkException();
			}
			// Kept as the latest requested package; each bind gets its own connection below.
			mPackageName = packageName;
			Log.e(TAG, "packageName :" + mPackageName);
			// A new wrapper per request holds the caller's listener and context, so its result
			// callback can unbind exactly the connection made for this request.
			final OnUninstallAppListenerWrapper wrapper = new OnUninstallAppListenerWrapper(context,listener);
			listenerWrapper = wrapper;
			// The connection must be stored on the wrapper before bindService, because the
			// wrapper's result callback unbinds using mConnection.
			wrapper.mConnection = newConnection(packageName, wrapper);
			// setPackage makes the intent explicit, limiting resolution to that one package;
			// BIND_AUTO_CREATE starts the service if it is not running.
			Intent service = new Intent("com.dorsaza.upos.uservice");
			service.putExtra("device", 1);
			service.setPackage("com.dorsaza.upos.uapi");
			// The actual uninstall call happens later, in onServiceConnected. The returned boolean
			// decides whether the wrapper unbinds once a result arrives.
			wrapper.isBindService = context.bindService(service, wrapper.mConnection, Context.BIND_AUTO_CREATE);
			isBindService = wrapper.isBindService;
			// A failed bind means no connection will call back, so -100 is reported at once. The
			// wrapper's isBindService is false, so it does not try to unbind.
			if (!wrapper.isBindService) {
				wrapper.onUninstallAppResult(-100);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 切换程序语言
     * 
     * @param languageType 要切换到的语言类型
     * @return 服务返回的结果
     * @see com.dorsaza.upos.sdk.exception.CallServiceException
     */
	public int SetLanguage(LanguageTypeEnum languageType,int scoptype) throws SdkException,CallServiceException{
		// Uses the same login guard as the other operations; languageType and scoptype go to
		// SetLanguageAction without checks.
		if (MainAction.getAction() == null ||
                (MainAction.getAction() != null &&
                    MainAction.getAction().getStatus() != MainAction.ServiceStatus.LOGINED)) {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in printLine");
            if (MainAction.getAction() != null) {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
		Action action = new SetLanguageAction(languageType,scoptype);
		action.execute(null);
		return (Integer) action.getRet();
	}
	/**
	 * Builds one connection per uninstall request. The parameters shadow the fields of the same
	 * names, so each connection keeps the package and wrapper captured at request time, even after
	 * a later request overwrites the fields.
	 */
	private ServiceConnection newConnection(final String mPackageName,
			final OnUninstallAppListenerWrapper listenerWrapper) {
		return new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                IBinder service) {
        	final DeviceServiceEngine mService =
        		DeviceServiceEngine.Stub.asInterface(service);
            // The remote uninstall runs on a new thread, so it does not block the thread that
            // delivers onServiceConnected, which on Android is the main thread.
            new Thread(new Runnable() {
				@Override
				public void run() {
					// flag becomes true only when the remote call returns normally. A null service
					// or a RemoteException leaves it false and triggers the -100 report below,
					// which also makes the wrapper unbind.
					boolean flag = false;
                	try {
                		if(null != mService){
                			mService.uninstallApp(mPackageName,listenerWrapper);
                			flag = true;
                		}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
                	// 服务调用失败时通知监听者
                	if(!flag){
						try {
							listenerWrapper.onUninstallAppResult(-100);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
        }
        // Nothing happens on disconnect; unbinding is left to the wrapper's result callback.
        public void onServiceDisconnected(ComponentName className) {
        }
	};
	}
	/**
	 * A non-static inner class; each instance keeps its own connection and bind state.
	 */
	public class OnUninstallAppListenerWrapper extends OnUninstallAppListener.Stub{
		private static final String TAG = "OnUninstallAppListenerWrapper";
		/**
		 * The caller's listener; each result is forwarded to it before the binding is released.
		 */
		private OnUninstallAppListener mListener;
		private Context mContext;
		private ServiceConnection mConnection;
		/**
		 * Set from bindService's return value in uninstallApp; it must be true for the result
		 * callback to unbind.
		 */
		private boolean isBindService = false;
		public OnUninstallAppListenerWrapper(Context context,OnUninstallAppListener listener){
			this.mListener = listener;
			this.mContext = context;
		}
		/**
		 * Reached locally when binding or the remote call fails, or from the remote service
		 * through the Stub. It forwards retCode, then releases this request's binding so the
		 * connection does not outlive the uninstall.
		 */
		@Override
		public void onUninstallAppResult(int retCode) throws RemoteException {
			Log.d(TAG, "retCode:" + retCode);
			mListener.onUninstallAppResult(retCode);
			if(isBindService){
				mContext.unbindService(mConnection);
			}
		}
	}
}
