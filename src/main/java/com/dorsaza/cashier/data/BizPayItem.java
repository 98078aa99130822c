package com.dorsaza.cashier.data;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dorsaza.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pay style other than cash: a tap runs the transaction appName/transId in the master-control
 * pay activity, whose result comes back to the activity with request code 1000.
 */
public class BizPayItem implements PayEntry {

	private Activity activity;
	private Bitmap icon;
	private String name;
	private String appName;
	private String transId;

	public BizPayItem(Activity activity, Bitmap icon, String name,
			String appName, String transId) {
		this.activity = activity;
		this.icon = icon;
		this.name = name;
		this.appName = appName;
		this.transId = transId;
	}

	@Override
	public Bitmap getIcon() {
		return icon;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void pay(String tranData) {
		JSONObject json = null;
		try {
			json = new JSONObject(tranData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppHelper.callTrans(activity, appName, transId, json);
	}

}
