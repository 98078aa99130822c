/*
 * Builds the terminal-risk-management answer string and sends it through onSetTRiskManageResponse.
 * The string is the BlackListEnum's text followed by an amount field. A RemoteException becomes
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.BlackListEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * onSetTRiskManageResponse 接口-Action声明类
 * 
 */
public class OnSetTRiskManageResponseAction extends Action {
	private static final String TAG = "OnSetTRiskManageResponseAction";
	private BlackListEnum mBle;
	private String mAmt;

	public OnSetTRiskManageResponseAction(BlackListEnum ble, String amt) {
		mBle = ble;
		mAmt = amt;
	}

	@Override
	public void execute(String action) throws CallServiceException {

		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			String strAmt;
			// For any value except IN, zeros are added on the left until the amount is 12
			// characters. For example, "1500" gets 8 zeros and becomes "000000001500". An amount
			// of 12 or more characters gets no padding, and a null mAmt throws
			// NullPointerException.
			if (mBle != BlackListEnum.IN) {
				// left-pad the amount with zeros to 12 digits
				int len = 12 - mAmt.length();
				StringBuilder sb = new StringBuilder();
				while (len > 0) {
					sb.append('0');
					len--;
				}

				strAmt = new StringBuilder().append(mBle.toString())
						.append(sb.toString()).append(mAmt).toString();
			} else {
				// For IN, the given amount is ignored and twelve zeros follow the enum text.
				strAmt = new StringBuilder().append(mBle.toString())
						.append("000000000000").toString();
			}
			emvHandler.onSetTRiskManageResponse(strAmt);
		} catch (RemoteException e) {
			Log.e(TAG, "onSetTRiskManageResponse with remote exception", e);
			throw new CallServiceException();
		}
	}
}
