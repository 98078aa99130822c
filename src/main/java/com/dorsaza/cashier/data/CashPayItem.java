/*
 * Offers cash as a payment option by handing the amount to an external cash-pay activity. pay
 * parses the transaction JSON, reads "amt" as a whole number and starts that activity for a result
 * with request code 1000, so the outcome comes back to the hosting activity's onActivityResult.
 */
package com.dorsaza.cashier.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class CashPayItem implements PayEntry {

	private Activity activity;
	private Bitmap icon;
	private String name;
	private String appName;
	private String transId;

	public CashPayItem(Activity activity, Bitmap icon, String name,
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
		Intent intent = new Intent();
		intent.setAction("com.dorsaza.transcontroller.cashpay");
		intent.setClassName("com.dorsaza.tss.mastercontrol",
				"com.dorsaza.launcher.ui.activity.CashPayActivity");

		try {
			JSONObject json = new JSONObject(tranData);
			// getString throws when "amt" is absent, so a missing key ends in the catch block
			// below.
			String amountString = json.getString("amt");
			if (TextUtils.isEmpty(amountString)) {
				Toast.makeText(activity, "金额不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The amount must be plain digits, for example "1250" becomes 1250L.
			intent.putExtra("amount", Long.parseLong(amountString));
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "金额不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		activity.startActivityForResult(intent, 1000);
	}

}
