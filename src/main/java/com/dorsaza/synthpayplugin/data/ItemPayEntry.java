/*
 * Offers one payment option with an icon and display name; pay parses an optional JSON parameter
 * string and starts a transaction through AppHelper.callTrans with the stored app name and
 * transaction id. When the host is a SynthPayPluginActivity, its package name is passed along and
 * that activity is closed once the transaction ends. The end listener returns the result string as
 * RESULT_OK.
 */
package com.dorsaza.synthpayplugin.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.dorsaza.AppHelper;
import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.synthpayplugin.SynthPayPluginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemPayEntry implements PayEntry {
    public static final int TRANS_REQUEST_CODE = 1000;
    public static final String PAY_ACTION = "com.dorsaza.transcontroller.call";
    public static final String TRANS_APP_NAME = "appName";
    public static final String TRANS_BIZ_ID = "transId";
    public static final String TRANS_DATA = "transData";
    private static final String CALL_PACKAGE_NAME = "com.dorsaza.tss.mastercontrol";
    private static final String PAY_ACTIVITY = "com.dorsaza.anypay.AnyPay";
    static String TAG = "ItemPayEntry";
    Activity activity;
    private Bitmap icon;
    private String name;
    private String appName;
    private String bizName;

    /**
     * The transId argument is kept as bizName, so getBizName returns it and it is what callTrans
     * receives.
     */
    public ItemPayEntry(Activity activity, Bitmap icon, String name, String appName, String transId) {
        this.activity = activity;
        this.icon = icon;
        this.name = name;
        this.appName = appName;
        this.bizName = transId;
    }

    @Override
    public Bitmap getIcon() {
        return this.icon;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void pay(String param) {
        JSONObject json = null;
        String pkg = null;
        // For any other host activity pkg stays null and callTrans gets a null package name.
        if (activity instanceof SynthPayPluginActivity) {
            pkg = ((SynthPayPluginActivity) activity).getUlightPkgName();
        }
        try {
            // A null param passes a null JSON object; malformed JSON throws before callTrans, so
            // no transaction starts, the result is set to canceled and the screen closes.
            if (param != null) {
                json = new JSONObject(param);
            }
            // The listener captures the activity field, so replacing that field before onEnd runs
            // changes which activity receives the result.
            AppHelper.callTrans(activity, appName, bizName, json, pkg, new IOnTransEndListener() {
                @Override
                public void onEnd(String result) {
                    // Hand the transaction result back to the caller and close the plugin screen
                    Log.d(TAG, "result = " + result);
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    activity.setResult(Activity.RESULT_OK, intent);
                    Log.d(TAG, "activity = " + activity);
                    // Other activity types get the result set but are left open for their own code
                    // to finish.
                    if (activity instanceof SynthPayPluginActivity) {
                        Log.d(TAG, "activity.isFinishing() = " + activity.isFinishing());
                        // Skipping finish when the activity is already finishing keeps it from
                        // being finished a second time.
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // The canceled result carries no Intent, so the caller sees no result extra.
            activity.setResult(Activity.RESULT_CANCELED);
            if (activity instanceof SynthPayPluginActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getBizName() {
        return bizName;
    }
}
