/*
 * Submits print jobs for several applications through the action layer, as a bitmap, a script
 * string or a list of text entries. Each method requires only that the shared MainAction exists,
 * not that it is LOGINED. It then validates its inputs, wraps the listener in a
 * PrintListenerAdapter, runs the matching Action and returns the Integer that action stores
 * through getRet.
 */
package com.dorsaza.upos.sdk.multipleAppPrinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetBitmapAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetPrnScriptAction;
import com.dorsaza.upos.sdk.action.multipleAppPrinter.SetPrnTextAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 多应用打印管理器
 *
 */
public class MultiAppPrinterManager implements CardManager {
	// 日志标签
	private static final String logTag = "MultipleAppPrinter";
	
	/**
	 * 打印图片
	 * @param bitmap 图片
	 * @param listener 回调
	 */
	public int setBitmap(Bitmap bitmap, OnMultiAppPrintResultListener listener, Bundle extra)	throws SdkException ,CallServiceException{
		// Unlike the modem and cash box managers, only a null MainAction is rejected here; its
		// status is not checked.
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in MultipleAppPrinter setBitmap");
			if (null != MainAction.getInstance())Log.e(logTag,"main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		/* 图片对象的弱引用*/
		WeakReference<Bitmap> bitmapref = new WeakReference<Bitmap>(bitmap);
		// The bitmap is read back through a WeakReference built from the caller's argument, and b,
		// not the parameter itself, is what goes to SetBitmapAction.
		Bitmap b = bitmapref.get();
		// A null bitmap or a null listener throws SdkException; extra is passed on unchanged, null
		// included.
		if ((null == b) || (null == listener)) {
			Log.e(logTag, "bitmap is null in setBitmap");
			throw new SdkException();
		}
		// 适配器模式 返回结果
		PrintListenerAdapter adapter = new PrintListenerAdapter(listener);
		// Action类 设置图片 
		Action action = new SetBitmapAction(b, adapter, extra);
		action.execute(null);
		return (Integer)action.getRet();
	}
	
	/**
	 * 适配器模式 设置打印脚本
	 * @param prnScript 脚本
	 * @param listener 回调
	 * @param extra 其他参数
	 */
	public int setPrnScript(String prnScript, OnMultiAppPrintResultListener listener, Bundle extra) throws CallServiceException, SdkException{
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in MultipleAppPrinter setPrnScript");
			if (null != MainAction.getInstance())Log.e(logTag,"main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		// 回调或字符串为空时，抛出异常
		if ((null == listener) || (null == prnScript) || prnScript.isEmpty()){
			Log.e(logTag, "text is null in setPrnScript");
			throw new SdkException();
		}		
		
		PrintListenerAdapter adapter = new PrintListenerAdapter(listener);
		Action action = new SetPrnScriptAction(prnScript, adapter, extra);
		action.execute(null);
		return (Integer)action.getRet();
	}
	
	/**
	 * 适配器模式 设置打印文本
	 * @param PrintDataEntity 打印文本列表
	 * @param listener 回调
	 * @param extra 其他参数
	 */
	public int setPrnText(List PrintDataEntity, OnMultiAppPrintResultListener listener, Bundle extra) throws CallServiceException, SdkException{
		if (MainAction.getInstance() == null) {
			Log.e(logTag, "main action is " + MainAction.getInstance() + " in MultipleAppPrinter setPrnText");
			if (null != MainAction.getInstance())Log.e(logTag,"main action status is " + MainAction.getInstance().getStatus());
			throw new SdkException();
		}
		
		// An empty list of size 0 is rejected like a null one. The elements are not inspected
		// here, and the raw List goes to SetPrnTextAction as it is.
		if((null == PrintDataEntity) ||(PrintDataEntity.size() <=0) || (null == listener)){
			Log.e(logTag, "text is null in setPrnText");
			throw new SdkException();
		}
		
		// Only setPrnText replaces a null extra with an empty Bundle, so SetPrnTextAction always
		// receives a non-null one, while the bitmap and script paths pass null through.
		if((null == extra) ){
			extra = new Bundle();
		}
		PrintListenerAdapter adapter = new PrintListenerAdapter(listener);
		Action action = new SetPrnTextAction(PrintDataEntity, adapter, extra);
		action.execute(null);
		return (Integer)action.getRet();
	}
}
