/*
 * Full-screen picker that lists payment methods from a content provider and returns a JSON result
 * to its caller. onCreate validates the incoming amount, builds the view, and loads the entries,
 * which also detects the cash method. It then applies the saved order, pads the grid and installs
 * the drag-reorder adapter. Tapping the cash button starts the cash-pay activity for a result, and
 * results for the trans request code are passed back unchanged. Cancel, back and bad input go
 * through onResult, which sets a failure result and closes.
 */
package com.dorsaza.synthpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.synthpayplugin.data.EmptyPayItem;
import com.dorsaza.synthpayplugin.data.ItemPayEntry;
import com.dorsaza.synthpayplugin.data.PayEntry;
import com.dorsaza.synthpayplugin.res.SynthPayColor;
import com.dorsaza.synthpayplugin.util.BitmapStringUtils;
import com.dorsaza.synthpayplugin.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynthPayPluginActivity extends Activity implements OnClickListener {

	/**
	 * Set by getPayEntrys when the provider lists the cash method; read once in onCreate to show
	 * or hide the cash button.
	 */
	private boolean hasCash = false;
	GridView gridViewView;
	private PayEntryAdapter payEntryAdapter;
	private String UlightPkgName;
	SynthPayView synthPayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null && data.containsKey("UlightPkgName")) {
			UlightPkgName = data.getString("UlightPkgName");
		}
		String transData = null;
		if (data != null && data.containsKey("transData")) {
			transData = data.getString("transData");
			try {
				JSONObject js = new JSONObject(transData);
				if (js.has("amt")) {
					// The accepted range is 1 to 99999999999. An amount outside it, transData that
					// is not JSON, or a non-numeric amt ends the screen through onResult, while
					// transData without amt passes unchecked.
					long amt = Long.parseLong(js.getString("amt"));
					if (amt <= 0 || amt > 99999999999l)
						onResult(false, "金额超限！");
				}
			} catch (Exception e) {
				onResult(false, "参数错误！");
			}
		}
		synthPayView = new SynthPayView(this);
		setContentView(synthPayView.getRootView());

		synthPayView.getBackView().setOnClickListener(this);
		synthPayView.getCashView().setOnClickListener(this);

		synthPayView.setTransData(transData);

		gridViewView = synthPayView.getGridViewView();
		// getPayEntrys must run before the cash button's visibility is set below, since it is what
		// sets hasCash.
		ArrayList items = getPayEntrys();
		fillEmptyPayItem(items);
		payEntryAdapter = new PayEntryAdapter(this, items);
		gridViewView.setAdapter(payEntryAdapter);
		synthPayView.getCashView().setVisibility(hasCash ? View.VISIBLE : View.GONE);
	}

	public String getUlightPkgName() {
		return UlightPkgName;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void finish() {
		Log.d("SynthPayPluginActivity", "finish called");

		super.finish();
	}

	public ArrayList getPayEntrys() {
		ArrayList arrayList = new ArrayList();
		// Each row yields an ItemPayEntry built from its image string, name, app name and
		// transaction id; an exception while querying keeps whatever rows were already read.
		Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.paystylelist");
		try {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
					String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					String appName = cursor.getString(cursor.getColumnIndexOrThrow("appName"));
					String transId = cursor.getString(cursor.getColumnIndexOrThrow("transId"));
					// Rows with this name are not listed; they show the cash button instead.
					if (!"现金".equals(name)) {
						arrayList.add(new ItemPayEntry(this, BitmapStringUtils.convertStringToBitmap(image), name, appName, transId));
					} else {
						hasCash = true;
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadSort(arrayList);
		return arrayList;
	}

	/**
	 * Reorders the list in place by the keys written by PayEntryAdapter.save. Entries whose key is
	 * saved go to that key's index and the rest follow in provider order, while saved keys with no
	 * entry leave null slots that are skipped. Example: saved [k1,k2] and entries with keys
	 * k2,k3,k1 give k1,k2,k3.
	 */
	private void loadSort(ArrayList arrayList) {

		List<String> sortData = new ArrayList<String>();

		SharedPreferences pref = getSharedPreferences("trans_sort", 0);
		String s = pref.getString("casher_sort", "");
		try {
			if (!TextUtils.isEmpty(s)) {
				JSONArray ja = new JSONArray(s);
				for (int i = 0; i < ja.length(); i++) {
					sortData.add(ja.getString(i));
				}
			}
			// With nothing saved, the provider order is kept.
			if (sortData == null || sortData.size() == 0) {
				return;
			}

			List<PayEntry> sorted = new ArrayList<PayEntry>();
			List<PayEntry> unsorted = new ArrayList<PayEntry>();
			for (int i = 0; i < sortData.size(); i++) {
				sorted.add(null);
			}

			for (PayEntry payEntry : (ArrayList<PayEntry>) arrayList) {
				if (payEntry instanceof ItemPayEntry) {
					ItemPayEntry item = (ItemPayEntry) payEntry;
					int pos = sortData.indexOf(item.getAppName() + item.getBizName());
					if (pos != -1) {
						// Two entries with the same key land in one slot, so only the later of
						// them is kept.
						sorted.set(pos, payEntry);
					} else {
						unsorted.add(payEntry);
					}
				}
			}

			arrayList.clear();
			for (PayEntry payEntry : sorted) {
				if (payEntry != null) {
					arrayList.add(payEntry);
				}
			}
			for (PayEntry payEntry : unsorted) {
				if (payEntry != null) {
					arrayList.add(payEntry);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Log.d("SynthPayPluginActivity", "id = " + v.getId());
		Log.d("SynthPayPluginActivity", "IV_BACK_ID = " + v.getId());
		switch (v.getId()) {
		// Resolves the cash-pay activity by action and package and sends the amount read from the
		// view, with request code 1000.
		case 7340036: // cash view
			Intent cashPay = new Intent("com.dorsaza.transcontroller.cashpay");
			cashPay.setPackage("com.dorsaza.tss.mastercontrol");
			cashPay.putExtra("amount", synthPayView.getAmount());
			startActivityForResult(cashPay, 1000);
			break;

		case 7340039: // back view
			onResult(false, "用户取消");
			break;
		}
	}

	final View getPayEntryView() {
		LinearLayout root = new LinearLayout(this);
		root.setGravity(Gravity.CENTER);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setGravity(Gravity.CENTER);
		// Each cell is a fixed 110 dp tall, with a 45 dp square icon above the name.
		root.addView(llayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(this, 110)));

		ImageView iv_pay_icon = new ImageView(this);
		// PayEntryAdapter looks up this icon, and the name below, by these same numeric IDs.
		iv_pay_icon.setId(7340037); // pay icon
		iv_pay_icon.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dp2px(this, 45), DeviceUtil.dp2px(this, 45));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		llayout.addView(iv_pay_icon, lp);

		TextView tv_pay_name = new TextView(this);
		tv_pay_name.setId(7340038); // pay name
		tv_pay_name.setGravity(Gravity.CENTER);
		tv_pay_name.setIncludeFontPadding(false);
		tv_pay_name.setTextColor(SynthPayColor.HEADER_TITLE_COLOR);
		tv_pay_name.setTextSize(13);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, DeviceUtil.dp2px(this, 6), 0, 0);

		llayout.addView(tv_pay_name, lp1);

		return root;
	}

	/**
	 * Pads with EmptyPayItem so the grid shows at least nine cells and then only whole rows of
	 * three. Examples: 4 entries get 5 pads to reach 9, 10 get 2 to reach 12, and 12 get none.
	 */
	private void fillEmptyPayItem(List list) {
		int n = 0;
		if (list.size() <= 9) {
			n = 9 - list.size();
		} else if (list.size() % 3 != 0) {
			n = 3 - list.size() % 3;
		}
		for (int i = 0; i < n; i++) {
			list.add(new EmptyPayItem());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for TRANS_REQUEST_CODE are passed through unchanged and the picker closes.
		if (requestCode == ItemPayEntry.TRANS_REQUEST_CODE) {
			setResult(resultCode, data);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Log.d(UlightPkgName, "back is down");
			// onKeyBack returning false means the view did not handle the key itself, so the press
			// cancels the payment.
			if (!synthPayView.onKeyBack()) {
				onResult(false, "用户取消");
			}
			return true;
		}
		// Home is consumed here so it never reaches the default handler.
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the caller's result: bln picks resCode "00" or "FF" inside transData, while the outer
	 * resultCode is "0" and the activity result is RESULT_OK in both cases. The activity finishes
	 * even when building the JSON throws.
	 */
	private void onResult(boolean bln, String msg) {
		try {
			JSONObject object = new JSONObject();
			object.put("appName", "");
			object.put("transId", "");
			object.put("resultCode", "0");
			object.put("resultMsg", msg);
			JSONObject transData = new JSONObject();
			transData.put("resCode", (bln) ? "00" : "FF");
			transData.put("resDesc", msg);
			object.put("transData", transData);
			Intent intent = new Intent();
			intent.putExtra("result", object.toString());
			setResult(RESULT_OK, intent);
		} catch (JSONException e) {

		}
		finish();
	}
	
}
