/*
 * Represents one payment option shown to the user, holding its icon, display name and the app and
 * business names that pick the transaction. pay turns the JSON text into a JSONObject and hands
 * it, with the activity and both names, to AppHelper.callTrans. When the transaction ends, the
 * listener passes the result string back to whoever started the activity, as RESULT_OK with the
 * extra "result". Whether the payment succeeds or the JSON is malformed, the activity is closed
 * only if it is a SynthPayPluginActivity that is not already finishing.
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
	static String TAG = "ItemPayEntry";
	public static final String PAY_ACTION = "com.dorsaza.transcontroller.call";
	private static final String CALL_PACKAGE_NAME = "com.dorsaza.tss.mastercontrol";
	private static final String PAY_ACTIVITY = "com.dorsaza.anypay.AnyPay";
	public static final String TRANS_BIZ_ID = "transId";
	public static final String TRANS_APP_NAME = "appName";
	public static final String TRANS_DATA = "transData";

	public static final int TRANS_REQUEST_CODE = 1000;
	private String appName;
	private String bizName;
	Activity activity;
	private Bitmap icon;
	private String name;

	/**
	 * The activity is kept for the entry's whole life because both the result and the finish call
	 * go through it when the transaction ends.
	 */
	public ItemPayEntry(Activity activity, Bitmap icon, String name, String appName, String bizName) {
		this.activity = activity;
		this.icon = icon;
		this.name = name;
		this.appName = appName;
		this.bizName = bizName;
	}

	@Override
	public Bitmap getIcon() {
		return icon;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void pay(String json) {
		try {
			// A null json is passed on as null. Malformed json throws JSONException before
			// callTrans runs, so no transaction starts and the result is set to canceled.
			AppHelper.callTrans(activity, appName, bizName, (json == null)? null : new JSONObject(json), new IOnTransEndListener() {

				@Override
				public void onEnd(String result) {
					Log.d(TAG, "onEnd result success");
					Intent intent = new Intent();
					intent.putExtra("result", result);
					// The result is set before finish so the caller receives it when the activity
					// closes.
					activity.setResult(Activity.RESULT_OK, intent);
					// Only the plugin activity is closed here; any other activity just has its
					// result set and stays open. The isFinishing check stops finish from being
					// called twice.
					if (activity instanceof SynthPayPluginActivity) {
						Log.d(TAG, "activity.isFinishing() = " + activity.isFinishing());
						if (!activity.isFinishing()) {
							activity.finish();
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			// The malformed-JSON path returns RESULT_CANCELED with no intent, so the caller gets
			// no "result" extra.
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
