package com.dorsaza.upos.sdk.system;

import android.os.Bundle;

import com.dorsaza.upos.sdk.SdkListener;

/**
 * Told the financial card number that the service read: the result code and its data.
 */
public interface OnFinancialCardNoListener extends SdkListener {
	void onResult(int retCode, Bundle data);
}
