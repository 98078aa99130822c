package com.dorsaza.plugin;

import android.content.Intent;

import com.dorsaza.AppHelper;

import org.apache.cordova.CordovaActivity;

/**
 * Hosts the web app that calls UPosPlugin. The activities the plugin starts through AppHelper
 * answer here; their "result" extra goes back to the page through UPosPlugin.ctx.
 */
public class UmsWebActivity extends CordovaActivity {

	/**
	 * The latest UPosPlugin created; set by its constructor.
	 */
	public static UPosPlugin uposPlugIn;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != AppHelper.TRANS_REQUEST_CODE && requestCode != AppHelper.PRINT_REQUEST_CODE
				&& requestCode != AppHelper.CASHBOX_REQUEST_CODE) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (UPosPlugin.ctx == null) {
			return;
		}
		String result = (data == null) ? null : data.getStringExtra("result");
		if (resultCode == RESULT_OK && result != null) {
			UPosPlugin.ctx.success(result);
		} else {
			UPosPlugin.ctx.error(result == null ? "交易取消" : result);
		}
	}
}
