package com.dorsaza.synthpayplugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class BitmapStringUtils {

	/**
	 * Turns base64 image bytes (the provider's icons, the back icon) into a bitmap; null when
	 * there are none.
	 */
	public static Bitmap convertStringToBitmap(String image) {
		if (TextUtils.isEmpty(image)) {
			return null;
		}
		byte[] bytes = Base64.decode(image, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
