package com.garvanex.update;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UpdateHelper {
	/**
	 * Chooses which service API to use. Returns true when the store package is absent (the lookup
	 * throws) or its versionCode is above 108. For example, 108 picks the legacy calls and 109
	 * picks the _v2 calls.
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
	 * A null context or listener means nothing is sent and no callback ever fires. The request
	 * itself goes out only from onBinded.
	 */
	public static void checkUpdate(final Context context, final String packageName, final UpdateListener checkUpdateListener) {
		if (context == null || checkUpdateListener == null)
			return;

		final IUpdateCallbackImpl impl = new UpdateHelper$1(context, checkUpdateListener);
		impl.bindService(new UpdateHelper$2(context, packageName, impl));

	}

	/**
	 * UpdateHelper$4 writes this field from onBinded. download returns whatever it holds at that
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

		final IUpdateCallbackImpl impl = new UpdateHelper$3(context, downLoadListener, autoInstall);
		impl.bindService(new UpdateHelper$4(context, checkNetworkType, appKey, packageName, autoInstall, impl));

		return ret;
	}

	/**
	 * This overload has no network-type flag and never writes ret.
	 */
	public static void download(final Context context, final String appKey, final String packageName, final boolean autoInstall, final UpdateListener downLoadListener) {
		if (context == null || downLoadListener == null)
			return;

		final IUpdateCallbackImpl impl = new UpdateHelper$5(context, downLoadListener, autoInstall);
		impl.bindService(new UpdateHelper$6(context, appKey, packageName, autoInstall, impl));
	}

	public static void install(final Context context, final String appKey, final String packageName, final UpdateListener installListener) {
		if (context == null || installListener == null)
			return;

		final IUpdateCallbackImpl impl = new UpdateHelper$7(context, installListener);
		impl.bindService(new UpdateHelper$8(context, appKey, packageName, impl));

	}
	
	
	/**
	 * Same pattern as ret. UpdateHelper$10 fills it in from onBinded.
	 */
	static int retMiniDown = 0;

	/**
	 * 小包下载
	 */
	public static int miniDownload(final Context context, final String miniPack, final String appKey, final String packageName, final boolean autoInstall,
			final UpdateListener downLoadListener) {
		if (context == null || downLoadListener == null)
			return retMiniDown;
		final IUpdateCallbackImpl impl = new UpdateHelper$9(context, downLoadListener, autoInstall);
		impl.bindService(new UpdateHelper$10(context, miniPack, appKey, packageName, autoInstall, impl));
		return retMiniDown;
	}
	
	
	/**
	 * Same pattern as ret. UpdateHelper$12 fills it in from onBinded.
	 */
	static int retMiniInstall = 0;
	/**
	 * 小包安装
	 */
	public static int miniInstall(final Context context, final String miniPack, final String appKey, final String packageName, final UpdateListener installListener) {
		if (context == null || installListener == null)
			return retMiniInstall;
		final IUpdateCallbackImpl impl = new UpdateHelper$11(context, installListener);
		impl.bindService(new UpdateHelper$12(context, miniPack, appKey, packageName, impl));
		return retMiniInstall;
	}
	
}
