package com.dorsaza.upos.sdk.multipleAppPrinter;

/**
 * 多应用打印结果回调: 0 when printed, otherwise the printer's error code.
 */
public interface OnMultiAppPrintResultListener {
	void onPrintResult(int code);
}
