package com.dorsaza.cashier.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class DeviceUtils {

	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The pay style provider sends icons as base64 image bytes; null when there are none.
	 */
	public static Bitmap convertStringToIcon(String image) {
		if (TextUtils.isEmpty(image)) {
			return null;
		}
		byte[] bytes = Base64.decode(image, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
