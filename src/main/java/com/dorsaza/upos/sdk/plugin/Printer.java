/*
 * Runs a JSON list of printer actions (cut, feedPaper, config, print) on a worker thread against a
 * PrinterManager, then starts the print job and reports the outcome through a JS callback. Each
 * action helper records failure in the shared mPrintResult field, which the worker checks after
 * every action so that it can stop at the first error. HTML printing renders on the UI thread
 * while the worker blocks on mHtmlToBitmapMonitor until mHtmlBitmapDone is set by the bitmap
 * callback or by a failure path. open must run before execute or getStatus, because it creates the
 * PrinterManager.
 */
package com.dorsaza.upos.sdk.plugin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPlugin;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.printer.FeedCount;
import com.dorsaza.upos.sdk.printer.FeedUnitEnum;
import com.dorsaza.upos.sdk.printer.GrayLevelEnum;
import com.dorsaza.upos.sdk.printer.OnPrintResultListener;
import com.dorsaza.upos.sdk.printer.PrinterManager;
import com.dorsaza.upos.sdk.printer.template.OnBitmapListener;
import com.dorsaza.upos.sdk.printer.template.PrinterTemplate;
import com.dorsaza.upos.sdk.printer.template.TemplateFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Printer extends HermesPlugin{
	private PrinterManager mPrinterManager;
	private final String TAG = "PrinterDev";
	private String mDevId;

	/**
	 * Internal result codes, mapped in PrintProgress.run to callback codes: 1000 to 2, 1001 to 4,
	 * 1002 to 5 and 1003 to 1.
	 */
	private final int PRINT_SUCCESS = 0;  // 正常
	private final int PRINT_ERROR_BAD_PARAM = 1000; // 错误的参数
	private final int PRINT_ERROR_SDK_EXCEPTION = 1001; // SDK异常
	private final int PRINT_ERROR_CALL_SERVICE_EXCEPTION = 1002; // 调用异常
	private final int PRINT_ERROR_UNIT_NOT_SUPPORT = 1003; // 传入的unit不支持

	/**
	 * Lock and wait/notify object shared by the worker thread and the UI-thread html callbacks;
	 * mHtmlBitmapDone is read and written only while holding it.
	 */
	private Object mHtmlToBitmapMonitor = new Object();
	/**
	 * Set under mHtmlToBitmapMonitor when the UI thread has finished with the current html step.
	 */
	private boolean mHtmlBitmapDone;
	/**
	 * Outcome of the current action sequence. It is reset to PRINT_SUCCESS at the start of each
	 * run and overwritten by helpers on failure, including from UI-thread callbacks in the html
	 * path.
	 */
	private int mPrintResult;

    /**
     * 初始化打印服务
     *
     * @return 成功返回0，失败时抛出异常
     */
    public int open(String devId) throws SdkException, CallServiceException {
        // A fresh manager is created on every open, and initPrinter exceptions propagate, so 0 is
        // returned only after initialisation succeeds.
        mPrinterManager = new PrinterManager();
        mDevId = devId;
        mPrinterManager.initPrinter();
        return 0;
    }

    public void close(){


	}

	/**
	 * Returns at once; the print result is delivered later through callbackContext from the worker
	 * thread or the print listener.
	 */
	public void execute(JSONArray printerActions, JsCallbackContext callbackContext){

		//html打印需要在UI线程生成图片并等待结果，为了防止阻塞主界面操作，
		//所以在新线程处理
		new Thread(new PrintProgress(printerActions, callbackContext)).start();
	}

	class PrintProgress implements Runnable {
		private JSONArray actions;
		private JsCallbackContext context;

		public PrintProgress(JSONArray args, JsCallbackContext callbackContext) {
			this.actions = args;
			this.context = callbackContext;
		}

		@Override
		public void run() {
			try {
				mPrintResult = PRINT_SUCCESS;
				// Actions run in array order. A missing "operation" or a non-object element throws
				// JSONException, which is reported as Bad param.
				for(int i = 0; i < actions.length(); i++){
					JSONObject actionJSON = actions.getJSONObject(i);//第i個，命名爲actionJSON
					String operation = actionJSON.getString("operation");
					JSONObject options = actionJSON.optJSONObject("options");
					Log.e(TAG, "print operation:" + operation);
					// Only cut may omit "options". An unknown operation matches no branch, does
					// nothing and raises no error.
					if(options == null && (operation.equals("feedPaper") || operation.equals("print") || operation.equals("config"))){
						mPrintResult = PRINT_ERROR_BAD_PARAM;
					}else if(operation.equals("cut")){
						cutPaper();
					}else if(operation.equals("feedPaper")){
						feedPaper(options);
					}else if(operation.equals("print")){
						Log.e(TAG, "print operation");
						startPrint(options);
					}else if(operation.equals("config")){
						//设置打印灰度级,是否切刀
						Log.e(TAG, "print options is config");
						setConfig(options);
					}

					// Checked after every action: the first error sends its callback code and
					// returns, so later actions and the final startPrint never run.
					if (mPrintResult == PRINT_ERROR_BAD_PARAM) {
						sendErrorCallback(context, 2, "Bad param");
						return;
					} else if (mPrintResult == PRINT_ERROR_SDK_EXCEPTION) {
						sendErrorCallback(context, 4, "Sdk Exception");
						return;
					} else if (mPrintResult == PRINT_ERROR_CALL_SERVICE_EXCEPTION) {
						sendErrorCallback(context, 5, "Call Service Exception");
						return;
					} else if (mPrintResult == PRINT_ERROR_UNIT_NOT_SUPPORT) {
						sendErrorCallback(context, 1, "unit not support");
						return;
					}
				}
			} catch (JSONException e) {
				sendErrorCallback(context, 2, "Bad param");
				return;
			}

			// Reached only if every action succeeded. The listener retrieves the context paired
			// with it in addCallback and removes that pairing before replying.
			OnPrintResultListener listener = new OnPrintResultListener() {
				@Override
				public void onPrintResult(int retCode) {
					JsCallbackContext context = getCallbackContext(this);
					removeCallback(this);
					if (retCode == 0) {
						JSONArray params = new JSONArray();
						// Success is reported as a one-element array holding null; any non-zero
						// retCode is passed through as the error code.
						params.put(null);
						context.sendJsCallback(params);
					} else {
						Log.e(TAG, "print failed: retCode=" + retCode);
						sendErrorCallback(context, retCode, "print failed");
					}
				}
			};

			try {
				// Registered before startPrint so the listener can find its context even if it
				// fires straight away; both catch blocks remove it, so no pairing is left behind
				// when the print never starts.
				addCallback(listener, context);
				mPrinterManager.startPrint(listener);
			} catch (SdkException e) {
				removeCallback(listener);
				sendErrorCallback(context, 4, "Sdk Exception");
			} catch (CallServiceException e) {
				removeCallback(listener);
				sendErrorCallback(context, 5, "Call Service Exception");
			}
		}

		private void startPrint(JSONObject options) {
			try {
				String type = options.getString("type");
				Log.d(TAG, "startPrint type:" + type);
				if (type.equals("img")) {
					return;
				} else if (type.equals("html")) {
					//html转图片是异步操作，且需要在UI线程执行。
					//所以在UI线程生成图片，当前线程等待，图片回调后通知解锁。
					synchronized (mHtmlToBitmapMonitor) {
						// Cleared before posting to the UI thread so that a true left over from an
						// earlier html action cannot skip the wait.
						mHtmlBitmapDone = false;
					}
					context.getActivity().runOnUiThread(new PrintHtmlProgress(options, context));

					synchronized (mHtmlToBitmapMonitor) {
						//等待图片生成完成或失败的通知
						try {
							Log.d(TAG, "wait for bitmap ready");
							// Looping on the flag covers spurious wakeups and the case where the
							// UI thread finishes before this thread reaches wait.
							while (!mHtmlBitmapDone) {
								mHtmlToBitmapMonitor.wait();
							}
							// mPrintResult is only logged here; run's check after this method
							// returns turns a failure into the error callback.
							if (mPrintResult == PRINT_SUCCESS) {
								Log.d(TAG, "bitmap is ready");
							} else {
								Log.e(TAG, "no bitmap");
							}
						} catch (InterruptedException e) {
							Log.d(TAG, e.getMessage());
						}
					}
				} else if (type.equals("script")){
					// A missing "printContent" key throws JSONException and an empty one is
					// rejected, both giving PRINT_ERROR_BAD_PARAM.
					String printContent = options.getString("printContent");
					String cmdInfo = "";
					if(printContent ==null || printContent.isEmpty() ){
						mPrintResult = PRINT_ERROR_BAD_PARAM;
						return;
					}
					// A nested "options" string inside these options is passed as cmdInfo; without
					// it an empty string is sent.
					if(options.has("options")){
						cmdInfo = options.getString("options");
					}
					mPrinterManager.setPrnScript(printContent,cmdInfo);
				}
			} catch (JSONException e) {
				mPrintResult = PRINT_ERROR_BAD_PARAM;
			} catch (CallServiceException e) {
				e.printStackTrace();
				mPrintResult = PRINT_ERROR_CALL_SERVICE_EXCEPTION;
			} catch (SdkException e) {
				e.printStackTrace();
				mPrintResult = PRINT_ERROR_SDK_EXCEPTION;
			}

		}
	}

	/**
	 * Example: {"unit":"line","value":3} feeds three lines and "pixel" selects FeedUnitEnum.POINT;
	 * any other unit sets 1003, which run reports as callback code 1. A missing "unit" or "value"
	 * gives Bad param.
	 */
	private void feedPaper(JSONObject options) {
		try {
			String unitStr = options.getString("unit");
			int num = options.getInt("value");
			FeedCount unit = new FeedCount();
			if (unitStr.equals("line")) {
				unit.setUnit(FeedUnitEnum.LINE);
			} else if (unitStr.equals("pixel")) {
				unit.setUnit(FeedUnitEnum.POINT);
			} else{
				Log.e(TAG, "unit not support");
				mPrintResult = PRINT_ERROR_UNIT_NOT_SUPPORT;
				return;
			}

			unit.setNum(num);
			mPrinterManager.feedPaper(unit);

		} catch (SdkException e) {
			mPrintResult = PRINT_ERROR_SDK_EXCEPTION;
		} catch (CallServiceException e) {
			mPrintResult = PRINT_ERROR_CALL_SERVICE_EXCEPTION;
		} catch (JSONException e) {
			mPrintResult = PRINT_ERROR_BAD_PARAM;
		}

	}

	private void cutPaper() {
		try {
			mPrinterManager.cutPaper();
		} catch (SdkException e) {
			mPrintResult = PRINT_ERROR_SDK_EXCEPTION;
		} catch (CallServiceException e) {
			mPrintResult = PRINT_ERROR_CALL_SERVICE_EXCEPTION;
		}
	}

	/**
	 * Converts options to a Bundle through initParas and sends it to the manager; failures only
	 * set mPrintResult for run to report.
	 */
	private void setConfig(JSONObject options) {
		try {
			Bundle paras = initParas(options);
			if(paras ==null || paras.isEmpty() ){
				Log.e(TAG, "setConfig bundle is null");
				return;
			}
			mPrinterManager.setConfig(paras);
		} catch (SdkException e) {
			mPrintResult = PRINT_ERROR_SDK_EXCEPTION;
		} catch (CallServiceException e) {
			mPrintResult = PRINT_ERROR_CALL_SERVICE_EXCEPTION;
		}
	}

	/**
	 * Builds three keys. is_cutpaper defaults to true when absent or JSON null, graylevel defaults
	 * to LEVEL_3, and reverse is always true. Example: {"prnGray":7} yields LEVEL_7.toInt() with
	 * is_cutpaper true.
	 */
	private Bundle initParas(JSONObject options){
		Bundle rebundle = new Bundle();
		//add print config
		boolean is_cutpaper = true;
		if (!options.isNull("is_cutpaper")) {
			is_cutpaper = options.optBoolean("is_cutpaper");
		}
		rebundle.putBoolean("is_cutpaper", is_cutpaper);

		GrayLevelEnum setLevel = GrayLevelEnum.LEVEL_3;
		if (!options.isNull("prnGray")) {
			int prnGray =options.optInt("prnGray");
			setLevel = getGrayLevelEnum(prnGray);
		}
		Log.e(TAG,"setGray level:"+setLevel);
		rebundle.putInt("graylevel", setLevel.toInt());
		rebundle.putBoolean("reverse", true);

		return rebundle;
	}

	/**
	 * Maps 0 to 10 onto LEVEL_0 to LEVEL_10. Any other value falls back to LEVEL_3, so 12 or -1
	 * both give LEVEL_3. A non-numeric prnGray reaches here as optInt's 0, giving LEVEL_0.
	 */
	private GrayLevelEnum getGrayLevelEnum(int prnGray){
		GrayLevelEnum setLevel = GrayLevelEnum.LEVEL_3;
		switch (prnGray){
			case 0:	setLevel = GrayLevelEnum.LEVEL_0; break;
			case 1: setLevel = GrayLevelEnum.LEVEL_1; break;
			case 2: setLevel = GrayLevelEnum.LEVEL_2; break;
			case 3: setLevel = GrayLevelEnum.LEVEL_3; break;
			case 4: setLevel = GrayLevelEnum.LEVEL_4; break;
			case 5: setLevel = GrayLevelEnum.LEVEL_5; break;
			case 6: setLevel = GrayLevelEnum.LEVEL_6; break;
			case 7:	setLevel = GrayLevelEnum.LEVEL_7; break;
			case 8:	setLevel = GrayLevelEnum.LEVEL_8; break;
			case 9	: setLevel = GrayLevelEnum.LEVEL_9; break;
			case 10 : setLevel = GrayLevelEnum.LEVEL_10; break;
			default : setLevel = GrayLevelEnum.LEVEL_3; break;
		}

		return setLevel;
	}

	/**
	 * Posted to the UI thread by startPrint. Every exit path must set mHtmlBitmapDone and notify,
	 * otherwise the worker waits forever.
	 */
	class PrintHtmlProgress implements Runnable {
		private JSONObject options;
		private JsCallbackContext callbackContext;

		public PrintHtmlProgress(JSONObject options, JsCallbackContext callbackContext) {
			this.options = options;
			this.callbackContext = callbackContext;
		}

		@Override
		public void run() {
			try {
				printHtml(options, callbackContext);
			} catch (JSONException e) {
				// A missing htmlString is the only JSONException printHtml throws; it is recorded
				// as bad param and the waiting worker is released.
				mPrintResult = PRINT_ERROR_BAD_PARAM;
				synchronized (mHtmlToBitmapMonitor) {
					mHtmlBitmapDone = true;
					mHtmlToBitmapMonitor.notify();
				}
			}
		}
	}

	private void printHtml(JSONObject options, JsCallbackContext callbackContext) throws JSONException {

		String htmlString;
		int width;
		try {
			htmlString = options.getString("htmlString");
		} catch (JSONException e) {
			throw e;
		}

		// A missing or non-integer width becomes -1, which is passed as-is to the template.
		try {
			width = options.getInt("width");
		} catch (JSONException e) {
			width = -1;
		}

		PrinterTemplate template = TemplateFactory.createTemplate(TemplateFactory.TemplateClass.JS, callbackContext.getActivity());
		try {
			// getBitmap delivers its result asynchronously. The listener hands the bitmap to the
			// manager and then signals the worker whether setBitmap succeeded or not, and any
			// setBitmap error is left in mPrintResult.
			template.getBitmap(htmlString, null, width, -1, new OnBitmapListener() {
				@Override
				public void onGetBitmap(Bitmap bitmap) {
					try {
						mPrinterManager.setBitmap(bitmap);
					} catch (SdkException e) {
						Log.e(TAG, "setBitmap failed: sdk exception");
						mPrintResult = PRINT_ERROR_SDK_EXCEPTION;
					} catch (CallServiceException e) {
						Log.e(TAG, "setBitmap failed: call service exception");
						mPrintResult = PRINT_ERROR_CALL_SERVICE_EXCEPTION;
					}
					synchronized (mHtmlToBitmapMonitor) {
						mHtmlBitmapDone = true;
						mHtmlToBitmapMonitor.notify();
					}
				}
			});
		} catch (SdkException e) {
			// The template failed before any callback, so this path must signal the worker itself.
			Log.e(TAG, "getBitmap failed: sdk exception");
			mPrintResult = PRINT_ERROR_SDK_EXCEPTION;
			synchronized (mHtmlToBitmapMonitor) {
				mHtmlBitmapDone = true;
				mHtmlToBitmapMonitor.notify();
			}
		}
	}

    /**
     * 获取打印机状态码
     *
     * @return 打印机状态码
     */
    public int getStatus() throws SdkException, CallServiceException {
        return mPrinterManager.getStatus();
    }
}
