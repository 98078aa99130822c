package com.dorsaza.upos.sdk.printer.template;

import com.dorsaza.upos.sdk.ListenerInterface;
import com.dorsaza.upos.sdk.exception.SdkException;

import org.json.JSONObject;

/**
 * printer template
 */
public interface PrinterTemplate extends ListenerInterface {
	/** 打印结算单 */
	String SETTLEMENT_TPL = "settlement";

	/** 消费单 */
	String SALES_SLIP_TPL = "sales_slip";

	/**
	 * convert specified template file to bitmap. This method will render the
	 * given template file contents to a webview and take a screenshot of the
	 * webview, and then return the bitmap object to the specified
	 * {@link OnBitmapListener}.
	 * 
	 * @param text
	 *            template file name or template content.
	 * @param data
	 *            the data to render template. data will be rendered as JSON
	 *            string and be render to the template, so you must ensure data
	 *            parameters is JSON format!
	 * @param listener
	 *            bitmap listener
	 * @throws SdkException
	 *             if text or listener is null
	 */
	void getBitmap(String text, JSONObject data,int contentWidth,int contentHeight, OnBitmapListener listener) throws SdkException;
}
