/*
 * Renders a receipt template in an invisible WebView attached to the host activity's window, then
 * hands the page to a PrinterSample for capture once the page has a size. getBitmap builds a fresh
 * WebView and PrinterSample, and the subclass's loadResource then loads the content.
 * onPageFinished posts a delayed message; its handler polls the WebView's width and content
 * height, converts the height to device pixels and starts the capture. The WebView, PrinterSample,
 * density and retry counter are fields that each call replaces and that the handler reads.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.dorsaza.upos.sdk.exception.SdkException;

import org.json.JSONObject;

public abstract class AbsPrinterTemplate implements PrinterTemplate {
	private static final String TAG = "AbsPrinterTemplate";
	private PrinterSample mPrintSample;
	/**
	 * Display density read in initWebView; it converts CSS-pixel content height to device pixels,
	 * e.g. 300 CSS px at density 1.5 gives 450.
	 */
	private float density = 0;
	private static int MSG_DELAY_LOADED = 1;
	/**
	 * Delay in ms before each size check; with at most 8 retries the handler waits at most about
	 * 400 ms beyond the first check before falling back.
	 */
	private int DELAY_TIME = 50;
	private int retry = 0;
	/**
	 * web控件
	 */
	protected WebView mWebView;
	private Context mContext;
	private FrameLayout frameLayout;

	/**
	 * Subclasses load text (and data when given) into mWebView; this is called after initWebView,
	 * so the WebViewClient that triggers capture is already registered.
	 */
	protected abstract void loadResource(String text, JSONObject data);
	
	/**
	 * ums自定义背光处理
	 * @param c
	 */
	public void wakeUpAndUnlock(Context c) {
        // Acquires and immediately releases a wake lock whose ACQUIRE_CAUSES_WAKEUP flag turns the
        // screen on; no lock is held afterwards.
        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        mWakeLock.acquire();
        //释放
        mWakeLock.release();
    }
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * constructing this object; that thread must have one, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DELAY_LOADED) {
				int contentWidth = mWebView.getWidth();
				// getContentHeight() 是以 CSS pixel为单位
				// 需要乘以 density 才能换算出 webview 上实际的pixel
				int contentHeight = mWebView.getContentHeight();
				int wh =(int)(contentHeight * density);
				Log.d(TAG, "contentWidth is " + contentWidth + " content height is " + contentHeight + ", retry time is " + retry);

				// 尺寸尚未就绪时延迟重试，超过次数后按 1x1 处理
				if (contentHeight <= 0 || contentWidth <= 0) {
					if (retry < 8) {
						mHandler.sendEmptyMessageDelayed(MSG_DELAY_LOADED, DELAY_TIME);
						
						retry += 1;
						return;
					} else {
						// After 8 retries the fallback gives width 1 and wh = (int) density, e.g.
						// 2 at density 2.
						contentWidth = 1;
						contentHeight = 1;
						wh = (int)(contentHeight * density);
					}
				}
				retry = 0;// 一张票据打印完成之后，需要把retry置为0，不然下一张图片就会用时较长，甚至，因为retry大于8而按错误处理
				
				// setSize must come before startCapture because the background task sizes its
				// bitmap from these values.
				mPrintSample.setSize(contentWidth, wh);
				mPrintSample.startCapture();
				
			}
		}
	};
	
	/**
	 * Create {@link AbsPrinterTemplate} instance.
	 * 
	 * @param context
	 *            android context
	 */
	public AbsPrinterTemplate(Context context) {
		mContext = context;
	}

	@Override
	public void getBitmap(String text, JSONObject data,int contentWidth,int contentHeight,
			OnBitmapListener listener) throws SdkException {
		// data may be null; only text and listener are required.
		if (null == text || null == listener) {
			Log.e(TAG, "text is " + text + ", listener is " + listener);
			throw new SdkException();
		}

		// initWebView must run first: it registers the onPageFinished hook that starts capture,
		// and loadResource writes into the mWebView it creates.
		initWebView(contentWidth,contentHeight, listener);
		loadResource(text, data);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(int contentWidth,int contentHeight, OnBitmapListener listener) {
		mPrintSample = PrinterSample.newInstance();
		// Width of the final scaled bitmap; a non-positive contentWidth falls back to 382.
		int width = contentWidth > 0 ? contentWidth : 382;
		density = mContext.getResources().getDisplayMetrics().density; // 此处没有考虑屏幕大小带来的影响
		// Width is passed in device pixels and height as given; contentWidth 0 yields 0, so
		// createWebView uses its default width.
		mWebView = createWebView((int) (contentWidth * density), contentHeight);

		mPrintSample.setDstWidth(width);
		mPrintSample.setWebView(mWebView);
		mPrintSample.setListener(listener);
		
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {// 页面加载完成
				Log.d(TAG, "onPageFinished() ========");
				Log.d(TAG, "onPageFinished(), Content.height=" + view.getContentHeight());
				
				// Page completion is the only trigger for capture; if the page never finishes, the
				// listener is not called.
				mHandler.sendEmptyMessageDelayed(MSG_DELAY_LOADED, DELAY_TIME);
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					Log.d(TAG, "onProgressChanged(), progress = 100%");
					Log.d(TAG, "onProgressChanged(), Content.height=" + view.getContentHeight());
				}
			}
		});

		mWebView.setVerticalScrollBarEnabled(false);// 设置滚动条不显示
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不适用缓存
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);// 支持JavaScript语法
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.setDrawingCacheEnabled(true);
	}

	private WebView createWebView(int contentWidth, int contentHeight) {
		// 创建webview
		WebView webview = new WebView(mContext);
		LayoutParams fllay = null;
		// Uses the requested size where it is positive, else a 382 px width and/or WRAP_CONTENT
		// height; e.g. width 573 and height 0 give 573 x WRAP_CONTENT.
		if (contentWidth > 0 && contentHeight > 0) {
			fllay = new LayoutParams(contentWidth, contentHeight);
		} else if (contentWidth > 0) {
			fllay = new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
		} else if (contentHeight > 0) {
			fllay = new LayoutParams(382, contentHeight);
		} else {
			fllay = new LayoutParams(382, LayoutParams.WRAP_CONTENT);
		}
		fllay.setMargins(2,180, 0, 0);
		webview.setLayoutParams(fllay);
		// INVISIBLE keeps the view in layout, so it still gets a width and content height while
		// not showing.
		webview.setVisibility(View.INVISIBLE);
		
		// mContext must be an Activity, or this cast throws ClassCastException; PrinterSample
		// removes the WebView from this decor view after capture.
		frameLayout = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();

		frameLayout.addView(webview);
		return webview;
	}
}
