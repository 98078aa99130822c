/*
 * Client for an app-store service. Each public entry point builds an IUpdateCallbackImpl subclass
 * around the listener plus a request object, then binds. Once bound, the request's onBinded makes
 * the remote call. Progress, state and check results come back through the callback, which
 * forwards them to the listener and unbinds on the final state or an error state. isV2 chooses
 * between newer calls, which also send the caller's package name and app key, and older ones. Some
 * integer results return through static fields.
 */
package com.garvanex.update;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UpdateHelper {
	/**
	 * Chooses the newer interface unless the store package is installed with versionCode 108 or
	 * lower. For example, 108 gives false and 109 gives true. A missing package, for which the
	 * lookup throws, or any other exception gives true.
	 */
	static boolean isV2(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("com.dorsaza.appstore", 0);
			if (info == null || info.versionCode > 108) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * With a null context or listener nothing is bound and no callback ever arrives.
	 */
	public static void checkUpdate(final Context context, final String packageName, final UpdateListener checkUpdateListener) {
		if (context == null || checkUpdateListener == null)
			return;

		// The same impl is both the binder the store calls back and the owner of the binding. The
		// request keeps it so onBinded can pass it to the remote call.
		final IUpdateCallbackImpl impl = new CheckUpdateCallback(context, checkUpdateListener);
		impl.bindService(new CheckUpdateRequest(context, packageName, impl));

	}

	/**
	 * NetworkTypeDownloadRequest writes this field from onBinded. download returns whatever it holds at that
	 * moment, which can still be 0 or a value from an earlier request.
	 */
	static int ret = 0;

	/**
	 * @param checkNetworkType
	 *            是否检查网络环境
	 */
	public static int download(final Context context, final String appKey, final String packageName, final boolean autoInstall, final boolean checkNetworkType,
			final UpdateListener downLoadListener) {
		if (context == null || downLoadListener == null)
			return ret;

		// DownloadCallback is shared with the five-argument overload and with miniDownload, so all
		// three end on the same states.
		final IUpdateCallbackImpl impl = new DownloadCallback(context, downLoadListener, autoInstall);
		impl.bindService(new NetworkTypeDownloadRequest(context, checkNetworkType, appKey, packageName, autoInstall, impl));

		return ret;
	}

	/**
	 * Overload with no network-type option and no return value. The callback is the only source of
	 * the outcome.
	 */
	public static void download(final Context context, final String appKey, final String packageName, final boolean autoInstall, final UpdateListener downLoadListener) {
		if (context == null || downLoadListener == null)
			return;

		final IUpdateCallbackImpl impl = new DownloadCallback(context, downLoadListener, autoInstall);
		impl.bindService(new DownloadRequest(context, appKey, packageName, autoInstall, impl));
	}

	/**
	 * Asks the store to install packageName. InstallCallback releases the binding on
	 * STATE_INSTALL_END or on a negative state.
	 */
	public static void install(final Context context, final String appKey, final String packageName, final UpdateListener installListener) {
		if (context == null || installListener == null)
			return;

		final IUpdateCallbackImpl impl = new InstallCallback(context, installListener);
		impl.bindService(new InstallRequest(context, appKey, packageName, impl));

	}
	
	
	/**
	 * Same pattern as ret. MiniDownloadRequest fills it in from onBinded.
	 */
	static int retMiniDown = 0;

	/**
	 * 小包下载
	 */
	public static int miniDownload(final Context context, final String miniPack, final String appKey, final String packageName, final boolean autoInstall,
			final UpdateListener downLoadListener) {
		// Same guard and return pattern as download. The request uses download_mini with no isV2
		// check.
		if (context == null || downLoadListener == null)
			return retMiniDown;
		final IUpdateCallbackImpl impl = new DownloadCallback(context, downLoadListener, autoInstall);
		impl.bindService(new MiniDownloadRequest(context, miniPack, appKey, packageName, autoInstall, impl));
		return retMiniDown;
	}
	
	
	/**
	 * Same pattern as ret. MiniInstallRequest fills it in from onBinded.
	 */
	static int retMiniInstall = 0;
	/**
	 * 小包安装
	 */
	public static int miniInstall(final Context context, final String miniPack, final String appKey, final String packageName, final UpdateListener installListener) {
		// As with miniDownload, the remote call is install_mini on every store version.
		if (context == null || installListener == null)
			return retMiniInstall;
		final IUpdateCallbackImpl impl = new InstallCallback(context, installListener);
		impl.bindService(new MiniInstallRequest(context, miniPack, appKey, packageName, impl));
		return retMiniInstall;
	}

	/**
	 * Callback half of checkUpdate: passes the store's answers to the listener. The check result, or an
	 * error state, ends the job and unbinds.
	 */
	static class CheckUpdateCallback extends IUpdateCallbackImpl {
		private final UpdateListener listener;

		CheckUpdateCallback(Context context, UpdateListener listener) {
			super(context);
			this.listener = listener;
		}

		@Override
		public void onCheckUpdateResult(String packageName, int code, String info) {
			this.listener.onCheckUpdateResult(packageName, code, info);
			// The check result ends the job even if no final state has been sent.
			this.unbindService();
		}

		@Override
		public void onProgress(String packageName, int progress) {
			this.listener.onProgress(packageName, progress);
		}

		@Override
		public void onStateChanged(String packageName, int state) {
			this.listener.onStateChanged(packageName, state);
			// For example, state -1 is forwarded to the listener first, and then the binding is
			// released.
			if (state < 0)
				this.unbindService();
		}
	}

	/**
	 * Request half of checkUpdate. Once the store is bound, it sends the check with impl as the
	 * callback binder.
	 */
	static class CheckUpdateRequest implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
		private final Context context;
		private final String packageName;
		private final IUpdateCallbackImpl impl;

		CheckUpdateRequest(Context context, String packageName,
				IUpdateCallbackImpl impl) {
			this.context = context;
			this.packageName = packageName;
			this.impl = impl;
		}

		@Override
		public void onBinded(IAppUpdate update) {
			try {
				// The v2 call puts the caller's own package name ahead of the package being
				// checked.
				if (UpdateHelper.isV2(this.context))
					update.checkUpdate_v2(this.context.getPackageName(), this.packageName, this.impl);
				else
					update.checkUpdate(this.packageName, this.impl);
			} catch (Exception e) {
				// Failures are logged and not passed to the listener.
				e.printStackTrace();
				android.util.Log.e("UpdateHelper", "call checkUpdate exception:" + e.toString());
			}
		}
	}

	/**
	 * Callback half of both downloads and of miniDownload: passes the store's answers to the
	 * listener. The job ends, and unbinds, at the end of the download, or with autoInstall at the end
	 * of the install, or on an error state.
	 */
	static class DownloadCallback extends IUpdateCallbackImpl {
		private final UpdateListener listener;
		/**
		 * Selects the final state: STATE_INSTALL_END when the store also installs, otherwise
		 * STATE_DOWNLOAD_END.
		 */
		private final boolean autoInstall;

		DownloadCallback(Context context, UpdateListener listener, boolean autoInstall) {
			super(context);
			this.listener = listener;
			this.autoInstall = autoInstall;
		}

		@Override
		public void onCheckUpdateResult(String packageName, int code, String info) {
			// Check results during a download are forwarded but do not end the job.
			this.listener.onCheckUpdateResult(packageName, code, info);
		}

		@Override
		public void onProgress(String packageName, int progress) {
			this.listener.onProgress(packageName, progress);
		}

		@Override
		public void onStateChanged(String packageName, int state) {
			this.listener.onStateChanged(packageName, state);
			// For example, with autoInstall true, STATE_DOWNLOAD_END is forwarded but keeps the
			// binding so install states can still arrive. Only STATE_INSTALL_END or a negative
			// state unbinds.
			if (state < 0 || state == (this.autoInstall ? STATE_INSTALL_END : STATE_DOWNLOAD_END))
				this.unbindService();
		}
	}

	/**
	 * Request half of the six-argument download. It is the only download request that stores a
	 * result in UpdateHelper.ret.
	 */
	static class NetworkTypeDownloadRequest implements IUpdateCallbackImpl$IUpdateCallbackImplListener {

		private final Context context;
		private final boolean checkNetworkType;
		private final String appKey;
		private final String packageName;
		private final boolean autoInstall;
		private final IUpdateCallbackImpl impl;

		NetworkTypeDownloadRequest(Context context, boolean checkNetworkType, String appKey,
				String packageName, boolean autoInstall, IUpdateCallbackImpl impl) {
			this.context = context;
			this.checkNetworkType = checkNetworkType;
			this.appKey = appKey;
			this.packageName = packageName;
			this.autoInstall = autoInstall;
			this.impl = impl;
		}

		@Override
		public void onBinded(IAppUpdate update) {
			try {
				// When isV2 returns false, the older download is used and ret is left unchanged.
				if (UpdateHelper.isV2(this.context)) {
					if (!this.checkNetworkType)
						UpdateHelper.ret = update.download_checkNetworkType(this.context.getPackageName(), this.appKey, this.packageName, this.autoInstall, this.checkNetworkType, this.impl);
					else
						update.download_v2(this.context.getPackageName(), this.appKey, this.packageName, this.autoInstall, this.impl);
				} else
					update.download(this.packageName, this.autoInstall, this.impl);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("UpdateHelper", "call download exception:" + e.toString());
			}
		}
	}

	/**
	 * Request half of the five-argument download overload.
	 */
	static class DownloadRequest implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
		private final Context context;
		private final String appKey;
		private final String packageName;
		private final boolean autoInstall;
		private final IUpdateCallbackImpl impl;

		DownloadRequest(Context context, String appKey, String packageName,
				boolean autoInstall, IUpdateCallbackImpl impl) {
			this.context = context;
			this.appKey = appKey;
			this.packageName = packageName;
			this.autoInstall = autoInstall;
			this.impl = impl;
		}

		@Override
		public void onBinded(IAppUpdate update) {
			try {
				// Same branching as NetworkTypeDownloadRequest but without a network-type option. No result is
				// stored. The legacy path drops appKey and the caller's package name.
				if (UpdateHelper.isV2(this.context))
					update.download_v2(this.context.getPackageName(), this.appKey, this.packageName, this.autoInstall, this.impl);
				else
					update.download(this.packageName, this.autoInstall, this.impl);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("UpdateHelper", "call download exception:" + e.toString());
			}
		}
	}

	/**
	 * Callback half of install and of miniInstall: passes the store's answers to the listener. The end of the install, or
	 * an error state, ends the job and unbinds.
	 */
	static class InstallCallback extends IUpdateCallbackImpl {
		private final UpdateListener listener;

		InstallCallback(Context context, UpdateListener listener) {
			super(context);
			this.listener = listener;
		}

		@Override
		public void onCheckUpdateResult(String packageName, int code, String info) {
			this.listener.onCheckUpdateResult(packageName, code, info);
		}

		@Override
		public void onProgress(String packageName, int progress) {
			this.listener.onProgress(packageName, progress);
		}

		@Override
		public void onStateChanged(String packageName, int state) {
			this.listener.onStateChanged(packageName, state);
			// Unlike DownloadCallback, there is no autoInstall choice: only STATE_INSTALL_END or a
			// negative state ends the binding.
			if (state < 0 || state == STATE_INSTALL_END)
				this.unbindService();
		}
	}

	/**
	 * Request half of install. When isV2 returns false, the appKey and the caller's package name
	 * are not sent.
	 */
	static class InstallRequest implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
		private final Context context;
		private final String appKey;
		private final String packageName;
		private final IUpdateCallbackImpl impl;

		InstallRequest(Context context, String appKey, String packageName,
				IUpdateCallbackImpl impl) {
			this.context = context;
			this.appKey = appKey;
			this.packageName = packageName;
			this.impl = impl;
		}

		@Override
		public void onBinded(IAppUpdate update) {
			try {
				if (UpdateHelper.isV2(this.context))
					update.install_v2(this.context.getPackageName(), this.appKey, this.packageName, this.impl);
				else
					update.install(this.packageName, this.impl);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("UpdateHelper", "call install exception:" + e.toString());
			}
		}

	}

	/**
	 * Request half of miniDownload. It calls download_mini whatever isV2 would return and stores
	 * the result in retMiniDown.
	 */
	static class MiniDownloadRequest implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
		private final Context context;
		private final String miniPack;
		private final String appKey;
		private final String packageName;
		private final boolean autoInstall;
		private final IUpdateCallbackImpl impl;

		MiniDownloadRequest(Context context, String miniPack, String appKey,
				String packageName, boolean autoInstall, IUpdateCallbackImpl impl) {
			this.context = context;
			this.miniPack = miniPack;
			this.appKey = appKey;
			this.packageName = packageName;
			this.autoInstall = autoInstall;
			this.impl = impl;
		}

		@Override
		public void onBinded(IAppUpdate update) {
			try {
				// retMiniDown is overwritten on each call that does not throw, so overlapping mini
				// downloads share one value.
				UpdateHelper.retMiniDown = update.download_mini(this.context.getPackageName(), this.miniPack, this.appKey, this.packageName, this.autoInstall, this.impl);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("UpdateHelper", "call download exception:" + e.toString());
			}
		}
	}

	/**
	 * Sends the mini-package install once bound. The argument order matches MiniDownloadRequest, with the
	 * caller's package name first.
	 */
	static class MiniInstallRequest implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
		private final Context context;
		private final String miniPack;
		private final String appKey;
		private final String packageName;
		private final IUpdateCallbackImpl impl;

		MiniInstallRequest(Context context, String miniPack, String appKey,
				String packageName, IUpdateCallbackImpl impl) {
			this.context = context;
			this.miniPack = miniPack;
			this.appKey = appKey;
			this.packageName = packageName;
			this.impl = impl;
		}

		@Override
		public void onBinded(IAppUpdate update) {
			try {
				// If install_mini throws, retMiniInstall keeps its previous value.
				UpdateHelper.retMiniInstall = update.install_mini(this.context.getPackageName(), this.miniPack, this.appKey, this.packageName, this.impl);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("UpdateHelper", "call install exception:" + e.toString());
			}
		}
	}
}
