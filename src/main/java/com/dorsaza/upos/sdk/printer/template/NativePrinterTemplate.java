package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NativePrinterTemplate extends AbsPrinterTemplate {
	private static final String TAG = "NativePrinterTemplate";
	private static String mBasePath = "file:///android_asset/templates/";

	/**
	 * Create {@link NativePrinterTemplate} instance.
	 * 
	 * @param context
	 *            android context
	 */
	public NativePrinterTemplate(Context context) {
		super(context);
	}

	@Override
	protected void loadResource(String text, JSONObject data) {// 此方法的作用就是加载指定模板并且根据data参数设置需要打印的 数据
		StringBuilder params = new StringBuilder();
		if (data != null) {
			String urlData = data.toString();
			urlData = URLEncoder.encode(urlData);// 用URLEncode编码后作为data参数传给模板
			params.append("?data=" + urlData);
		}

		String tplName = text;
		// URLEncoder.encode(String) uses the platform default charset and turns spaces into '+'.
		tplName = URLEncoder.encode(tplName);// 对模板文件名进行URLEncode编码
		String url = mBasePath + tplName + ".html" + params;
		Log.d(TAG, "url: " + url);
		mWebView.loadUrl(url);
	}

	/**
	 * Set base path. The base path can be asset path or a website URL, you can
	 * set a custom website URL base path, so that webview can to load a "NPT
	 * template" from remote server. Base path will be concatenated with the
	 * template name when to load the specified template. The default base path
	 * is "file:///android_asset/templates/".
	 * 
	 * @param basePath
	 *            base path
	 */
	public static void setBasePath(String basePath) {
		// This is static and concatenated as is, so basePath must end with '/'.
		mBasePath = basePath;
	}
}
