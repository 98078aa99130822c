package com.dorsaza.upos.sdk.printer.template;

import android.graphics.Bitmap;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * Receives the bitmap a {@link PrinterTemplate} rendered. The bitmap is recycled once this returns.
 */
public interface OnBitmapListener extends ListenerInterface {
	void onGetBitmap(Bitmap bitmap);
}
