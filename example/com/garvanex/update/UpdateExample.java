/*
 * Installs StandInMasterUpdateService and StandInAppStore into the Robolectric application, runs
 * each update call and prints, per job, its return value, the store's latest recorded call and
 * what the Collect listener received. Callbacks arrive on the main looper, so each call is
 * followed by idle before printing. The store loop runs the same UpdateHelper sequence twice, with
 * the store package installed at version 108 and then 109, reinstalling the app at version 5 each
 * time. A fresh Collect for each call keeps the results apart.
 */
package com.garvanex.update;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorsaza.MasterInterfaceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.appstore.StandInAppStore;
import stubs.mastercontrol.StandInMasterUpdateService;

/**
 * Start of the update jobs: installs the master-control and app-store stand-ins, runs
 * MasterInterfaceHelper.update and every UpdateHelper call against them (legacy store 108, newer
 * store 109), and prints what each listener got, one line per job.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {
    private static final String PKG = "com.example.shop";
    private Application app;

    /** Collects what one call's listener gets, in order. */
    private static class Collect implements UpdateListener, com.dorsaza.UpdateListener {
        final List<String> got = new ArrayList<String>();

        public void onState(int state, String msg) {
            got.add("state " + state + " " + msg);
        }

        public void onCheckUpdateResult(String packageName, int code, String info) {
            got.add("check " + code + " (" + info + ")");
        }

        public void onProgress(String packageName, int progress) {
            got.add(progress + "%");
        }

        public void onStateChanged(String packageName, int state) {
            got.add("state " + state);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints after the bind and the callbacks ran. */
    private void print(String job, StandInAppStore store, Object returned, Collect listener) {
        // Shows only the store's newest call, or "-" when there is no store (the master jobs) or
        // nothing has been called yet.
        String call = store == null || store.calls.isEmpty() ? "-" : store.calls.get(store.calls.size() - 1);
        System.out.println(job + " -> returned " + returned + ", store call " + call + ", listener " + listener.got);
    }

    @Test
    public void run() {
        app = RuntimeEnvironment.getApplication();

        // The master service is installed at version 2 first and reinstalled at version 1 below
        // for the second update.
        StandInMasterUpdateService master = StandInMasterUpdateService.install(app, 2);
        Collect l = new Collect();
        new MasterInterfaceHelper().update(app, l);
        idle();
        print("master-control update (v2)", null, "-", l);
        System.out.println("master-control version now " + master.getVersion());
        StandInMasterUpdateService.install(app, 1);
        l = new Collect();
        new MasterInterfaceHelper().update(app, l);
        idle();
        print("master-control update (v1, refuses)", null, "-", l);

        StandInAppStore store = StandInAppStore.install(app);
        // Publishes version 7 of PKG, while the loop installs PKG at version 5.
        store.publish(PKG, 7);
        for (int version : new int[] {108, 109}) {
            // Reinstalls both packages on each pass, so the second pass starts again from PKG at
            // version 5 whatever the first pass's install did.
            StandInAppStore.installPackage(app, StandInAppStore.PACKAGE, version);
            StandInAppStore.installPackage(app, PKG, 5);
            String api = " [store " + version + "]";
            // l is reassigned inside the call, so each job gets its own Collect.
            UpdateHelper.checkUpdate(app, PKG, l = new Collect());
            idle();
            print("checkUpdate" + api, store, "-", l);
            int ret = UpdateHelper.download(app, "key", PKG, false, false, l = new Collect());
            idle();
            // UpdateHelper.ret is a static field read straight after the call, printed beside the
            // value download returned.
            print("download(flag)" + api, store, ret + " (store's answer, kept for the next call: " + UpdateHelper.ret + ")", l);
            UpdateHelper.download(app, "key", PKG, false, l = new Collect());
            idle();
            print("download" + api, store, "-", l);
            UpdateHelper.install(app, "key", PKG, l = new Collect());
            idle();
            print("install" + api, store, "-", l);
            ret = UpdateHelper.miniDownload(app, "mini1", "key", PKG, true, l = new Collect());
            idle();
            print("miniDownload" + api, store, ret + " (store's answer, kept for the next call: " + UpdateHelper.retMiniDown + ")", l);
            // Passes "com.unknown", a package never published to the store.
            ret = UpdateHelper.miniInstall(app, "mini1", "key", "com.unknown", l = new Collect());
            idle();
            print("miniInstall, unknown package" + api, store, ret + " (store's answer, kept for the next call: " + UpdateHelper.retMiniInstall + ")", l);
        }
        // Counts the store calls before the null-argument calls, so the difference printed below
        // shows how many of them reached the store.
        int calls = store.calls.size();
        // A null context here and a null listener on the next line; l.got shows what the listener
        // of the first call received.
        UpdateHelper.checkUpdate(null, PKG, l = new Collect());
        UpdateHelper.install(app, "key", PKG, null);
        idle();
        System.out.println("null context / null listener -> store calls " + (store.calls.size() - calls) + ", listener " + l.got);
    }
}
