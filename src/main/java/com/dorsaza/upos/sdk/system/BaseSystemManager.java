/*
 * Singleton facade for POS system operations. Each public method checks the shared MainAction
 * session and validates its arguments. It then builds one Action subclass, runs execute(null) and,
 * where a value is returned, casts getRet() to the expected type. deviceServiceLogin or
 * bindDeviceService must run first to give MainAction its context, key, appID and listener. Most
 * device calls also need the MainAction state to be LOGINED, while a few only need an instance to
 * exist. uninstallApp works apart from MainAction: it binds its own service connection, whose
 * worker thread calls the engine and reports through OnUninstallAppListenerWrapper, which unbinds
 * afterwards.
 */
package com.dorsaza.upos.sdk.system;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.AuthDeviceAction;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.BeepAction;
import com.dorsaza.upos.sdk.action.base.GetDeviceDetailAction;
import com.dorsaza.upos.sdk.action.base.GetDeviceInfoAction;
import com.dorsaza.upos.sdk.action.base.GetFinancialCardNoAction;
import com.dorsaza.upos.sdk.action.base.GetUAPIStatisticAction;
import com.dorsaza.upos.sdk.action.base.GetWhiteListAction;
import com.dorsaza.upos.sdk.action.base.InstallAppAction;
import com.dorsaza.upos.sdk.action.base.InstallAppExAction;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.base.ReadSNAction;
import com.dorsaza.upos.sdk.action.base.ResetSystemSecretAction;
import com.dorsaza.upos.sdk.action.base.SetChargeDisplayModeAction;
import com.dorsaza.upos.sdk.action.base.SetIMEStatusAction;
import com.dorsaza.upos.sdk.action.base.SetLanguageAction;
import com.dorsaza.upos.sdk.action.base.SetLedAction;
import com.dorsaza.upos.sdk.action.base.SetSystemClockAction;
import com.dorsaza.upos.sdk.action.base.SetWhiteListAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.StringUtils;
import com.dorsaza.upos.uapi.engine.DeathRecipientListener;
import com.dorsaza.upos.uapi.engine.OnUninstallAppListener;
import com.dorsaza.upos.uapi.engine.OnUninstallAppListener$Stub;

import java.util.Map;

import org.json.JSONObject;

/**   
 * 系统设备管理者基类
 */

public class BaseSystemManager implements CardReaderBase {

	/**
	 * Tag for every Log call in this class; the nested wrapper declares its own tag.
	 */
	private static final String logTag = "BaseSystemManager";

	/**
	 * 登录统一后台库服务
	 * 
	 * @param context
	 * @param key
	 * @param appID
	 * @param listener
	 *            登录的监听, 不可为null
	 * @throws SdkException
	 */
	public void deviceServiceLogin(Context context, Bundle key, String appID, OnServiceStatusListener listener)
			throws SdkException {
		// Rejects bad input before MainAction is touched: appID must be exactly 8 characters that
		// pass StringUtils.isDecStr, so a 7-character appID throws SdkException here.
		if (listener == null || context == null || appID.length() != 8 || !StringUtils.isDecStr(appID)) {
			Log.e(logTag,
					"listener & context can not be null:" + listener + ", " + context + ", " + appID);
			throw new SdkException();
		}

		// The caller's listener is wrapped, and the wrapper, not the raw listener, is what
		// MainAction receives.
		OnServiceStatusListenerWrapper wrapper = new OnServiceStatusListenerWrapper(listener);
		MainAction.start(context, key, appID, wrapper); // 必须传入回调
		// Login is triggered on the MainAction instance only after start has been given the
		// context, key, appID and wrapper.
		MainAction.getInstance().execute("login");
	}

	/**
	 * 登出统一后台库
	 * 
	 * @throws SdkException
	 */
	public void deviceServiceLogout() throws SdkException {
		// Logout is allowed only when MainAction exists and reports LOGINED; otherwise the
		// instance and its state are logged, then SdkException is thrown.
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in device logout");

			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}

			throw new SdkException();
		}
		MainAction.getInstance().execute("logout");
	}

	/**
	 * 绑定库服务
	 * 
	 * @param context
	 * @param key
	 * @param appID
	 * @param listener
	 *            登录的监听, 不可为null
	 * @throws SdkException
	 */
	public void bindDeviceService(Context context, Bundle key, String appID, OnServiceStatusListener listener)
			throws SdkException {
		if (listener == null || context == null || appID.length() != 8 || !StringUtils.isDecStr(appID)) {
			Log.e(logTag,
					"listener & context can not be null:" + listener + ", " + context + ", " + appID);
			throw new SdkException();
		}

		OnServiceStatusListenerWrapper wrapper = new OnServiceStatusListenerWrapper(listener);
		// Same checks and login step as deviceServiceLogin; the only difference is startWithFlag
		// with false in place of start.
		MainAction.startWithFlag(context, key, appID, wrapper, false); // 必须传入回调
		MainAction.getInstance().execute("login");
	}

	/**
	 * 断开绑定的库服务
	 * 
	 * @throws SdkException
	 */
	public void unBindDeviceService() throws SdkException {
		// Unlike deviceServiceLogout, this needs only an existing MainAction, not the LOGINED
		// state, so logout is sent whatever the current state is.
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in device logout");
			throw new SdkException();
		}

		MainAction.getInstance().execute("logout");
	}

	/**
	 * 读设备SN号
	 * 
	 * @return 读取到的SN号
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public String readSN() throws SdkException, CallServiceException {
		// Same LOGINED guard as logout; afterwards the action's return value is cast to String, so
		// any other type from ReadSNAction raises ClassCastException.
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in readSN");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		Action action = new ReadSNAction();
		action.execute(null);
		String result = (String) action.getRet();
		return result;
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 获取到的设备信息
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public Map getDeviceInfo() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getDeviceInfo");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// The Map from the action is returned as is; this method makes no copy.
		Action action = new GetDeviceInfoAction();
		action.execute(null);
		Map result = (Map) action.getRet();
		return result;
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 获取到的设备信息
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public JSONObject getDeviceDetail() throws SdkException, CallServiceException {
		// Only the existence of MainAction is checked here, so this call does not wait for the
		// LOGINED state.
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getDeviceInfo");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		Action action = new GetDeviceDetailAction();
		action.execute(null);
		JSONObject result = (JSONObject) action.getRet();
		return result;
	}

	/**
	 * 重置系统密钥
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void resetSystemSecret() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getDeviceInfo");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		// Nothing is returned, so a failed reset can only reach the caller as an exception.
		Action action = new ResetSystemSecretAction();
		action.execute(null);
	}

	/**
	 * 设置充电显示方式
	 * 
	 * @param IsOpen
	 * @throws SdkException
	 * @throws CallServiceException
	 * 
	 */
	public void setChargeDisplayMode(boolean IsOpen) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getDeviceInfo");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// IsOpen goes straight to the action without any checks.
		Action action = new SetChargeDisplayModeAction(IsOpen);
		action.execute(null);
	}

	/**
	 * 获取金融卡卡号
	 * 
	 * @param listener
	 *            回调函数
	 * @param param
	 *            传入的参数
	 * @return -2 传入的参数有误
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int getFinancialCardNo(OnFinancialCardNoListener listener, Bundle param)
			throws SdkException, CallServiceException {
		// A missing MainAction throws, but bad arguments return -2 instead.
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getFinancialCardNo");
			throw new SdkException();
		}

		// A null listener, a null param or a Bundle with no entries never reaches
		// GetFinancialCardNoAction.
		if (listener == null || param == null || param.isEmpty()) {
			Log.e(logTag, "传入的参数有误");
			return -2;
		}
		Action action = new GetFinancialCardNoAction(listener, param);
		action.execute(null);
		// Any other code comes from the action's result, unboxed from Integer.
		int result = (Integer) action.getRet();
		return result;
	}

	/**
	 * 获取白名单列表
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public String[] getWhiteList() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getWhiteList");
			throw new SdkException();
		}
		Action action = new GetWhiteListAction();
		action.execute(null);
		String[] result = (String[]) action.getRet();
		return result;
	}


	/**
	 * 设置白名单参数
	 * 
	 * @param flag
	 * @param packageNames -
	 *            受信任的包名
	 * @return -2 传入的参数有误
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int setWhiteList(int flag, String[] packageNames) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in setWhiteList");
			throw new SdkException();
		}
		// Returns -2 for a null or zero-length array; flag is not checked and goes to
		// SetWhiteListAction as given.
		if (packageNames == null || packageNames == null || packageNames.length <= 0) {
			Log.e(logTag, "传入的参数有误");
			return -2;
		}

		Action action = new SetWhiteListAction(flag, packageNames);
		action.execute(null);
		int result = (Integer) action.getRet();
		return result;
	}
	
	/**
	 * 设置语言
	 * 
	 * @param mode
	 *            语言类型
	 * @param nResValue
	 *            整型
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public int SetLanguage(LanguageTypeEnum mode, int nResValue) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in printLine");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		// Neither mode nor nResValue is checked here; both are passed to SetLanguageAction as
		// given.
		Action action = new SetLanguageAction(mode, nResValue);
		action.execute(null);
		int ret = (Integer) action.getRet();
		return ret;
	}
	/**
	 * 获取UAPI统计数据
	 * 
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public String[] getUAPIStatistic() throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getUAPIStatistic");
			throw new SdkException();
		}
		Action action = new GetUAPIStatisticAction();
		action.execute(null);
		String[] result = (String[]) action.getRet();
		return result;
	}

	/**
	 * Sounds the beeper in the given mode; this needs a LOGINED session, and mode is not checked
	 * for null here.
	 */
	public void beep(BeeperModeEnum mode) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in beep");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		Action action = new BeepAction(mode);
		action.execute(null);
	}

	/**
	 * @param mode
	 * @param state
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void setLed(LightModeEnum mode, boolean state) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in setLed");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// The colour and on/off state are passed as given; only the session is checked.
		Action action = new SetLedAction(mode, state);
		action.execute(null);
	}

	/**
	 * @param dateTimeStr
	 *            日期时间，yyyymmddhhmmss
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void setSystemClock(String dateTimeStr) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in setSystemClock");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// Checked after the session guard: the string must have 14 characters that pass isDecStr,
		// matching the 4+2+2+2+2+2 digits of yyyymmddhhmmss. For example, a 12-character value
		// without seconds throws SdkException.
		if (dateTimeStr == null || dateTimeStr.length() != 14 || !StringUtils.isDecStr(dateTimeStr)) {
			Log.e(logTag, "Error datetime in setSystemClock: " + dateTimeStr);
			throw new SdkException();
		}

		Action action = new SetSystemClockAction(dateTimeStr);
		action.execute(null);
	}

	/**
	 * 设置输入法状态。
	 * 
	 * @param status
	 *            输入法状态。
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void setIMEStatus(IMEStatus status) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in setIMEStatus");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// A null status throws SdkException rather than reaching SetIMEStatusAction.
		if (status == null) {
			Log.e(logTag, "Null status in setIMEStatus");
			throw new SdkException();
		}

		Action action = new SetIMEStatusAction(status);
		action.execute(null);
	}

	/**
	 * 安装app，appFullPath与appName不可为null.
	 * 
	 * @param appFullPath
	 *            app的完整路径，含文件名。
	 * @param appName
	 *            app的名称。
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void installApp(String appFullPath, String appPackageName, String appName)
			throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in installApp");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		// Only appFullPath and appName are required; appPackageName may be null and is passed on
		// unchanged.
		if (appFullPath == null || appName == null) {
			Log.e(logTag, "filePath is " + appFullPath + ", appName is " + appName);
			throw new SdkException();
		}

		Action action = new InstallAppAction(appFullPath, appPackageName, appName);
		action.execute(null);
	}

	/**
	 * 安装app
	 * 
	 * @param bundle
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public void installAppEx(Bundle bundle, OnInstallAppListenerImpl listener)
			throws SdkException, CallServiceException {
		// installAppEx needs only a MainAction instance; bundle and listener are not checked and
		// are handed to InstallAppExAction, and nothing is returned.
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in installApp");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}

		Action action = new InstallAppExAction(bundle, listener);
		action.execute(null);
	}


	/**
	 * 设备认证。
	 * 
	 * @param random
	 *            随机数。
	 * @return 返回的认证信息。
	 * @throws SdkException
	 * @throws CallServiceException
	 */
	public Map authDevice(String random) throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction.getInstance().getState() != ActionStatus.LOGINED))) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in getDeviceInfo");
			if (MainAction.getInstance() != null) {
				Log.e(logTag, "main action status is " + MainAction.getInstance().getState());
			}
			throw new SdkException();
		}
		// random must be non-null and non-empty; its content is not otherwise checked before it
		// goes to AuthDeviceAction.
		if (random == null || random.isEmpty()) {
			Log.e(logTag, "random is null");
			throw new SdkException();
		}

		Action action = new AuthDeviceAction(random);
		action.execute(null);
		Map result = (Map) action.getRet();
		return result;
	}

	/**
	 * Lazily created single instance; it is only written inside the synchronized getInstance.
	 */
	private static BaseSystemManager instance = null;

	/**
	 * Synchronized on the class, so two threads calling at once still get the same instance.
	 */
	public synchronized static BaseSystemManager getInstance() {
		if (instance == null) {
			instance = new BaseSystemManager();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain a manager.
	 */
	private BaseSystemManager() {
	}

	/**
	 * Holds the wrapper for the most recent uninstallApp call; the connection made for that call
	 * takes it from here.
	 */
	OnUninstallAppListenerWrapper listenerWrapper;

	/**
	 * 卸载应用
	 * 
	 * @param context
	 * @param packageName
	 * @param listener
	 *            回调函数
	 * @throws SdkException
	 * @throws CallServiceException
	 */

	public void uninstallApp(Context context, String packageName, OnUninstallAppListener listener)
			throws SdkException, CallServiceException {

		// The catch handles only RemoteException from the listener callbacks; the SdkException
		// thrown for bad input still propagates to the caller.
		try {
			// A non-null listener is told -107 before SdkException is thrown, so it hears about
			// the bad input too; a null listener means only the exception is raised.
			if (listener == null || packageName == null || packageName.isEmpty()) {
				Log.e(logTag, "packageName or listener is null");
				if (listener != null)
					listener.onUninstallAppResult(-107);
				throw new SdkException();
			}
			// Stored on the manager, where the connection made below takes packageName and
			// listenerWrapper for its worker thread.
			this.packageName = packageName;
			Log.e(logTag, "packageName :" + this.packageName);
			listenerWrapper = new OnUninstallAppListenerWrapper(BaseSystemManager.this, context, listener);
			// Order matters: listenerWrapper must be assigned before UninstallServiceConnection is
			// constructed, because its constructor copies manager.listenerWrapper and packageName
			// at that moment.
			listenerWrapper.serviceConnection = new UninstallServiceConnection(BaseSystemManager.this);

			// setPackage makes the intent explicit, which bindService requires on current Android;
			// the device extra of 1 is passed to the service as is.
			Intent intent = new Intent("com.dorsaza.upos.uservice");
			intent.putExtra("device", 1);
			intent.setPackage("com.dorsaza.upos.uapi");
			// bound records whether binding started, so the wrapper unbinds only a connection that
			// was actually bound.
			listenerWrapper.bound = context.bindService(intent, listenerWrapper.serviceConnection, Context.BIND_AUTO_CREATE);
			if (!listenerWrapper.bound) {
				// On bind failure the listener gets -100 at once through the wrapper, which skips
				// unbinding because bound is false.
				listenerWrapper.onUninstallAppResult(-100);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwritten by each uninstallApp call; each connection copies it when constructed, so a
	 * later call does not change the name an earlier connection uses.
	 */
	String packageName = "";

    /**
	 * 设置UAPI监听，android底层相关服务挂掉时调用
	 *
	 * @param deathListener
	 *			REC监听
	 * @throws SdkException
	 */
	public void setDeathRecipientListener(DeathRecipientListener deathListener) throws SdkException {
		// Both a MainAction instance and a non-null listener are required; the listener is
		// registered on MainAction, not stored in this class.
		if (MainAction.getInstance() == null || deathListener == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " .listener can not be null");
			throw new SdkException();
		}
		MainAction.getInstance().setDeathRecipientListener(deathListener);
	}

	/**
	 * 卸载结果回调的包装, 回调后解除服务绑定
	 */
	public static class OnUninstallAppListenerWrapper extends OnUninstallAppListener$Stub {
		
		private static final String logTag = "OnUninstallAppListenerWrapper";

		/**
		 * context is kept because the same context that called bindService is needed to unbind;
		 * manager is stored in a final field.
		 */
		public OnUninstallAppListenerWrapper(BaseSystemManager manager,Context context,OnUninstallAppListener listener) {
			super();
			this.manager = manager;
			this.listener = listener;
			this.context = context;
		}

		/**
		 * Invoked through the binder stub passed to engine.uninstallApp, or locally with -100 when
		 * binding or the remote call fails.
		 */
		@Override
		public void onUninstallAppResult(int retCode) throws RemoteException {
			Log.d(logTag, "retCode:" + retCode);
			listener.onUninstallAppResult(retCode);
			// The result reaches the caller's listener first; the connection is then released, but
			// only if bindService had succeeded.
			if (bound) {
				context.unbindService(serviceConnection);
			}
		}

		private OnUninstallAppListener listener;
		private Context context;
		final BaseSystemManager manager;
		/**
		 * Each uninstallApp call binds its own connection, and the wrapper unbinds that one.
		 */
		ServiceConnection serviceConnection;
		/**
		 * Set from bindService's return value in uninstallApp; it stays false until then, so a
		 * failure report made before binding does not unbind.
		 */
		boolean bound = false;

	}

}
