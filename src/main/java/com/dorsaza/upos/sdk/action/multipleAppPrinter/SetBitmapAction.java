/*
 * Sends one bitmap to the multiple-app printer service for printing, together with an optional
 * Bundle of parameters. execute builds a fresh print-listener wrapper around the caller's
 * listener, so the final print result arrives asynchronously, while the service's immediate return
 * value goes into mRet. A RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.multipleAppPrinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.multipleAppPrinter.OnMultiAppPrintResultListener;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter;

import java.lang.ref.WeakReference;

/**
 * 用于处理打印位图的类
 */
public class SetBitmapAction extends Action {
	/**
	 * TAG
	 */
	private static final String TAG = "SetBitmapAction";

	/**
	 * bitmap
	 */
	private Bitmap bitmap;

	/**
	 * 打印结果监听器
	 */
	private OnMultiAppPrintResultListener listener;

	/**
	 * params
	 */
	private Bundle params;

	/**
	 * Constructor
	 * 
	 * @param bitmap
	 * @param listener
	 * @param params
	 */
	public SetBitmapAction(Bitmap bitmap, OnMultiAppPrintResultListener listener,
			Bundle params) {
		// The parameter keeps the bitmap strongly reachable while the weak reference exists, so
		// get() returns that same bitmap. The field therefore ends up holding a normal strong
		// reference to it.
		WeakReference<Bitmap> mWeakBitmap = new WeakReference<Bitmap>(bitmap);
		this.bitmap = mWeakBitmap.get();
		mWeakBitmap = null;
		this.listener = listener;
		this.params = params;
	}

	@Override
	public void execute(String requestString) throws CallServiceException {
		try {
			MultipleAppPrinter printer = MainAction.getInstance().getEngine()
					.getMultipleAppPrinter();
			// Each call gets its own wrapper, which reports to the listener captured when the
			// action was constructed.
			SetBitmapAction$OnPrintListenerImpl listenerImpl = new SetBitmapAction$OnPrintListenerImpl(this,
					listener);
			mRet = printer.printImage(bitmap, listenerImpl, params);
		} catch (RemoteException e) {
			Log.e(TAG, "appendImage with remote exception", e);
			throw new CallServiceException();
		}
	}
}
