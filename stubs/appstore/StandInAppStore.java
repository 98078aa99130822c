/*
 * Serves the update tests as an in-process app store: every call is logged to calls with its
 * arguments, callbacks are posted to the main looper so they arrive only when the test runs that
 * looper, and a call that returns an answer gives ACCEPTED or UNKNOWN_PACKAGE at once, before any
 * callback.
 */
package stubs.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.garvanex.update.IAppUpdate$Stub;
import com.garvanex.update.IUpdateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for an outside host, not part of the product: the app store's update service (IAppUpdate
 * in package com.dorsaza.appstore), run in process under Robolectric. It offers the packages given
 * to publish(); each call is recorded in calls with its arguments. A check compares the offered
 * version with the one installed (package manager). A download or install of an offered package
 * answers ACCEPTED and then, on the main looper, reports download start, progress 50 and 100,
 * download end, and (install or autoInstall) install start, installs the offered version, install
 * end. A package it does not offer gets UNKNOWN_PACKAGE as answer, check code and state.
 */
public class StandInAppStore extends IAppUpdate$Stub {
    public static final String PACKAGE = "com.dorsaza.appstore";
    public static final int CHECK_UP_TO_DATE = 0;
    public static final int CHECK_NEW_VERSION = 1;
    public static final int ACCEPTED = 1;
    public static final int UNKNOWN_PACKAGE = -1;

    public final List<String> calls = new ArrayList<String>();
    private final Map<String, Integer> offered = new HashMap<String, Integer>();
    private final Application app;
    private final Handler main = new Handler(Looper.getMainLooper());

    private StandInAppStore(Application app) {
        this.app = app;
    }

    /**
     * Registers the store's service for the bind intent IUpdateCallbackImpl uses. The store's own
     * version (which API the app picks) is set apart, with installPackage(app, PACKAGE, version).
     */
    public static StandInAppStore install(Application app) {
        StandInAppStore store = new StandInAppStore(app);
        Intent intent = new Intent("com.garvanex.update.IAppUpdate");
        intent.setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(PACKAGE, PACKAGE + ".UpdateService"), store);
        return store;
    }

    /** Puts a package at a version into Robolectric's package manager. */
    public static void installPackage(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static int installedVersion(Application app, String packageName) {
        try {
            return app.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Offers a package at a version. */
    public void publish(String packageName, int versionCode) {
        this.offered.put(packageName, versionCode);
    }

    @Override
    public void checkUpdate(String packageName, IUpdateCallback callback) {
        this.record("checkUpdate", packageName);
        this.check(packageName, callback);
    }

    @Override
    public void checkUpdate_v2(String callerPackage, String packageName, IUpdateCallback callback) {
        this.record("checkUpdate_v2", callerPackage, packageName);
        this.check(packageName, callback);
    }

    @Override
    public void download(String packageName, boolean autoInstall, IUpdateCallback callback) {
        this.record("download", packageName, autoInstall);
        this.run(packageName, true, autoInstall, callback);
    }

    @Override
    public void download_v2(String callerPackage, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback) {
        this.record("download_v2", callerPackage, appKey, packageName, autoInstall);
        this.run(packageName, true, autoInstall, callback);
    }

    @Override
    public int download_checkNetworkType(String callerPackage, String appKey, String packageName, boolean autoInstall, boolean checkNetworkType,
            IUpdateCallback callback) {
        this.record("download_checkNetworkType", callerPackage, appKey, packageName, autoInstall, checkNetworkType);
        return this.run(packageName, true, autoInstall, callback);
    }

    @Override
    public void install(String packageName, IUpdateCallback callback) {
        this.record("install", packageName);
        this.run(packageName, false, true, callback);
    }

    @Override
    public void install_v2(String callerPackage, String appKey, String packageName, IUpdateCallback callback) {
        this.record("install_v2", callerPackage, appKey, packageName);
        this.run(packageName, false, true, callback);
    }

    @Override
    public int download_mini(String callerPackage, String miniPack, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback) {
        this.record("download_mini", callerPackage, miniPack, appKey, packageName, autoInstall);
        return this.run(packageName, true, autoInstall, callback);
    }

    @Override
    public int install_mini(String callerPackage, String miniPack, String appKey, String packageName, IUpdateCallback callback) {
        this.record("install_mini", callerPackage, miniPack, appKey, packageName);
        return this.run(packageName, false, true, callback);
    }

    private void record(String call, Object... args) {
        this.calls.add(call + Arrays.toString(args));
    }

    private void check(final String packageName, final IUpdateCallback callback) {
        final Integer latest = this.offered.get(packageName);
        final int installed = installedVersion(this.app, packageName);
        this.main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (latest == null) {
                        callback.onCheckUpdateResult(packageName, UNKNOWN_PACKAGE, "unknown package");
                    } else {
                        callback.onCheckUpdateResult(packageName, latest > installed ? CHECK_NEW_VERSION : CHECK_UP_TO_DATE,
                                "installed " + installed + ", latest " + latest);
                    }
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private int run(final String packageName, final boolean download, final boolean install, final IUpdateCallback callback) {
        final Integer latest = this.offered.get(packageName);
        this.main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (latest == null) {
                        callback.onStateChanged(packageName, UNKNOWN_PACKAGE);
                        return;
                    }
                    if (download) {
                        callback.onStateChanged(packageName, IUpdateCallback.STATE_DOWNLOAD_START);
                        callback.onProgress(packageName, 50);
                        callback.onProgress(packageName, 100);
                        callback.onStateChanged(packageName, IUpdateCallback.STATE_DOWNLOAD_END);
                    }
                    if (install) {
                        callback.onStateChanged(packageName, IUpdateCallback.STATE_INSTALL_START);
                        installPackage(app, packageName, latest);
                        callback.onStateChanged(packageName, IUpdateCallback.STATE_INSTALL_END);
                    }
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return latest == null ? UNKNOWN_PACKAGE : ACCEPTED;
    }
}
