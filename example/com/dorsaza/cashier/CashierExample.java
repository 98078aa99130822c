/*
 * Runs the cashier flows under Robolectric and prints what each returns. It first registers the
 * master-control content providers, fills in three pay styles, and maps the pay service binder for
 * bindService. It then starts SynthPayPluginActivity three ways: with an amount and a grid tap,
 * with a keypad amount, and with a back press. After that it drives CasherView inside a plain
 * activity, UPosPlugin actions through UmsWebActivity, AppHelper.callTrans over the bound service
 * including a binder death, and AnyPaymentReCall with a registered listener. The steps share the
 * app field, one binder and the main looper, so providers and the binding must be in place before
 * any cashier starts.
 */
package com.dorsaza.cashier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsaza.AppHelper;
import com.dorsaza.anypay.service.AnyPaymentReCall;
import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener$Stub;
import com.dorsaza.plugin.UPosPlugin;
import com.dorsaza.plugin.UmsWebActivity;
import com.dorsaza.synthpayplugin.SynthPayPluginActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.mastercontrolapp.AnyPayActivity;
import stubs.mastercontrolapp.MasterControlApp;
import stubs.mastercontrolapp.MasterControlProvider;
import stubs.mastercontrolapp.PayService;

/**
 * Starts the cashier activity with an amount, as an app would, and prints the result it returns;
 * then runs the other app-layer calls against the master-control app stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierExample {
    /**
     * Set at the start of run and read by cashier() and answerFromService(), so neither helper may
     * be called before run has assigned it.
     */
    private Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the master-control app: its pay styles, system info and pay service
        Robolectric.setupContentProvider(MasterControlProvider.class, MasterControlApp.PAY_STYLE_AUTHORITY);
        // Each authority is given a provider so that queries for pay styles and for system info
        // both resolve.
        Robolectric.setupContentProvider(MasterControlProvider.class, MasterControlApp.SYS_INFO_AUTHORITY);
        // One 8x8 bitmap is shared as the icon of all three pay styles.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Insertion order matters: the cashier grid's child 0 and CasherView's position 0 are
        // labelled 银行卡, and CasherView's position 1 is labelled 现金, in the prints below.
        MasterControlProvider.addPayStyle("银行卡", "bank", "sale", icon);
        MasterControlProvider.addPayStyle("现金", "cash", "pay", icon);
        MasterControlProvider.addPayStyle("扫码", "qr", "scan", icon);
        MasterControlProvider.putSysInfo("terminalNo", "T0001");
        // The explicit package makes this intent equal to the one the shadow maps below, so a
        // bindService call with the same action and package gets this binder.
        Intent bind = new Intent(MasterControlApp.PAY_SERVICE_ACTION).setPackage(MasterControlApp.PACKAGE);
        // The service is built and created, and onBind is called directly to obtain the binder
        // object; the death recipients linked to this same binder are fired later.
        IBinder binder = Robolectric.buildService(PayService.class, bind).create().get().onBind(bind);
        // Without this mapping, bindService from the code under test would not connect to
        // PayService under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(MasterControlApp.PACKAGE, PayService.class.getName()), binder);

        // the cashier activity, started with an amount of 12.34: the user taps 银行卡
        SynthPayPluginActivity cashier = cashier("{\"amt\":\"1234\"}");
        // With text null, find returns the first GridView met in a depth-first walk of the decor
        // view.
        GridView styles = find(cashier.getWindow().getDecorView(), GridView.class, null);
        System.out.println("cashier pay styles: " + names(styles.getAdapter()) + ", cash button "
                + (cashier.findViewById(0x700004).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // The tap on the first pay style leads to an activity start on the application once the
        // main looper is idled; answerFromService then runs that intent as AnyPayActivity.
        styles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerFromService();
        System.out.println("cashier result (amt 1234, 银行卡): " + resultOf(cashier));

        // an amount typed on the keypad, paid in cash
        SynthPayPluginActivity typed = cashier(null);
        // Each key is found anywhere in the decor view by its exact text, so 5, 0, 0 and then 确定
        // enter 500 as the print label says.
        for (String key : new String[] {"5", "0", "0", "确定"}) {
            find(typed.getWindow().getDecorView(), TextView.class, key).performClick();
        }
        // This path starts its activity for result from the cashier activity itself, so it is
        // answered with answer(typed) and not with answerFromService.
        typed.findViewById(0x700004).performClick();
        // The host's own result returned by answer is ignored here; the cashier's result is read
        // on the next line.
        answer(typed);
        System.out.println("cashier result (typed 500, cash button): " + resultOf(typed));
        SynthPayPluginActivity cancelled = cashier("{\"amt\":\"1\"}");
        // No answer is run after this click, and resultOf returns null if the activity set no
        // result intent.
        cancelled.findViewById(0x700007).performClick();
        System.out.println("cashier result (back): " + resultOf(cancelled));

        // the embeddable grid
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        // Because CasherView is built on a bare Activity, its startActivityForResult calls are
        // recorded on that activity's shadow.
        CasherView grid = new CasherView(shop);
        grid.setTranData("{\"amt\":\"250\"}");
        GridView cells = (GridView) grid.getChildAt(0);
        System.out.println("CasherView cells: " + names(cells.getAdapter()));
        // The view argument is null; only position 1 and id 1 are passed to the item click.
        cells.performItemClick(null, 1, 1);
        // peek leaves the intent queued so that answer(shop) below can take it with
        // getNextStartedActivityForResult; a get here would leave answer with nothing to run. A
        // missing amount extra prints as 0.
        Intent cash = shadowOf(shop).peekNextStartedActivityForResult().intent;
        System.out.println("CasherView 现金: " + cash.getComponent().getShortClassName() + " amount="
                + cash.getLongExtra("amount", 0) + " -> " + answer(shop));
        cells.performItemClick(null, 0, 0);
        // get consumes this second start, and no answer is run for it.
        Intent biz = shadowOf(shop).getNextStartedActivityForResult().intent;
        System.out.println("CasherView 银行卡: " + biz.getAction() + " transData=" + biz.getStringExtra("transData"));

        // UPosPlugin in its page host
        final UmsWebActivity web = Robolectric.buildActivity(UmsWebActivity.class).setup().get();
        new UPosPlugin().initialize(new CordovaInterface() {
            @Override
            public Activity getActivity() {
                return web;
            }
        });
        // page() runs actions through the static UmsWebActivity.uposPlugIn, not through the
        // instance initialised above.
        CallbackContext trans = page("CallTrans", new JSONObject().put("AppName", "bank").put("BizName", "sale")
                .put("TransData", new JSONObject().put("amt", "99")));
        // The plugin's message is read only after answer has run the started activity and
        // delivered its result to web.
        answer(web);
        System.out.println("UPosPlugin CallTrans: " + trans.getMessage());
        File receipt = new File(app.getCacheDir(), "receipt.txt");
        // The file is written and closed before CallPrint, so its contents are complete when the
        // plugin reads the path.
        FileWriter out = new FileWriter(receipt);
        out.write("shop\ntotal 0.99\n");
        out.close();
        CallbackContext print = page("CallPrint", new JSONObject().put("FilePath", receipt.getPath()));
        answer(web);
        System.out.println("UPosPlugin CallPrint: " + print.getMessage());
        // No answer is run for GetBaseSysInfo, so its message is read straight after execute.
        System.out.println("UPosPlugin GetBaseSysInfo: " + page("GetBaseSysInfo", new JSONObject()).getMessage());
        CallbackContext box = page("CallCashBox", new JSONObject());
        answer(web);
        System.out.println("UPosPlugin CallCashBox: " + box.getMessage());
        // A null argument reaches execute as an empty JSONArray; Refund is not one of the action
        // names used above.
        System.out.println("UPosPlugin no argument: " + page("CallTrans", null).getMessage()
                + " / unknown action: " + page("Refund", new JSONObject()).getMessage());

        // AppHelper.callTrans through the pay service, and the service dying mid-way
        final List<String> ends = new ArrayList<String>();
        IOnTransEndListener end = new IOnTransEndListener() {
            @Override
            public void onEnd(String result) {
                ends.add(result);
            }
        };
        AppHelper.callTrans(shop, "bank", "sale", new JSONObject().put("amt", 10), null, end);
        // Idling lets the binding and the posted work run before the started activity is answered.
        shadowOf(Looper.getMainLooper()).idle();
        answerFromService();
        System.out.println("AppHelper.callTrans via pay service: " + ends);
        ends.clear();
        // This second call is not answered, so the transaction is still open when the binder's
        // recipients are fired.
        AppHelper.callTrans(shop, "bank", "sale", new JSONObject().put("amt", 10), null, end);
        shadowOf(Looper.getMainLooper()).idle();
        // Every death recipient linked to the binder is called by hand.
        for (IBinder.DeathRecipient death : shadowOf((Binder) binder).getDeathRecipients()) {
            death.binderDied(); // what the system tells the linked recipients when the service process dies
        }
        System.out.println("AppHelper.callTrans, service died: " + ends);
        // Consumes the start left queued by the unanswered second call, so that the
        // getNextStartedActivity after doTrans gets doTrans's own start.
        shadowOf(app).getNextStartedActivity();

        // AnyPaymentReCall as the service for another app
        AnyPaymentReCall service = AnyPaymentReCall.getInstance(app);
        final List<String> heard = new ArrayList<String>();
        IOnTransProcessListener$Stub listener = new IOnTransProcessListener$Stub() {
            @Override
            public void OnTransProcess(String result) {
                heard.add(result);
            }
        };
        service.registerListener(listener);
        // doTrans returns at once; the listener hears the outcome only when AnyPayActivity is run
        // below, which happens before it is unregistered.
        String returned = service.doTrans("bank", "sale", "{\"amt\":5}");
        Intent pay = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AnyPayActivity.class, pay).setup();
        service.unregisterListener(listener);
        System.out.println("AnyPaymentReCall.doTrans returned \"" + returned + "\", started "
                + pay.getComponent().getClassName() + ", listener heard " + heard);
    }

    /**
     * Sets UlightPkgName to this app's package and adds transData only when non-null, so null
     * takes the keypad path. visible() attaches the window so the grid is laid out before its
     * children are read.
     */
    private SynthPayPluginActivity cashier(String transData) {
        Intent intent = new Intent(app, SynthPayPluginActivity.class).putExtra("UlightPkgName", app.getPackageName());
        if (transData != null) {
            intent.putExtra("transData", transData);
        }
        SynthPayPluginActivity activity = Robolectric.buildActivity(SynthPayPluginActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Wraps the argument in a one-element array, or uses an empty array for null, and returns the
     * context so its message can be read after any answer.
     */
    private CallbackContext page(String action, JSONObject arg) throws Exception {
        CallbackContext cb = new CallbackContext(action);
        UmsWebActivity.uposPlugIn.execute(action, arg == null ? new JSONArray() : new JSONArray().put(arg), cb);
        return cb;
    }

    /** The system's part: runs the master-control activity the caller started and hands back its result. */
    private static String answer(Activity caller) {
        // getNextStartedActivityForResult removes the intent from the queue; if the caller started
        // nothing, started is null and the next line throws.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // MasterControlApp.activityFor picks the activity class from the intent, which is passed
        // as a copy.
        Activity host = Robolectric.buildActivity(MasterControlApp.activityFor(started.intent), new Intent(started.intent))
                .setup().get();
        // Delivers the host's result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(started.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        return resultOf(host);
    }

    /**
     * Runs the application's next started intent as AnyPayActivity whatever its component is, then
     * idles so the posted callbacks reach their listeners.
     */
    private void answerFromService() {
        Robolectric.buildActivity(AnyPayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the result intent's result extra, or null when the activity set no result intent.
     */
    private static String resultOf(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        return data == null ? null : data.getStringExtra("result");
    }

    /**
     * Handles only the two PayEntry classes; an item of any other type makes the cast throw
     * ClassCastException.
     */
    private static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof com.dorsaza.cashier.data.PayEntry ? ((com.dorsaza.cashier.data.PayEntry) item).getName()
                    : ((com.dorsaza.synthpayplugin.data.PayEntry) item).getName());
        }
        return names;
    }

    /**
     * Depth-first, parent before children, returning the first match or null. A non-null text
     * casts the match to TextView, so it is only usable with TextView types.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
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
}
