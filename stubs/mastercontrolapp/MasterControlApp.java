// Stand-in for the master-control app (com.dorsaza.tss.mastercontrol), the host AppHelper,
// CasherView and SynthPayPluginActivity call. Not part of the product.
package stubs.mastercontrolapp;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host's names, and which of its activities answers a started intent, as the system would
 * resolve it.
 */
public class MasterControlApp {
    public static final String PACKAGE = "com.dorsaza.tss.mastercontrol";
    public static final String PAY_STYLE_AUTHORITY = "com.dorsaza.tss.mastercontrol.paystylelist";
    public static final String SYS_INFO_AUTHORITY = "com.dorsaza.tss.mastercontrol.basesysinfo";
    public static final String PAY_SERVICE_ACTION = "com.dorsaza.transcontroller.service";

    /** The stand-in activity the intent reaches, or null when the host has none for it. */
    public static Class<? extends Activity> activityFor(Intent intent) {
        String action = intent.getAction();
        if ("com.dorsaza.transcontroller.call".equals(action)) {
            return AnyPayActivity.class;
        } else if ("com.dorsaza.transcontroller.cashpay".equals(action)) {
            return CashPayActivity.class;
        } else if ("com.dorsaza.transcontroller.print".equals(action)) {
            return PrintActivity.class;
        } else if ("com.dorsaza.transcontroller.cashbox".equals(action)) {
            return CashBoxActivity.class;
        }
        return null;
    }

    /** The host's result JSON: {appName, transId, resultCode, resultMsg, transData:{resCode, resDesc}}. */
    static JSONObject result(String appName, String transId, boolean ok, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("appName", appName == null ? "" : appName);
            object.put("transId", transId == null ? "" : transId);
            object.put("resultCode", 0);
            object.put("resultMsg", msg);
            JSONObject transData = new JSONObject();
            transData.put("resCode", ok ? "00" : "FF");
            transData.put("resDesc", msg);
            object.put("transData", transData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    static void finishWith(Activity activity, JSONObject result) {
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
