package com.chinaums.connectapi;

/**
 * STAND-IN for the connect-API library's answer callback (see ConnectManager): retCode 0 with the
 * host's answer in data, or an error code with its message.
 */
public interface OnDataTransListener {
	void onResult(int retCode, String retMsg, byte[] data);
}
