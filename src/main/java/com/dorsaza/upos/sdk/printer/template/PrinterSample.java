/*
 * Captures a laid-out WebView into a bitmap, scales it to a target width, thresholds it to one bit
 * per pixel and decodes that monochrome image into a Bitmap for a listener. Callers set the
 * destination width, WebView, listener and size, then startCapture runs an AsyncTask. Drawing,
 * scaling and conversion run on a pool thread; delivery and cleanup run in onPostExecute on the
 * main thread. Conversion also parses the generated BMP bytes into a column-ordered byte array
 * kept in mBitmapData. syncObj guards mResult and the work buffers between conversion and release.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class PrinterSample {
	private static final String TAG = "PrinterSample";
	private Bitmap mResult = null;
	private WebView mWebview;
	private int mWidth;
	private int mHeight;
	private int mDataWidth;
	private int mSquare = 0;
	private byte[] mDataArray;
	private byte[] mRawBitmapData;
	private byte[] mBitmapData;
	private int outputW = 0;
	private int outputH = 0;
	private int mWebWidth;
	private int mWebHeight;
	private OnBitmapListener mListener;
	/**
	 * Held while convertBitmap fills mResult and the buffers and while release clears them, so
	 * conversion and release do not overlap.
	 */
	private Object syncObj = new Object();
	// 图片的目标宽度，截图按此宽度等比例缩放
	private int dstWidth = 0;
	
	public static synchronized PrinterSample newInstance() {
        return new PrinterSample();
    }
	
	public void setWebView(WebView webview) {
		mWebview = webview;
	}
	
	public void setListener(OnBitmapListener listener) {
		mListener = listener;
	}
	
	public void startCapture() {
		// Runs on the thread pool executor, so captures can proceed in parallel;
		// AbsPrinterTemplate creates a new PrinterSample for each getBitmap call.
		new Background().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	class Background extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... procGaddi) {
			Log.d(TAG, "doInBackground()");
			Bitmap bitmap = null;
			try {
				// Values from setSize; if either is not positive, createBitmap throws and the task
				// yields null.
				int mDibWidth = mWebWidth;
				int mDibHeight = mWebHeight;

				Log.d(TAG, "doInBackground(), after computer width=" + mDibWidth);
				Log.d(TAG, "doInBackground(), after computer height=" + mDibHeight);
				bitmap = Bitmap.createBitmap(mDibWidth, mDibHeight, Bitmap.Config.RGB_565);
				WeakReference<Bitmap> mReference1 = new WeakReference<Bitmap>(bitmap);
				bitmap = null;
				bitmap = mReference1.get();
				Canvas c = new Canvas(bitmap);

				mWebview.draw(c);
				// Keeps the aspect ratio with integer division: a 573 x 900 capture with dstWidth
				// 382 gives 900*382/573 = 600.
				int dstHeight = mDibHeight * dstWidth / mDibWidth;
				Bitmap bm = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
				Log.d(TAG, "getByteCount before：" + bm.getByteCount());
				Log.d(TAG, "getByteCount after：" + bm.getByteCount());
				
				WeakReference<Bitmap> mReference2 = new WeakReference<Bitmap>(bm);
				bm = null;
				bm = mReference2.get();
				recycle(bitmap);
				
				if (bm != null) {
					Log.d(TAG, "doInBackground(), convertBitmap() begin.");
					// convertBitmap leaves its decoded monochrome bitmap in mResult; taking it and
					// nulling the field inside the lock keeps release from recycling the returned
					// bitmap.
					synchronized (syncObj) {
						Log.d(TAG, "get syncObj 2");
						convertBitmap(bm);
						recycle(bm);
						bm = mResult;
						mResult = null;
					}
					Log.d(TAG, "doInBackground(), convertBitmap() end.");
				}

				return bm;
			} catch (Exception e) {
				e.printStackTrace();
				recycle(bitmap);
			} catch (OutOfMemoryError e) {
				recycle(bitmap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.d(TAG, "onPostExecute(), result = " + result);
			if (result != null) {
				// The bitmap is recycled as soon as the callback returns, so the listener must
				// finish with it, or copy it, before returning.
				mListener.onGetBitmap(result);
				recycle(result);
			}
			
			if (null != mWebview) {
				// Detaching and destroying the WebView undoes createWebView's addView on the
				// activity's decor view.
				ViewParent pv = mWebview.getParent();
				if (null != pv) {
					try {
						Log.d(TAG, "remove webview");
						ViewGroup vg = (ViewGroup) pv;
						vg.removeView(mWebview);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mWebview.removeAllViews();
				mWebview.destroy();
			}
			synchronized (syncObj) {
				Log.d(TAG, "get syncObj 3");
				release();
			}
			
			Log.d(TAG, "onPostExecute() end.");
		}
	}

	private void convertBitmap(Bitmap bitmap) {
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();

		// Rounds the width up to a multiple of 32 bits: width 382 gives (382+31)/32*32 = 384, so
		// mRawBitmapData holds 384*h/8 = 48*h bytes.
		mDataWidth = (mWidth + 32 - 1) / 32 * 4 * 8; // 1bit*width per row, 4*n bytes
													 // boundary per row, 8
													 // bit per byte
		mDataArray = new byte[mDataWidth * mHeight];
		mRawBitmapData = new byte[(mDataWidth * mHeight / 8)];
		mSquare = mDataWidth * mHeight;
		convertArgbToGrayscale(bitmap, mWidth, mHeight);// 把彩色图片转灰度图
		mBitmapData = buildBitmapData(bitmap);
	}

	private void convertArgbToGrayscale(Bitmap bmpOriginal, int width, int height) {
		try {
			// pix has mSquare entries, more than the width*height that getPixels fills when the
			// width is not a multiple of 32; the rest stay 0.
			int[] pix = new int[mSquare];
			bmpOriginal.getPixels(pix, 0, width, 0, 0, width, height);

			int mIndex = 0;
			int mLength = 0;
			int cMaxValue = 8;
			// Masks run most significant first: the first of each 8 pixels sets bit 7, the eighth
			// sets bit 0, and then mIndex moves to the next byte.
			byte[] mData = { -128, 64, 32, 16, 8, 4, 2, 1 };
			for (int i = 0; i < mSquare; i++) {
				// Pixel colours are compared as signed ints against this constant; a value above
				// it sets the pixel's bit.
				if (pix[i] > -7829368) {
					mRawBitmapData[mIndex] += mData[mLength];
				}
				if (mLength + 1 == cMaxValue) {
					mLength = 0;
					mIndex++;
				} else {
					mLength += 1;
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Reads a little-endian 32-bit value, as BMP headers store them: bytes 7E 01 00 00 give 382.
	 */
	private int getInt(byte[] data, int offset) {
		int b0 = data[0 + offset] & 0xFF;
		int b1 = data[1 + offset] & 0xFF;
		int b2 = data[2 + offset] & 0xFF;
		int b3 = data[3 + offset] & 0xFF;
		return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
	}

	private int getShort(byte[] data, int offset) {
		int b0 = data[0 + offset] & 0xFF;
		int b1 = data[1 + offset] & 0xFF;
		return (b1 << 8) | b0;
	}

	private byte[] buildBitmapData(Bitmap bmpOriginal) {
		int biWidth, biHeight, biBitcount, biCompression;
		InputStream is = null;
		BMPFile bmpFile = new BMPFile();
		// mOutData is decoded with ALPHA_8 into mResult, the bitmap doInBackground returns, and is
		// also parsed as a BMP below.
		byte[] mOutData = bmpFile.getBitmapAsByteArray(mRawBitmapData, bmpOriginal.getWidth(), bmpOriginal.getHeight());
		BitmapFactory.Options mMono2BitmapOptions = new BitmapFactory.Options();
		mMono2BitmapOptions.inPreferredConfig = Bitmap.Config.ALPHA_8; 
		mResult = BitmapFactory.decodeByteArray(mOutData, 0, mOutData.length, mMono2BitmapOptions);
		
		WeakReference<Bitmap> mReference2 = new WeakReference<Bitmap>(mResult);
		mResult = null;
		mResult = mReference2.get();
		
		is = new BufferedInputStream(new ByteArrayInputStream(mOutData));
		try {
			byte[] bmpdata;
			byte[] data = new byte[14];

			is.read(data, 0, data.length);

			// Only data starting with the signature BM is parsed; anything else leaves mBitmapData
			// null.
			if (!(new String(data, 0, 2, "GBK").equals("BM"))) {
				return null;
			}

			data = new byte[40];
			is.read(data, 0, data.length);

			// Offsets follow the 40-byte BMP info header: width at 4, height at 8, bit count at
			// 14, compression at 16.
			biWidth = getInt(data, 4);
			biHeight = getInt(data, 8);

			// Both dimensions round up to multiples of 8 so changeImageCorner can pack 8 pixels
			// per byte: 382 x 600 becomes 384 x 600.
			outputW = (biWidth + 8 - 1) / 8 * 8;
			outputH = (biHeight + 8 - 1) / 8 * 8;

			biCompression = getInt(data, 16);
			// Only uncompressed images of at most 1 bit per pixel are handled; others return null.
			if (biCompression != 0) {
				return null;
			}

			biBitcount = getShort(data, 14);
			if (biBitcount > 1) {
				return null;
			}

			// Row stride of the BMP padded to 4 bytes: (382*1+31)/32*4 = 48; outputLineWidth is
			// 384/8 = 48.
			int toe = (biWidth * biBitcount + 32 - 1) / 32 * 4;
			int outputLineWidth = outputW / 8;
			int outputTotal = outputLineWidth * biHeight;
			bmpdata = new byte[outputLineWidth * outputH];
			// These 8 bytes are the two 4-byte palette entries of a 1-bit BMP; only the first byte
			// is inspected.
			is.read(bmpdata, 0, 8);
			
			// If the first palette byte is not 0xFF, every byte is XOR-inverted after copying;
			// e.g. 0x00 fills with 0xFF, which the inversion turns back to 0x00, the same padding
			// as the 0xFF case.
			boolean blValueIs0 = (bmpdata[0] == (byte) 0xFF) ? false : true;
			Arrays.fill(bmpdata, (byte) ~bmpdata[0]);

			// BMP 行数据自下而上存放，按行倒序拷贝
			byte[] inBmpData = new byte[toe];
			// Only the first outputLineWidth bytes of each row are kept; rows from biHeight up to
			// outputH keep the fill value.
			for (int i = 0; i < biHeight; i++) {
				is.read(inBmpData, 0, inBmpData.length);
				System.arraycopy(inBmpData, 0, bmpdata, outputTotal - (i + 1) * outputLineWidth, outputLineWidth);
			}

			if (blValueIs0)
				reverseImageColor(bmpdata);

			biWidth = outputW;
			biHeight = outputH;
			// The result is returned and stored by convertBitmap in mBitmapData.
			bmpdata = changeImageCorner(bmpdata, biWidth, biHeight);

			return bmpdata;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 0变1和1变0
	private void reverseImageColor(byte[] imgDataInputOutput) {
		for (int i = 0; i < imgDataInputOutput.length; i++) {
			imgDataInputOutput[i] = (byte) (0xFF ^ imgDataInputOutput[i]);
		}
	}

	// 把一张横向的图片转换为竖向
	private byte[] changeImageCorner(byte[] imgDataInput, int outputW, int outputH) {
		int start = 0;
		int temp = 0;
		int totalByteOfLine = outputW / 8;
		int bitsOfLine = outputW;
		int withOfLine = outputH;

		byte[] imgDataOutput = new byte[outputH * totalByteOfLine];

		for (int xStart = 0; xStart < bitsOfLine; xStart++) {
			start = xStart / 8;
			for (int y = 0; y < withOfLine; y++) {
				// Reads bit x of row y (most significant first) and sets bit y&7 of byte
				// (y/8)*outputW + x; e.g. x=10, y=13 tests mask 32 of input byte 13*48+1 and sets
				// bit 5 of output byte 394.
				temp = (imgDataInput[y * totalByteOfLine + start] & (128 >>> (xStart & 7)));
				imgDataOutput[y / 8 * outputW + xStart] |= (byte) (temp != 0 ? (1 << (y & 7)) : 0);
			}
		}
		return imgDataOutput;
	}
	
	/**
	 * Called by AbsPrinterTemplate's size handler just before startCapture; doInBackground sizes
	 * its capture bitmap from these values.
	 */
	public void setSize(int width, int height) {
		mWebWidth = width;
		mWebHeight = height;
	}

	public void setDstWidth(int width) {
		dstWidth = width;
	}

	private void release() {
		// After a successful conversion doInBackground has already nulled mResult, so this recycle
		// only logs; the buffers are then dropped and a collection requested.
		recycle(mResult);
		
		if (mBitmapData != null) {
			mBitmapData = null;
		}
		
		if (mRawBitmapData != null) {
			mRawBitmapData = null;
		}
		
		if (mDataArray != null) {
			mDataArray = null;
		}
		Log.d(TAG, "gc release");
		System.gc();
	}
	
	private void recycle(Bitmap bitmap) {
		// Skips null or already recycled bitmaps, so a second call on the same bitmap has no
		// further effect.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			Log.d(TAG, "gc recycle bitmap");
			System.gc();
		} else {
			Log.d(TAG, "bitmap is null or already recycled");
		}
	}
}
