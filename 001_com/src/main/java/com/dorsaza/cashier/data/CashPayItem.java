/*
 * Wraps one payment method as a selectable entry: pay reads the amount from the transaction JSON
 * and launches a cash-pay activity in another package for a result. The stored activity shows the
 * toasts and is the caller whose result callback receives request code 1000.
 */
package com.dorsaza.cashier.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class CashPayItem implements PayEntry{
	private Activity activity;
	private Bitmap icon;
	private String name;
	private String appName;
	private String transId;
	
	public CashPayItem(Activity activity, Bitmap icon ,String name, String appName, String transId){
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
		return name;
	}
	
	@Override
	public void pay(String transData){
		Intent i = new Intent();
		i.setAction("com.dorsaza.transcontroller.cashpay");
		i.setClassName("com.dorsaza.tss.mastercontrol", "com.dorsaza.launcher.ui.activity.CashPayActivity");
		try {
			// A missing amt key or text that is not JSON lands in the catch below, which shows the
			// same empty-amount toast and does not launch.
			JSONObject obj = new JSONObject(transData);
			String amt = obj.getString("amt");
			if(TextUtils.isEmpty(amt)){
				Toast.makeText(activity, "金额不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			i.putExtra("amount", Long.parseLong(amt));
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "金额不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivityForResult(i, 1000);
	}

}
