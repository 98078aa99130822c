/*
 * Starts an EMV transaction on the device service and relays its callbacks to the SDK's
 * OnEmvProcListener. execute optionally sets up the PIN pad, copies the EmvTransDataEntity fields
 * into a Bundle keyed by name, and hands that Bundle with a wrapping listener to emvProcess. The
 * inner listener converts each service callback into SDK types and forwards it, and its onFinish
 * also marks the shared EmvManager as ended. Results reach the caller only through these
 * callbacks, since execute never assigns mRet.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EMVOnlineRequestEntity;
import com.dorsaza.upos.sdk.emv.EmvAlgorithmTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvProcPhase;
import com.dorsaza.upos.sdk.emv.EmvProcessResultEntity;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.emv.OnEmvProcListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.List;

public class EmvProcessAction extends Action{
	private static final String logTag = EmvProcessAction.class.getSimpleName();
	private EmvTransDataEntity transData;
	private OnEmvProcListener listener;
	/**
	 * Shared manager whose mStatus is set to EmvProcPhase.END whenever onFinish runs, including on
	 * the early failure paths.
	 */
	EmvManager emvManager;
	
	public EmvProcessAction(EmvTransDataEntity transData,OnEmvProcListener listener,EmvManager mEmvManager){
		this.transData = transData;
		this.listener = listener;
		this.emvManager = mEmvManager;
	}
	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// Created before the engine check so the failure paths report through the same
			// onFinish route as a normal end.
			OnEmvProcessListener emvListener = new OnEmvProcessListenerImpl(listener);
			DeviceServiceEngine deviceService = MainAction.getInstance().getEngine();
			if(deviceService == null){
				Log.e(logTag, "engine is null");
				//定义失败结果信息
				emvListener.onFinish(-1, null);
				return;
			}
			
			// The PIN pad is configured only when the caller supplied PIN lengths. The lengths are
			// applied only if initPinPad with the transaction's pin pad type returns 0, and any
			// other return skips them without stopping the transaction.
			int[] supportPinLen = transData.getSupportPinLen();
			if(supportPinLen != null)
			{
				PinPad mPinPad = deviceService.getPinPad();
				int iRet = mPinPad.initPinPad(transData.getPinpadType().toInt());
				if(iRet == 0)
					mPinPad.setSupportPinLen(supportPinLen);
			}
			
			EmvHandler emvHandler = deviceService.getEmvHandler();
			if(emvHandler == null){
				Log.e(logTag, "emvHandler is null");
				emvListener.onFinish(-1, null);
				return;
			}
			// The service receives the transaction as a Bundle, so every key spelling here is part
			// of the contract with emvProcess.
			Bundle bundle = new Bundle();
			bundle.putInt("procType", transData.getProcType().toInt());
			bundle.putString("posSer", transData.getPosSer());
			bundle.putString("transAmt", transData.getTransAmt());
			bundle.putString("cashbackAmt", transData.getCashbackAmt());
			bundle.putString("transDate", transData.getTransDate());
			bundle.putString("transTime", transData.getTransTime());
			bundle.putString("merName", transData.getMerName());
			bundle.putString("merId", transData.getMerId());
			bundle.putString("termId", transData.getTermId());
			bundle.putByte("9C", transData.getB9C());
			bundle.putBoolean("isSupportEC", transData.isSupportEC());
			bundle.putInt("channelType", transData.getChannelType().toInt());
			bundle.putInt("MKeyIdx", transData.getmKeyIdx());
			Log.d(logTag, "emvprocess PINPADTYPE:" +transData.getPinpadType().toInt());
			bundle.putInt("pinPadType", transData.getPinpadType().toInt());
			Log.d(logTag, "isQpbocForceLine is " + transData.isQpbocForceLine());
			bundle.putBoolean("isQpbocForceLine", transData.isQpbocForceLine());

			Log.d(logTag, "isNeedPan is " + transData.isNeedPan());
			bundle.putBoolean("isNeedPan", transData.isNeedPan());
			bundle.putString("orderNo", transData.getOrderNo());
			bundle.putString("randVal", transData.getRandVal());
			bundle.putBoolean("isSupportChineseCryptAlg", transData.isSupportChineseCryptAlg());
			bundle.putString("common", transData.getCommon());

			// -1 means no PIN algorithm mode was chosen, and in that case the key is left out
			// rather than sent, so the service sees no pinAlgMode entry.
			if(-1 != transData.getPinAlgMode())
				bundle.putInt("pinAlgMode", transData.getPinAlgMode());
			// Callbacks arrive on emvListener. A RemoteException from this or any earlier service
			// call is logged and rethrown as CallServiceException.
			emvHandler.emvProcess(bundle, emvListener);
		} catch (RemoteException e) {
			Log.e(logTag,"emvprocess with remote exception",e);
			throw new CallServiceException();
		}
	}
	
	/*通过实现uapi提供的回调监听接口实现sdk提供的回调监听*/
	private class OnEmvProcessListenerImpl extends OnEmvProcessListener.Stub{
		private OnEmvProcListener listener;
		public OnEmvProcessListenerImpl(OnEmvProcListener listener) {
			this.listener = listener;
		}

		@Override
		public void onSelApp(List appNameList, boolean isFirstSel)
				throws RemoteException {
			listener.onSelApp(appNameList, isFirstSel);
		}

		@Override
		public void onConfirmCardNo(String cardNo) throws RemoteException {
			listener.onConfirmCardNo(cardNo);
		}

		@Override
		public void onCardHolderInputPin(boolean arg0, int arg1)
				throws RemoteException {
			listener.onCardHolderInputPin(arg0, arg1);
		}

		@Override
		public void onPinPress(byte arg0) throws RemoteException {
			listener.onPinPress(arg0);
		}

		@Override
		public void onCertVerify(String arg0, String arg1)
				throws RemoteException {
			listener.onCertVerify(arg0, arg1);
		}

		@Override
		public void onOnlineProc(Bundle bundle) throws RemoteException {
			// pin and cardSN are copied only when their keys are present, so a null Bundle still
			// yields an empty entity that is forwarded.
			EMVOnlineRequestEntity ds = new EMVOnlineRequestEntity();
			if(bundle != null && bundle.containsKey("pin"))
			{
            	ds.setPin(bundle.getByteArray("pin"));
			}
            if(bundle != null && bundle.containsKey("cardSN"))
            {
            	ds.setCardSn(bundle.getByteArray("cardSN"));
            }
            listener.onOnlineProc(ds);
		}

		@Override
		public void onFinish(int arg0, Bundle bundle) throws RemoteException {
			// The early failure paths in execute pass a null Bundle, which yields an empty result
			// entity. common falls back to an empty string when its stored value is null.
			EmvProcessResultEntity rs = new EmvProcessResultEntity();
			if(bundle != null && bundle.containsKey("scriptResult"))
			{
				rs.setScriptResult(bundle.getByteArray("scriptResult"));
			}
			if(bundle != null && bundle.containsKey("common"))
			{
				rs.setCommon(bundle.getString("common", ""));;
			}
			// Status is set to END before the listener runs, so code inside onFinish already sees
			// the finished phase.
			emvManager.mStatus = EmvProcPhase.END;
			listener.onFinish(arg0, rs);
		}

		@Override
		public void onSetAIDParameter(String arg0) throws RemoteException {
			listener.onSetAIDParameter(arg0);
		}

		@Override
		public void onSetCAPubkey(String arg0, int arg1, int arg2)
				throws RemoteException {
			// Maps the service's algorithm code to the SDK enum: 0 is RSA, 1 is EMV_BAK1, 2 is
			// EMV_BAK2 and 3 is SM2. Any other value, for example 7, is forwarded as null.
			EmvAlgorithmTypeEnum emvAlgorithmTypeEnum = null;
			switch (arg2) {
			case 0:
				emvAlgorithmTypeEnum = EmvAlgorithmTypeEnum.RSA;
				break;
			case 1:
				emvAlgorithmTypeEnum = EmvAlgorithmTypeEnum.EMV_BAK1;
				break;
			case 2:
				emvAlgorithmTypeEnum = EmvAlgorithmTypeEnum.EMV_BAK2;
				break;
			case 3:
				emvAlgorithmTypeEnum = EmvAlgorithmTypeEnum.SM2;
				break;
			default:
				break;
			}
			listener.onSetCAPubkey(arg0, arg1, emvAlgorithmTypeEnum);
		}
		
		@Override
		public void onTRiskManage(String riskData, String extraData)throws RemoteException{
			listener.onTRiskManage(riskData,extraData);
		}
		
	}
}
