/*
 * Starts a signature capture on the secondary screen. Once the shared MainAction is confirmed
 * LOGINED and the listener is non-null, the listener is wrapped in a SignListenerAdapter and
 * passed with the Bundle to a ShowSignatureAction, and the Integer that action stores is returned.
 */
package com.dorsaza.upos.sdk.externalEquipment;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.externalEquipment.ShowSignatureAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class ExternalEquipmentManager implements CardManager {
	public final static String TAG = "ExternalEquipmentManager";
	
	/**
	 * 获取副屏签名
	 * @param param 参数Bundle
	 * @param listener 副屏签名回调接口
	 */
	public int showExScreenSignature(Bundle param, OnSignListener listener)
			throws SdkException, CallServiceException {
		if (MainAction.getInstance() == null
				|| (MainAction.getInstance() != null && (MainAction
						.getInstance().getStatus() != ActionStatus.LOGINED))) {
			Log.e(TAG, "main action is " + MainAction.getInstance()
					+ " in ExternalEquipmentManager showExScreenSignature");
			if (MainAction.getInstance() != null)
				Log.e(TAG, "main action status is "
						+ MainAction.getInstance().getStatus());
			throw new SdkException();
		}

		// Only the listener is checked; param is passed to the action even when null.
		if (listener == null) {
			throw new SdkException();
		}
		// SignResultRunnable reaches the caller's listener through this adapter's listener field.
		SignListenerAdapter adapter = new SignListenerAdapter(listener);
		Action action = new ShowSignatureAction(param, adapter);
		action.execute(null);
		return (Integer) action.getRet();
	}
}
