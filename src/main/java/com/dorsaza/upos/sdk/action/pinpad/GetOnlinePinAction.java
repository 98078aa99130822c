/*
 * Starts online PIN entry for a card, using the work key index from WorkKeyEntity and the PAN,
 * mode, timeout and allowed lengths from PinEntity. execute configures the pin pad first and then
 * calls inputOnlinePin, which reports through the OnPinPadInputListener, so results arrive there
 * and not in mRet. The class is abstract, and it keeps listener and pinpad protected so subclasses
 * can set the listener and use the pin pad.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public abstract class GetOnlinePinAction extends Action {

	private static final String TAG = "GetOnlinePinAction";

	/**
	 * Handed to inputOnlinePin, and called with -1 and null on local failure; it is used only when
	 * non-null.
	 */
	protected OnPinPadInputListener listener;
	private WorkKeyEntity workKey;
	private PinEntity pinEntity;
	/**
	 * Set during execute. It stays null if execute has not run or the engine returned no pin pad.
	 */
	protected PinPad pinpad;

	public GetOnlinePinAction(WorkKeyEntity workKey, PinEntity pinEntity,
			OnInputPinListener listener) {
		super();
		this.workKey = workKey;
		this.pinEntity = pinEntity;
	}

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {
				// A local failure is reported like an input result, with code -1 and no data, and
				// the report is skipped when no listener is set.
				if (null != listener) {
					listener.onInputResult(-1, null);
				}

				Log.e(TAG, "engine is null");
				return;
			}

			pinpad = engine.getPinPad();
			if (pinpad == null) {
				if (null != listener) {
					listener.onInputResult(-1, null);
				}

				Log.e(TAG, "pinpad is null");
				return;
			}

			// Timeout and length scope are applied before inputOnlinePin so that the entry uses
			// them. A timeout of zero or less, or a null scope, leaves the pin pad's current
			// setting in place. pinEntity and workKey are not null-checked, so a null here throws
			// NullPointerException.
			if (pinEntity.getTimeout() > 0) {
				pinpad.setTimeOut(pinEntity.getTimeout());
			}
			if (pinEntity.getPinLenScope() != null) {
				pinpad.setSupportPinLen(pinEntity.getPinLenScope());
			}

			pinpad.inputOnlinePin(pinEntity.getPanData(),
					workKey.getmKeyIdx(), pinEntity.getPinMode().toInt(),
					listener);

		} catch (RemoteException e) {
			Log.e(TAG, "inputonlinepin with remote exception", e);
			throw new CallServiceException();
		}
	}

}
