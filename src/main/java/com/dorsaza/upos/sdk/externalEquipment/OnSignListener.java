package com.dorsaza.upos.sdk.externalEquipment;

/**
 * Hears the result of the external screen's signature: a code (0 = signed) and the signature data.
 */
public interface OnSignListener {
	void onResult(int retCode, byte[] data);
}
