/*
 * Asks the device service for the EMV card's transaction log on a given channel and delivers it to
 * an OnGetEmvCardLogListener. execute passes a wrapping listener to getEmvCardLog. Of the service
 * callbacks, only onSelApp and onFinish are forwarded, and the rest are ignored. onFinish unpacks
 * the parcelable log entries from the Bundle, converts them to EmvCardLogEntity objects, and
 * resets the shared EmvManager to the START phase after notifying the listener.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvProcPhase;
import com.dorsaza.upos.sdk.emv.OnGetEmvCardLogListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvCardLog;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.OnEmvProcessListener;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.ArrayList;
import java.util.List;

public class GetEmvCardLogAction extends Action{
	private static final String logTag = GetEmvCardLogAction.class.getSimpleName();
	private EmvChannelTypeEnum channelType;
	private OnGetEmvCardLogListener listener;
	/**
	 * Shared manager whose mStatus is put back to EmvProcPhase.START once the log has been
	 * delivered.
	 */
	EmvManager emvManager;
	
	public GetEmvCardLogAction(EmvChannelTypeEnum channelType,OnGetEmvCardLogListener listener,EmvManager mEmvManager){
		this.channelType = channelType;
		this.listener = listener;
		this.emvManager = mEmvManager;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// Built first so a missing engine or handler can still report failure through
			// onFinish, which calls onCardLog with -1 and an empty list.
			OnEmvProcessListenerImpl emvListener = new OnEmvProcessListenerImpl(listener);
			DeviceServiceEngine deviceService = MainAction.getInstance().getEngine();
			if(deviceService == null){
				emvListener.onFinish(-1, null);
				Log.e(logTag, "engine is null");
				return;
			}
			EmvHandler emvHandler = deviceService.getEmvHandler();
			if(emvHandler == null){
				emvListener.onFinish(-1, null);
				Log.e(logTag, "emvHandler is null");
				return;
			}
			// The channel enum is sent as its int code. The log comes back through emvListener,
			// and execute never assigns mRet.
			emvHandler.getEmvCardLog(channelType.toInt(), emvListener);
		} catch (RemoteException e) {
			Log.e(logTag,"getemvcardlog with remote exception",e);
			throw new CallServiceException();
		}
	}
	
	/*通过实现uapi提供的回调监听接口实现sdk提供的回调监听*/
	private class OnEmvProcessListenerImpl extends OnEmvProcessListener.Stub{
		private OnGetEmvCardLogListener listener;
		public OnEmvProcessListenerImpl(OnGetEmvCardLogListener listener) {
			this.listener = listener;
		}

		@Override
		public void onSelApp(List appNameList, boolean isFirstSel)
				throws RemoteException {
			// Application selection is forwarded, but the other prompts below have empty bodies,
			// so the SDK listener never sees them.
			listener.onSelApp(appNameList, isFirstSel);
		}

		@Override
		public void onConfirmCardNo(String cardNo) throws RemoteException {	
		}

		@Override
		public void onCardHolderInputPin(boolean arg0, int arg1)
				throws RemoteException {	
		}

		@Override
		public void onPinPress(byte arg0) throws RemoteException {	
		}

		@Override
		public void onCertVerify(String arg0, String arg1)
				throws RemoteException {	
		}

		@Override
		public void onOnlineProc(Bundle bundle) throws RemoteException {	
		}

		@Override
		public void onFinish(int arg0, Bundle bundle) throws RemoteException {
			// the failure paths in execute pass no bundle
			if(bundle != null)
				bundle.setClassLoader(getClass().getClassLoader());
			// The class loader set just above is needed for the Bundle to rebuild the EmvCardLog
			// parcelables. A missing key or a null Bundle gives null here.
			List<EmvCardLog> data = bundle != null ? bundle.<EmvCardLog>getParcelableArrayList("emvLog") : null;
			// The listener always receives a list and never null; with no data the list is empty.
			List<EmvCardLogEntity> datas = new ArrayList<EmvCardLogEntity>();
			if(data != null)
			{
				for(EmvCardLog temp:data)
				{
					EmvCardLogEntity ds = new EmvCardLogEntity();
					ds.setAmt(temp.getAmt());
					ds.setAmtExist(temp.isAmtExist());
					ds.setAtc(temp.getAtc());
					ds.setAtcExist(temp.isAtcExist());
					ds.setCntCode(temp.getCntCode());
					ds.setCntCodeExist(temp.isCntCodeExist());
					ds.setCurCode(temp.getCurCode());
					ds.setCurExist(temp.isCurExist());
					ds.setDateExist(temp.isDateExist());
					ds.setIs9Cexist(temp.isIs9Cexist());
					ds.setMerName(temp.getMerName());
					ds.setMerNameExist(temp.isMerNameExist());
					ds.setOtherAmt(temp.getOtherAmt());
					ds.setOtherAmtExist(temp.isOtherAmtExist());
					ds.setServeType(temp.getServeType());
					ds.setTimeExist(temp.isTimeExist());
					ds.setTlv(temp.getTlv());
					ds.setTlvLen(temp.getTlvLen());
					ds.setTransDate(temp.getTransDate());
					ds.setTransTime(temp.getTransTime());
					datas.add(ds);
				}
			}
			// The listener is notified before status returns to START, so during onCardLog the
			// manager still reports its earlier phase.
			listener.onCardLog(arg0, datas);
			emvManager.mStatus = EmvProcPhase.START;
		}

		@Override
		public void onSetAIDParameter(String arg0) throws RemoteException {
		}

		@Override
		public void onSetCAPubkey(String arg0, int arg1, int arg2)
				throws RemoteException {
		}
		
		@Override
		public void onTRiskManage(String riskData, String extraData)throws RemoteException{
			
		}
		
	}
}
