package com.dorsaza.upos.sdk.action.externalEquipment;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.externalEquipment.OnSignatureListener$Stub;

/**
 * Binder stub that forwards the service's signature result to the action's listener.
 */
class ShowSignatureAction$OnSignatureListenerImpl extends OnSignatureListener$Stub {
	final ShowSignatureAction action;

	ShowSignatureAction$OnSignatureListenerImpl(ShowSignatureAction action) {
		this.action = action;
	}

	@Override
	public void onResult(int retCode, byte[] data) throws RemoteException {
		action.listener.onResult(retCode, data);
	}
}
