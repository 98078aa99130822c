package com.dorsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsaza.anypay.service.AnyPaymentReCall;
import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener$Stub;
import com.dorsaza.anypay.service.aidl.PayHelperReCall;
import com.dorsaza.anypay.service.aidl.PayHelperReCall$Stub;
import com.dorsaza.cashier.CasherView;
import com.dorsaza.plugin.UPosPlugin;
import com.dorsaza.plugin.UmsWebActivity;
import com.dorsaza.synthpayplugin.SynthPayPluginActivity;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowToast;

import stubs.mastercontrolapp.AnyPayActivity;
import stubs.mastercontrolapp.MasterControlApp;
import stubs.mastercontrolapp.MasterControlProvider;
import stubs.mastercontrolapp.PayService;

@RunWith(RobolectricTestRunner.class)
public class AppLayerTest {
    /**
     * Expected package of every component the code under test starts or binds in the host.
     */
    private static final String HOST = MasterControlApp.PACKAGE;
    private Application app;
    /**
     * Every result the shared endListener received, in order; tests count it to prove an end
     * callback fires exactly once.
     */
    private final List<String> ends = new ArrayList<String>();
    private final IOnTransEndListener endListener = new IOnTransEndListener() {
        @Override
        public void onEnd(String result) {
            ends.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // MasterControlProvider is cleared first so pay styles and system info added by an earlier
        // test do not show up here.
        app = RuntimeEnvironment.getApplication();
        MasterControlProvider.clear();
        Robolectric.setupContentProvider(MasterControlProvider.class, MasterControlApp.PAY_STYLE_AUTHORITY);
        Robolectric.setupContentProvider(MasterControlProvider.class, MasterControlApp.SYS_INFO_AUTHORITY);
        // the pay service's singleton would otherwise keep an earlier test's application
        Field payment = AnyPaymentReCall.class.getDeclaredField("payment");
        payment.setAccessible(true);
        payment.set(null, null);
        // Also resets AppHelper's static service state, so a binding left by an earlier test's
        // callTrans does not carry over.
        AppHelper.unbindservice();
    }

    // ---- the system's part: the master-control app's service and activities ----

    private void installPayService() {
        Intent bind = new Intent(MasterControlApp.PAY_SERVICE_ACTION).setPackage(HOST);
        IBinder binder = Robolectric.buildService(PayService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(HOST, PayService.class.getName()), binder);
    }

    /** Runs the host activity the caller started for a result and hands the result back. */
    private ShadowActivity.IntentForResult answer(Activity caller) {
        // Takes the pending startActivityForResult intent, so the caller must already have started
        // one or started.intent throws.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity host = Robolectric.buildActivity(MasterControlApp.activityFor(started.intent), new Intent(started.intent))
                .setup().get();
        shadowOf(caller).receiveResult(started.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        return started;
    }

    /** Runs the pay activity the pay service started, then lets the end callback run. */
    private Intent answerFromService() {
        // getNextStartedActivity, not the for-result variant, because the pay service starts this
        // activity from outside an activity with FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AnyPayActivity.class, started).setup();
        // The end callback is posted to the main looper, so it only reaches the listener after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    /**
     * Reads transData.resCode from a result JSON; "00" is the success code these tests expect from
     * the host.
     */
    private static String resCode(String result) throws Exception {
        return json(result).getJSONObject("transData").getString("resCode");
    }

    // ---- UPosPlugin in its page host ----

    private UmsWebActivity web;
    /**
     * Return value of the last execute call: whether the plugin accepted the action.
     */
    private boolean handled;

    /**
     * Creates the page host and the plugin once per test, then runs each action through the plugin
     * instance UmsWebActivity.uposPlugIn holds. A null arg gives an empty argument array, which
     * the plugin refuses.
     */
    private CallbackContext call(String action, JSONObject arg) throws Exception {
        if (web == null) {
            web = Robolectric.buildActivity(UmsWebActivity.class).setup().get();
            new UPosPlugin().initialize(new CordovaInterface() {
                @Override
                public Activity getActivity() {
                    return web;
                }
            });
        }
        // The callback context records whether the plugin finished the call, whether it succeeded,
        // and the message it sent to the page.
        CallbackContext cb = new CallbackContext(action);
        JSONArray args = new JSONArray();
        if (arg != null) {
            args.put(arg);
        }
        handled = UmsWebActivity.uposPlugIn.execute(action, args, cb);
        return cb;
    }

    @Test
    public void callTransStartsThePayActivityAndThePageGetsItsResult() throws Exception {
        // AppName becomes the result's appName, BizName the intent's transId, and TransData
        // travels as a JSON string extra.
        CallbackContext cb = call("CallTrans", new JSONObject().put("AppName", "bank").put("BizName", "sale")
                .put("TransData", new JSONObject().put("amt", "100")));
        assertTrue(handled);
        // CallTrans answers asynchronously: the page's callback stays open until the host activity
        // returns a result.
        assertFalse(cb.isFinished());
        ShadowActivity.IntentForResult sent = answer(web);
        assertEquals(AppHelper.TRANS_REQUEST_CODE, sent.requestCode);
        assertEquals("com.dorsaza.transcontroller.call", sent.intent.getAction());
        assertEquals(new ComponentName(HOST, "com.dorsaza.anypay.AnyPay"), sent.intent.getComponent());
        assertEquals("sale", sent.intent.getStringExtra("transId"));
        assertEquals(100, json(sent.intent.getStringExtra("transData")).getLong("amt"));
        // The host's result is passed to the page unchanged, carrying appName "bank" and resCode
        // "00".
        assertTrue(cb.isSuccess());
        assertEquals("bank", json(cb.getMessage()).getString("appName"));
        assertEquals("00", resCode(cb.getMessage()));
    }

    @Test
    public void callPrintHasTheHostPrintTheFile() throws Exception {
        File file = new File(app.getCacheDir(), "receipt.txt");
        FileWriter out = new FileWriter(file);
        out.write("shop\ntotal 1.00\nthanks\n");
        out.close();
        CallbackContext cb = call("CallPrint", new JSONObject().put("FilePath", file.getPath()));
        ShadowActivity.IntentForResult sent = answer(web);
        assertEquals(AppHelper.PRINT_REQUEST_CODE, sent.requestCode);
        assertEquals(HOST, sent.intent.getPackage());
        assertTrue(handled && cb.isSuccess());
        assertEquals(3, json(cb.getMessage()).getJSONObject("transData").getInt("lines"));
    }

    @Test
    public void getBaseSysInfoAnswersAtOnceFromTheHostProvider() throws Exception {
        MasterControlProvider.putSysInfo("terminalNo", "T0001");
        // No answer() here: GetBaseSysInfo completes synchronously from the provider data, without
        // starting any activity.
        CallbackContext cb = call("GetBaseSysInfo", new JSONObject());
        assertTrue(handled && cb.isSuccess());
        assertEquals("T0001", json(cb.getMessage()).getString("terminalNo"));
        // model comes from the device's Build.MODEL, not from the provider.
        assertEquals(Build.MODEL, json(cb.getMessage()).getString("model"));
    }

    @Test
    public void callCashBoxOpensTheDrawerAndACancelledHostAnswersWithAnError() throws Exception {
        CallbackContext cb = call("CallCashBox", new JSONObject());
        assertEquals(AppHelper.CASHBOX_REQUEST_CODE, answer(web).requestCode);
        assertTrue(handled && cb.isSuccess());
        assertTrue(json(cb.getMessage()).getJSONObject("transData").getInt("opened") >= 1);

        CallbackContext cancelled = call("CallCashBox", new JSONObject());
        // A cancelled host answers with RESULT_CANCELED and a null intent; the page then gets an
        // error with the expected cancel message.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.isSuccess());
        assertEquals("交易取消", cancelled.getMessage());
    }

    @Test
    public void noArgumentAndUnknownActionAreRefused() throws Exception {
        // With no argument the plugin returns false and reports the argument-count message.
        CallbackContext none = call("CallTrans", null);
        assertFalse(handled);
        assertEquals("需要传入至少1个参数!", none.getMessage());
        // An unknown action is refused in the same way as a missing argument.
        CallbackContext unknown = call("Refund", new JSONObject());
        assertFalse(handled);
        assertFalse(unknown.isSuccess());
        assertEquals("不支持的调用功能", unknown.getMessage());
        // Neither refusal starts a host activity.
        assertNull(shadowOf(web).getNextStartedActivityForResult());
    }

    // ---- callTrans through the pay service ----

    @Test
    public void callTransThroughThePayServiceEndsWithItsResultAndReleasesIt() throws Exception {
        // Without this the pay service could not be bound; compare
        // unbindablePayServiceEndsWithAConnectError.
        installPayService();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.callTrans(caller, "bank", "sale", new JSONObject().put("amt", 500), "com.example.ulight", endListener);
        // Runs onServiceConnected, where the transaction is sent to the service, which then starts
        // the pay activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = answerFromService();
        assertTrue(started.getBooleanExtra("fromServiceReCall", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, ends.size());
        assertEquals("00", resCode(ends.get(0)));
        assertEquals(500, json(ends.get(0)).getJSONObject("transData").getLong("amt"));
        // Exactly one unbind after the end: the helper releases the service once it has the
        // result.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // released: a later result of the service no longer reaches this caller
        AnyPaymentReCall.getInstance(app).setResult("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ends.size());
    }

    @Test
    public void aTransactionStartedFromTheEndCallbackGetsItsResult() throws Exception {
        installPayService();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as the system does
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final JSONObject refund = new JSONObject().put("amt", 100);
        // The end callback starts a second transaction from inside the first one's end, so the
        // helper must accept a new callTrans while it is still releasing the first binding.
        AppHelper.callTrans(caller, "bank", "sale", new JSONObject().put("amt", 500), null, new IOnTransEndListener() {
            @Override
            public void onEnd(String result) {
                ends.add(result);
                AppHelper.callTrans(caller, "bank", "refund", refund, null, endListener);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The first answer ends the sale and starts the refund; the second answer ends the refund.
        answerFromService();
        answerFromService();
        assertEquals(2, ends.size());
        // The second result is the refund's own result, which proves the re-entrant call was bound
        // and answered.
        assertEquals("00", resCode(ends.get(1)));
    }

    @Test
    public void payServiceDyingMidwayEndsWithMinus3Once() throws Exception {
        installPayService();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.callTrans(caller, "bank", "sale", new JSONObject().put("amt", 500), null, endListener);
        shadowOf(Looper.getMainLooper()).idle();
        // Calls every death recipient linked to the service's binder, as if the service process
        // had died during the transaction.
        for (IBinder.DeathRecipient death : shadowOf(AnyPaymentReCall.getInstance(app)).getDeathRecipients()) {
            death.binderDied(); // what the system does when the service process dies
        }
        assertEquals(1, ends.size());
        // The caller receives one synthetic result with resultCode -3 and the transaction's
        // transId instead of the host's result.
        assertEquals(-3, json(ends.get(0)).getInt("resultCode"));
        assertEquals("sale", json(ends.get(0)).getString("transId"));
        answerFromService(); // the pay activity still finishes: nobody is listening any more
        assertEquals(1, ends.size());
    }

    @Test
    public void unbindablePayServiceEndsWithAConnectError() throws Exception {
        // Makes bindService fail for the pay service action.
        shadowOf(app).declareActionUnbindable(MasterControlApp.PAY_SERVICE_ACTION);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Null transData and a null package are accepted; the failure is caused only by the bind.
        AppHelper.callTrans(caller, "bank", "sale", null, null, endListener);
        // Reported synchronously, with no looper idle, as resultCode -2.
        assertEquals(1, ends.size());
        assertEquals(-2, json(ends.get(0)).getInt("resultCode"));
    }

    // ---- AnyPaymentReCall as the service ----

    @Test
    public void anyPaymentReCallRunsACallersTransactionAndBroadcastsItsResult() throws Exception {
        final AnyPaymentReCall service = AnyPaymentReCall.getInstance(app);
        // a remote caller: its calls arrive through the proxy and onTransact
        PayHelperReCall remote = PayHelperReCall$Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
        // UID 10123 maps to two packages, so the service cannot tell the caller from the UID
        // alone; setCallingPackageName chooses the second package.
        ShadowBinder.setCallingUid(10123);
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, "com.shared.one", "com.shared.two");
        service.setCallingPackageName("com.shared.two");
        try {
            // doTrans returns an empty string at once; the transaction itself runs in the started
            // host activity.
            assertEquals("", remote.doTrans("bank", "sale", "{\"amt\":1}"));
        } finally {
            // Restores the calling UID even when the assertion fails, so later tests see their own
            // UID.
            ShadowBinder.reset();
        }
        // The chosen calling package is stored in the default shared preferences under
        // calling_packageName.
        assertEquals("com.shared.two",
                PreferenceManager.getDefaultSharedPreferences(app).getString("calling_packageName", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(HOST, "com.dorsaza.anypay.AnyPay"), started.getComponent());
        assertEquals("sale", started.getStringExtra("transId"));

        final List<String> got = new ArrayList<String>();
        IOnTransProcessListener$Stub one = new IOnTransProcessListener$Stub() {
            @Override
            public void OnTransProcess(String result) {
                got.add("one:" + result);
            }
        };
        IOnTransProcessListener$Stub two = new IOnTransProcessListener$Stub() {
            @Override
            public void OnTransProcess(String result) {
                got.add("two:" + result);
            }
        };
        // Both listeners are registered when r1 is sent, and only the second when r2 is sent, so
        // the expected calls are one:r1, two:r1 and two:r2.
        service.registerListener(one);
        service.registerListener(two);
        service.setResult("r1");
        service.unregisterListener(one);
        service.setResult("r2");
        service.unregisterListener(two);
        // Sorted because the test does not depend on the order in which the service calls its
        // listeners.
        Collections.sort(got);
        assertEquals(Arrays.asList("one:r1", "two:r1", "two:r2"), got);
    }

    @Test
    public void anyPaymentReCallStillReachesTheOtherListenersWhenOneCallFails() throws Exception {
        AnyPaymentReCall service = AnyPaymentReCall.getInstance(app);
        final List<String> got = new ArrayList<String>();
        IOnTransProcessListener$Stub[] gone = new IOnTransProcessListener$Stub[2];
        for (int i = 0; i < gone.length; i++) {
            // Each listener records the result and then throws RemoteException, as a proxy does
            // when its process has died.
            gone[i] = new IOnTransProcessListener$Stub() {
                @Override
                public void OnTransProcess(String result) throws RemoteException {
                    got.add(result);
                    throw new RemoteException("listener's process died");
                }
            };
            service.registerListener(gone[i]);
        }
        service.setResult("r1");
        for (IOnTransProcessListener$Stub l : gone) {
            service.unregisterListener(l);
        }
        // Both listeners heard r1, so the first one's failure did not stop delivery to the second.
        assertEquals(Arrays.asList("r1", "r1"), got);
    }

    // ---- CasherView ----

    private static Bitmap icon() {
        // Any small bitmap is enough; the views only need an icon for each pay style.
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    private static GridView grid(ViewGroup root) {
        // The test relies on the GridView being the first child of CasherView.
        return (GridView) root.getChildAt(0);
    }

    @Test
    public void casherViewListsThePayStylesPaddedToFullRows() throws Exception {
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon());
        MasterControlProvider.addPayStyle("银行卡", "bank", "sale", icon());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CasherView view = new CasherView(activity);
        GridView grid = grid(view);
        // Two pay styles produce 9 cells, and ten produce 12; the extra cells are padding entries
        // with an empty name.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("银行卡", ((com.dorsaza.cashier.data.PayEntry) grid.getAdapter().getItem(1)).getName());
        assertEquals("", ((com.dorsaza.cashier.data.PayEntry) grid.getAdapter().getItem(2)).getName());
        for (int i = 0; i < 8; i++) {
            MasterControlProvider.addPayStyle("app" + i, "app" + i, "sale", icon());
        }
        assertEquals(12, grid(new CasherView(activity)).getAdapter().getCount());
        // Setting a blacklist updates the existing grid's adapter: with the cash entry removed,
        // the bank entry moves to cell 0.
        view.setBlacklist(Arrays.asList("现金"));
        assertEquals("银行卡", ((com.dorsaza.cashier.data.PayEntry) grid.getAdapter().getItem(0)).getName());
    }

    @Test
    public void casherViewPaysWithTheCashItemAndABusinessItem() throws Exception {
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon());
        MasterControlProvider.addPayStyle("银行卡", "bank", "sale", icon());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CasherView view = new CasherView(activity);
        // The amount 250 is a JSON string; the cash intent carries it as a long extra and the
        // business intent's transData carries it as a number.
        view.setTranData("{\"amt\":\"250\"}");
        GridView grid = grid(view);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult cash = shadowOf(activity).getNextStartedActivityForResult();
        // The cash item and the business item both start with request code 1000.
        assertEquals(1000, cash.requestCode);
        assertEquals(new ComponentName(HOST, "com.dorsaza.launcher.ui.activity.CashPayActivity"), cash.intent.getComponent());
        assertEquals(250L, cash.intent.getLongExtra("amount", 0));
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult biz = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, biz.requestCode);
        assertEquals("bank", biz.intent.getStringExtra("appName"));
        assertEquals(250, json(biz.intent.getStringExtra("transData")).getInt("amt"));
        // Cell 2 is padding; clicking it must start nothing.
        grid.performItemClick(null, 2, 2); // padding: nothing happens
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void casherViewCashItemWithoutAnAmountStartsNothing() throws Exception {
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clicking the cash item without an amount shows a toast with the expected message and
        // starts no activity.
        grid(new CasherView(activity)).performItemClick(null, 0, 0); // no setTranData
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
    }

    // ---- SynthPayPluginActivity ----

    private SynthPayPluginActivity cashier(String transData) {
        // The ulight package is always supplied; transData is optional, and without it the amount
        // is typed on the keypad.
        Intent intent = new Intent(app, SynthPayPluginActivity.class).putExtra("UlightPkgName", "com.example.ulight");
        if (transData != null) {
            intent.putExtra("transData", transData);
        }
        // visible() attaches the window, so isShown, drag dispatch and window locations behave as
        // on a device.
        return Robolectric.buildActivity(SynthPayPluginActivity.class, intent).setup().visible().get();
    }

    /** The first view of the type (and text, when given) in the tree. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first, parent before children, returning the first match. When text is given the
        // match is cast to TextView, so type must then be a TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Activity activity, String... keys) {
        for (String k : keys) {
            // Clicks the first TextView whose text equals each label, in order; an absent label
            // throws a NullPointerException.
            find(activity.getWindow().getDecorView(), TextView.class, k).performClick();
        }
    }

    private static GridView payStyles(Activity activity) {
        return find(activity.getWindow().getDecorView(), GridView.class, null);
    }

    private static String result(Activity activity) {
        // Besides reading the result, checks the cashier finished with RESULT_OK; cancellations
        // and errors also come back as OK with the error in the JSON.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("result");
    }

    @Test
    public void cashierTakesAnAmountOnItsKeypad() throws Exception {
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon());
        SynthPayPluginActivity activity = cashier(null);
        // The keypad works in cents. Pressing 0, 1, 2, 3 gives 123 (the leading 0 is not kept),
        // the back key drops the 3, and 5 gives 125, which the display shows as 1.25.
        press(activity, "0", "1", "2", "3", "回退", "5");
        assertEquals("1.25", ((TextView) activity.findViewById(0x700002)).getText().toString());
        // With a typed amount the pay styles stay hidden until the amount is confirmed.
        assertFalse(payStyles(activity).isShown());
        press(activity, "确定");
        assertTrue(payStyles(activity).isShown());
        activity.findViewById(0x700004).performClick(); // the cash button pays the typed amount
        // The confirmed 1.25 is sent as the long amount 125.
        assertEquals(125L, shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra("amount", 0));
    }

    @Test
    public void cashierListsThePayStylesAndKeepsTheirDraggedOrder() throws Exception {
        MasterControlProvider.addPayStyle("A", "appA", "bizA", icon());
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon());
        MasterControlProvider.addPayStyle("B", "appB", "bizB", icon());
        MasterControlProvider.addPayStyle("C", "appC", "bizC", icon());
        SynthPayPluginActivity activity = cashier("{\"amt\":\"100\"}");
        GridView grid = payStyles(activity);
        // The cash style is not one of the grid's entries; A, B and C fill the first three of 9
        // cells, and cash is offered by view 0x700004 instead.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(0x700004).getVisibility());
        // Lets posted layout and setup work run, so the grid has child views to press and locate.
        shadowOf(Looper.getMainLooper()).idle();
        // what the system does while a cell is dragged: a long press, the drag start, then the finger over cell 2
        grid.getChildAt(0).performLongClick();
        View window = activity.getWindow().getDecorView();
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        int[] at = new int[2];
        grid.getChildAt(2).getLocationInWindow(at);
        // Moves the dragged cell 0 (A) over cell 2. The entries after it shift forward, so the
        // order becomes B, C, A.
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION)
                .setX(at[0] + 5).setY(at[1] + 5).build());
        // The stored order uses the keys appName+bizName, for example appA with bizA gives
        // appAbizA.
        assertEquals("[\"appBbizB\",\"appCbizC\",\"appAbizA\"]",
                app.getSharedPreferences("trans_sort", 0).getString("casher_sort", ""));
        // A new cashier reads the saved order, so B comes first and A third.
        GridView again = payStyles(cashier("{\"amt\":\"100\"}"));
        assertEquals("B", ((com.dorsaza.synthpayplugin.data.PayEntry) again.getAdapter().getItem(0)).getName());
        assertEquals("A", ((com.dorsaza.synthpayplugin.data.PayEntry) again.getAdapter().getItem(2)).getName());
    }

    @Test
    public void cashierPaysThroughAPayStyleAndReturnsTheResult() throws Exception {
        installPayService();
        MasterControlProvider.addPayStyle("银行卡", "bank", "sale", icon());
        SynthPayPluginActivity activity = cashier("{\"amt\":\"300\",\"memo\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking a pay style starts the transaction through the pay service, so
        // installPayService above is required.
        payStyles(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = answerFromService();
        // Fields other than amt in transData, such as memo, reach the pay activity unchanged.
        assertEquals("x", json(started.getStringExtra("transData")).getString("memo"));
        String result = result(activity);
        assertEquals("00", resCode(result));
        assertEquals(300, json(result).getJSONObject("transData").getLong("amt"));
    }

    @Test
    public void cashierCashButtonPassesTheCashPayResultThrough() throws Exception {
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon());
        SynthPayPluginActivity activity = cashier("{\"amt\":\"700\"}");
        activity.findViewById(0x700004).performClick();
        ShadowActivity.IntentForResult sent = answer(activity);
        // The cash button starts the host's cash-pay action by action and package, not by
        // component.
        assertEquals("com.dorsaza.transcontroller.cashpay", sent.intent.getAction());
        assertEquals(HOST, sent.intent.getPackage());
        assertEquals(700L, sent.intent.getLongExtra("amount", 0));
        // The result is the host's cash-pay result passed through, so transData.amt is 700.
        assertEquals(700, json(result(activity)).getJSONObject("transData").getLong("amt"));
    }

    @Test
    public void cashierBackCancelAndBadAmountReturnFF() throws Exception {
        SynthPayPluginActivity back = cashier("{\"amt\":\"100\"}");
        back.findViewById(0x700007).performClick();
        assertEquals("用户取消", json(result(back)).getString("resultMsg"));
        // A user cancel finishes with resCode "FF" and the expected cancel message.
        assertEquals("FF", resCode(result(back)));

        SynthPayPluginActivity typed = cashier(null);
        press(typed, "4", "确定");
        typed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only hides the pay styles shown for the typed amount 4.
        assertFalse(typed.isFinishing()); // back first closes the pay styles of a typed amount
        typed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("FF", resCode(result(typed)));

        // An amount of 0 and a non-numeric amount are each rejected at start, finishing at once
        // with a different error message.
        assertEquals("金额超限！", json(result(cashier("{\"amt\":\"0\"}"))).getString("resultMsg"));
        assertEquals("参数错误！", json(result(cashier("{\"amt\":\"ten\"}"))).getString("resultMsg"));
    }
}
