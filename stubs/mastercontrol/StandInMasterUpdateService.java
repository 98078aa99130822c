package stubs.mastercontrol;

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

import com.dorsaza.MasterInterface$Stub;
import com.dorsaza.UpdateStateListener;

/**
 * STAND-IN for an outside host, not part of the product: the master-control app's update service
 * (action com.dorsaza.tss.mastercontrol.do_update, package com.dorsaza.tss.mastercontrol), run in
 * process under Robolectric. update(listener) is taken only by a master-control app of version
 * FIRST_UPDATE_VERSION or later (read from the package manager) and with a listener: it answers 1,
 * then reports start (3) and end (4) on the main looper and raises its own version by one.
 * Otherwise it refuses with 0.
 */
public class StandInMasterUpdateService extends MasterInterface$Stub {
    public static final String PACKAGE = "com.dorsaza.tss.mastercontrol";
    public static final String ACTION = "com.dorsaza.tss.mastercontrol.do_update";
    public static final int FIRST_UPDATE_VERSION = 2;

    private final Application app;
    private final Handler main = new Handler(Looper.getMainLooper());

    private StandInMasterUpdateService(Application app) {
        this.app = app;
    }

    /**
     * Installs the master-control package at the given version and registers the service for the
     * bind intent MasterInterfaceHelper uses.
     */
    public static StandInMasterUpdateService install(Application app, int versionCode) {
        StandInMasterUpdateService service = new StandInMasterUpdateService(app);
        service.setVersion(versionCode);
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(PACKAGE, PACKAGE + ".UpdateService"), service);
        return service;
    }

    public int getVersion() {
        try {
            return this.app.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void setVersion(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(this.app.getPackageManager()).installPackage(info);
    }

    @Override
    public int update(final UpdateStateListener listener) throws RemoteException {
        final int version = this.getVersion();
        if (listener == null || version < FIRST_UPDATE_VERSION) {
            return 0;
        }
        this.main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onStateChange(3);
                    setVersion(version + 1);
                    listener.onStateChange(4);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 1;
    }
}
