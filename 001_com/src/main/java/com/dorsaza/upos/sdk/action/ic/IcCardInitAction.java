/*
 * Powers up or activates the card in the card reader held by MainAction and reports success
 * through the inherited mRet. For the RF slot it calls active() and leaves the caller's array
 * untouched. For any other slot it powers the card on into a 512-byte scratch buffer and copies
 * that buffer into the caller's array.
 */
package com.dorsaza.upos.sdk.action.ic;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;

public class IcCardInitAction extends Action {
	private static final String TAG = "IcCardInitAction";
	private byte[] atr = null;
	private CardSlotTypeEnum slotType;

	public IcCardInitAction(byte[] atr,CardSlotTypeEnum slotType) {
		this.atr = atr;
		this.slotType = slotType;
	}

	@Override
	public void execute(String uniqueId) throws CallServiceException {
		try {
			// A null array or one shorter than 4 bytes fails at once, before the reader or handler
			// is fetched.
			if(atr==null||atr.length<4){
				mRet = false;
				Log.e(TAG, "active fail,mAtr is null");
				return;
			}
			
			IccCardReader reader = MainAction.getInstance().getCardReader();
			CPUCardHandler cpuCardHandler = MainAction.getInstance()
					.getEngine().getCPUCardHandler(reader);
			boolean flag = false ;
			if(CardSlotTypeEnum.RF==slotType){
				flag = cpuCardHandler.active();
				 Log.e(TAG, "active success:"+flag);
				
			}else{
				byte[] atr_temp = new byte[512];
				flag = cpuCardHandler.setPowerOn(atr_temp);
				Log.e(TAG, "setPowerOn success:"+flag);
				if (!flag) {
					mRet = flag;
					return;
				}else{
					// Copies min(512, atr.length) bytes, so a 32-byte array receives the first 32
					// bytes of the buffer and the caller reads the ATR from its own array.
					System.arraycopy(atr_temp, 0, this.atr, 0,atr_temp.length>atr.length?atr.length:atr_temp.length);
				}
			}
			mRet = flag;
		} catch (RemoteException e) {
			Log.e(TAG, "ic init with remote exception", e);
			throw new CallServiceException();
		}
	}

}
