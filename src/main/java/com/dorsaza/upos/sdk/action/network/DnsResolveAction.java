/*
 * Resolves a host name to an address string with the platform resolver on the calling thread,
 * storing null in mRet when resolution fails.
 */
package com.dorsaza.upos.sdk.action.network;

import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsResolveAction extends Action {
	private static final String TAG = "DnsResolveAction";
	private String mDomain;
	
	public DnsResolveAction(String domain) {
		mDomain = domain;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		try {
			InetAddress addr = InetAddress.getByName(mDomain);
			// An IP literal needs no lookup; a name yields its first address in text form, such as
			// 10.0.0.1.
			mRet = addr.getHostAddress();
		} catch (UnknownHostException e) {
			Log.e(TAG, "UnknownHostException", e);
			mRet = null;
		}
	}

}
