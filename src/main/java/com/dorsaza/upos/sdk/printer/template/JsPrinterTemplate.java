package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;

import org.json.JSONObject;

/**
 * JavaScript printer template
 */
public class JsPrinterTemplate extends AbsPrinterTemplate {
	private static String mBasePath = "file:///android_asset/www/";

	/**
	 * Create a JavaScript template instance object.
	 * 
	 * @param context
	 *            context android context
	 */
	public JsPrinterTemplate(Context context) {
		super(context);
	}

	@Override
	protected void loadResource(String text, JSONObject data) {
		// Here text is the HTML itself, not a file name, and data is ignored. mBasePath only
		// resolves relative links inside it.
		mWebView.loadDataWithBaseURL(mBasePath, text, "text/html", "utf-8", null);
	}

	/**
	 * Set base path. The base path can be a website URL, you can set a custom
	 * website URL base path, so that webview can to load a "JS template" .
	 * Base path will be concatenated with the template name when to load the
	 * specified template. The default base path "file:///android_asset/www/".
	 * 
	 * @param basePath
	 *            base path
	 */
	public static void setBasePath(String basePath) {
		// This is static, so it changes the base for every instance, including ones already
		// created.
		mBasePath = basePath;
	}
}
