/*
 * Checks MasterInterfaceHelper and UpdateHelper under Robolectric against an in-process app store
 * service and master update service, each bound through the shadow application. setUp registers
 * the store, offers PKG at version 7 with version 5 installed, and clears UpdateHelper's static
 * return fields. The store answers on the main looper, so most tests call idle() before asserting.
 * Each Recorder counts unbound connections when it is made, which lets assertEnded check that a
 * job unbinds exactly once and lets it tag states that arrive after that unbind.
 */
package com.garvanex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.MasterInterfaceHelper;
import com.dorsaza.UpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.appstore.StandInAppStore;
import stubs.mastercontrol.StandInMasterUpdateService;

/**
 * The master-control update (MasterInterfaceHelper) and the app-store update calls (UpdateHelper),
 * against the stand-ins of both hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Offered at 7 and installed at 5 in setUp, so a check of this package reports a new version
     * (code 1).
     */
    private static final String PKG = "com.example.shop";
    /**
     * Events a download without install produces, in order: state 1 at the start, progress 50 and
     * 100, then state 2 at the end.
     */
    private static final String[] DOWNLOADED = {"state 1", "progress 50", "progress 100", "state 2"};
    private Application app;
    private StandInAppStore store;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        me = app.getPackageName();
        store = StandInAppStore.install(app);
        store.publish(PKG, 7);
        StandInAppStore.installPackage(app, PKG, 5);
        // These fields are static and outlive a test; nullContextOrListenerDoesNothing sets them
        // to 9, so each test starts them again from 0.
        UpdateHelper.ret = UpdateHelper.retMiniDown = UpdateHelper.retMiniInstall = 0;
    }

    // ---- master-control update ----

    private final List<String> states = new ArrayList<String>();
    /**
     * Records each master-update state as "code message", the form the master tests compare
     * against.
     */
    private final UpdateListener stateListener = new UpdateListener() {
        @Override
        public void onState(int state, String msg) {
            states.add(state + " " + msg);
        }
    };

    @Test
    public void masterUpdateRunsToTheEndAndUnbinds() {
        // With 2 the update runs to completion and leaves the service at version 3, while 1 is
        // refused as unsupported (see the next test).
        StandInMasterUpdateService service = StandInMasterUpdateService.install(app, 2);
        new MasterInterfaceHelper().update(app, stateListener);
        idle();
        assertEquals(Arrays.asList("3 开始更新", "4 更新完成"), states);
        assertEquals(3, service.getVersion());
        // Exactly one connection was unbound once the update ended.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // A disconnect after the end is no error.
        shadowOf(app).getUnboundServiceConnections().get(0).onServiceDisconnected(null);
        // Still two states, so the late disconnect added no "-4".
        assertEquals(2, states.size());
    }

    @Test
    public void masterServiceRefusingIsUnsupported() {
        StandInMasterUpdateService.install(app, 1);
        new MasterInterfaceHelper().update(app, stateListener);
        idle();
        assertEquals(Arrays.asList("-3 暂不支持此接口"), states);
    }

    @Test
    public void masterDisconnectBeforeTheEndAndBindFailureAreReported() {
        StandInMasterUpdateService.install(app, 2);
        new MasterInterfaceHelper().update(app, stateListener);
        // No idle() first, so the update has not finished and this disconnect counts as a break in
        // the connection.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertEquals(Arrays.asList("-4 连接断开"), states);

        states.clear();
        // bindService now fails for this action, so "-2" is reported at once, with no looper run
        // needed.
        shadowOf(app).declareActionUnbindable(StandInMasterUpdateService.ACTION);
        new MasterInterfaceHelper().update(app, stateListener);
        assertEquals(Arrays.asList("-2 服务连接失败!"), states);
    }

    /**
     * Guards against a finished first run on the same helper hiding a disconnect in its second
     * run.
     */
    @Test
    public void masterDisconnectOnASecondUpdateOfTheSameHelperIsReported() {
        StandInMasterUpdateService.install(app, 2);
        MasterInterfaceHelper helper = new MasterInterfaceHelper();
        helper.update(app, stateListener);
        idle();
        states.clear();
        helper.update(app, stateListener);
        // The first run's connection was unbound, which removes it from the bound list, so get(0)
        // is the connection of the second run.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertEquals(Arrays.asList("-4 连接断开"), states);
    }

    // ---- app-store update calls ----

    /** Records the listener's calls; a state seen after the job unbound is marked. */
    private class Recorder implements com.garvanex.update.UpdateListener {
        /**
         * A Recorder must be made before the call it observes, because unboundBefore is read when
         * the Recorder is constructed.
         */
        final List<String> events = new ArrayList<String>();
        final int unboundBefore = unbound();

        @Override
        public void onCheckUpdateResult(String packageName, int code, String info) {
            events.add("check " + packageName + " " + code + " " + info);
        }

        @Override
        public void onProgress(String packageName, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onStateChanged(String packageName, int state) {
            // If any connection was unbound after this Recorder was made, the state is tagged, so
            // a callback that arrives after the job unbound shows up in the comparison.
            events.add("state " + state + (unbound() > unboundBefore ? " after unbind" : ""));
        }

        /**
         * Runs the looper so the posted callbacks arrive, then requires both the exact event list
         * and exactly one new unbind.
         */
        void assertEnded(String... expected) {
            idle();
            assertEquals(Arrays.asList(expected), events);
            assertEquals(unboundBefore + 1, unbound());
        }
    }

    /** Store up to 108: the legacy calls; above (or absent, see checkUpdate): the _v2 calls. */
    private void storeVersion(int versionCode) {
        // UpdateHelper reads the store package's version from the package manager to choose
        // between the legacy and _v2 calls.
        StandInAppStore.installPackage(app, StandInAppStore.PACKAGE, versionCode);
    }

    private String lastCall() {
        // The string the store recorded for its latest call, in the form name[args], e.g.
        // "checkUpdate[com.example.shop]".
        return store.calls.get(store.calls.size() - 1);
    }

    @Test
    public void checkUpdateThroughBothApis() {
        storeVersion(108);
        Recorder legacy = new Recorder();
        UpdateHelper.checkUpdate(app, PKG, legacy);
        // Installed 5 is below offered 7, so the check code is 1.
        legacy.assertEnded("check " + PKG + " 1 installed 5, latest 7");
        assertEquals("checkUpdate[" + PKG + "]", lastCall());

        // With the store package removed, the _v2 call is used, and the unknown package gets code
        // -1.
        shadowOf(app.getPackageManager()).deletePackage(StandInAppStore.PACKAGE);
        Recorder v2 = new Recorder();
        UpdateHelper.checkUpdate(app, "com.unknown", v2);
        v2.assertEnded("check com.unknown -1 unknown package");
        assertEquals("checkUpdate_v2[" + me + ", com.unknown]", lastCall());
    }

    @Test
    public void downloadWithNetworkFlagThroughBothApis() {
        storeVersion(108);
        Recorder legacy = new Recorder();
        // The legacy download gives no answer, so the call returns the value setUp left in
        // UpdateHelper.ret, 0.
        assertEquals(0, UpdateHelper.download(app, "key", PKG, false, false, legacy));
        legacy.assertEnded(DOWNLOADED);
        assertEquals("download[" + PKG + ", false]", lastCall());

        storeVersion(109);
        Recorder v2 = new Recorder();
        UpdateHelper.download(app, "key", PKG, false, false, v2);
        v2.assertEnded(DOWNLOADED);
        // With the fifth argument false, the v2 store receives download_checkNetworkType with both
        // flags.
        assertEquals("download_checkNetworkType[" + me + ", key, " + PKG + ", false, false]", lastCall());
        // The store's answer is kept and returned by the next call (the bind is asynchronous).
        assertEquals(StandInAppStore.ACCEPTED, UpdateHelper.download(app, "key", PKG, false, true, new Recorder()));
        idle();
        // With the fifth argument true, the v2 store receives download_v2, which carries no
        // network flag.
        assertEquals("download_v2[" + me + ", key, " + PKG + ", false]", lastCall());
    }

    @Test
    public void downloadWithAutoInstallThroughBothApisUnbindsAfterTheInstall() {
        for (int version : new int[] {108, 109}) {
            storeVersion(version);
            // The previous pass auto-installed version 7, so PKG is put back at 5 before each
            // pass.
            StandInAppStore.installPackage(app, PKG, 5);
            Recorder listener = new Recorder();
            UpdateHelper.download(app, "key", PKG, true, listener);
            listener.assertEnded("state 1", "progress 50", "progress 100", "state 2", "state 3", "state 4");
            assertEquals(version == 108 ? "download[" + PKG + ", true]" : "download_v2[" + me + ", key, " + PKG + ", true]", lastCall());
            // The store installed its offered version as part of the auto-install.
            assertEquals(7, StandInAppStore.installedVersion(app, PKG));
        }
    }

    @Test
    public void installThroughBothApis() {
        for (int version : new int[] {108, 109}) {
            storeVersion(version);
            Recorder listener = new Recorder();
            UpdateHelper.install(app, "key", PKG, listener);
            // An install on its own reports only the install start and end, with no download
            // events.
            listener.assertEnded("state 3", "state 4");
            assertEquals(version == 108 ? "install[" + PKG + "]" : "install_v2[" + me + ", key, " + PKG + "]", lastCall());
        }
    }

    @Test
    public void miniDownloadAndInstallAreTheSameCallsOnBothApis() {
        for (int version : new int[] {108, 109}) {
            storeVersion(version);
            Recorder download = new Recorder();
            UpdateHelper.miniDownload(app, "mini1", "key", PKG, false, download);
            download.assertEnded(DOWNLOADED);
            assertEquals("download_mini[" + me + ", mini1, key, " + PKG + ", false]", lastCall());
            // After idle the store's answer, ACCEPTED (1), is kept in retMiniDown.
            assertEquals(StandInAppStore.ACCEPTED, UpdateHelper.retMiniDown);

            Recorder install = new Recorder();
            UpdateHelper.miniInstall(app, "mini1", "key", "com.unknown", install);
            // com.unknown is not offered, so the store reports state -1 and answers
            // UNKNOWN_PACKAGE, which lands in retMiniInstall.
            install.assertEnded("state -1");
            assertEquals("install_mini[" + me + ", mini1, key, com.unknown]", lastCall());
            assertEquals(StandInAppStore.UNKNOWN_PACKAGE, UpdateHelper.retMiniInstall);
        }
    }

    @Test
    public void nullContextOrListenerDoesNothing() {
        // 9 lets the asserts below tell that the calls returned the stored values untouched.
        UpdateHelper.ret = UpdateHelper.retMiniDown = UpdateHelper.retMiniInstall = 9;
        Recorder listener = new Recorder();
        for (Context context : new Context[] {null, app}) {
            // The first pass has a null context with a listener and the second a real context with
            // a null listener, so each argument is null once.
            com.garvanex.update.UpdateListener l = context == null ? listener : null;
            UpdateHelper.checkUpdate(context, PKG, l);
            assertEquals(9, UpdateHelper.download(context, "key", PKG, true, true, l));
            UpdateHelper.download(context, "key", PKG, true, l);
            UpdateHelper.install(context, "key", PKG, l);
            assertEquals(9, UpdateHelper.miniDownload(context, "m", "key", PKG, true, l));
            assertEquals(9, UpdateHelper.miniInstall(context, "m", "key", PKG, l));
        }
        idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Nothing was bound, nothing reached the store and the listener heard nothing.
        assertTrue(store.calls.isEmpty() && listener.events.isEmpty());
    }

    @Test
    public void storeThatCannotBeBoundIsReportedAsAnError() {
        shadowOf(app).declareActionUnbindable(IUpdateCallbackImpl.ACTION);
        Recorder listener = new Recorder();
        UpdateHelper.install(app, "key", PKG, listener);
        // Checked without idle: the bind failure is reported at once and the store is never
        // called.
        assertEquals(Arrays.asList("state " + IUpdateCallbackImpl.STATE_BIND_ERROR), listener.events);
        assertTrue(store.calls.isEmpty());
    }

    @Test
    public void storeDyingDuringAJobIsReportedAsAnErrorAndUnbinds() {
        // A store that takes the call and dies before it answers.
        Binder silent = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                return true;
            }
        };
        Intent intent = new Intent(IUpdateCallbackImpl.ACTION).setPackage(StandInAppStore.PACKAGE);
        // Replaces the store registered in setUp for the same bind intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(StandInAppStore.PACKAGE, "Remote"), silent);
        Recorder listener = new Recorder();
        UpdateHelper.install(app, "key", PKG, listener);
        idle();
        // Only the disconnect ends the job, giving the bind-error state and one unbind.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        listener.assertEnded("state " + IUpdateCallbackImpl.STATE_BIND_ERROR);
    }

    @Test
    public void storeInAnotherProcessGetsTheSameCallsThroughTheProxy() {
        // A binder without the local interface: calls go through IAppUpdate$Stub$Proxy and onTransact.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return store.transact(code, data, reply, flags);
            }
        };
        Intent intent = new Intent(IUpdateCallbackImpl.ACTION).setPackage(StandInAppStore.PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(StandInAppStore.PACKAGE, "Remote"), remote);
        storeVersion(109);
        Recorder download = new Recorder();
        UpdateHelper.download(app, "key", PKG, true, false, download);
        download.assertEnded("state 1", "progress 50", "progress 100", "state 2", "state 3", "state 4");
        assertEquals("download_checkNetworkType[" + me + ", key, " + PKG + ", true, false]", lastCall());
        // After idle, UpdateHelper.ret holds the store's answer, ACCEPTED (1).
        assertEquals(StandInAppStore.ACCEPTED, UpdateHelper.ret);
        Recorder install = new Recorder();
        UpdateHelper.miniInstall(app, "mini2", "key2", PKG, install);
        install.assertEnded("state 3", "state 4");
        assertEquals("install_mini[" + me + ", mini2, key2, " + PKG + "]", lastCall());
    }

    private int unbound() {
        // Robolectric moves a connection here when it is unbound, so the size only grows during a
        // test.
        return shadowOf(app).getUnboundServiceConnections().size();
    }

    private static void idle() {
        // Runs everything posted to the main looper; the store delivers its callbacks there.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
