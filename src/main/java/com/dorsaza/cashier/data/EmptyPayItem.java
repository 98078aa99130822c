/*
 * Placeholder payment entry: no icon, an empty name, and pay does nothing.
 */
package com.dorsaza.cashier.data;

import android.graphics.Bitmap;

public class EmptyPayItem implements PayEntry {

	@Override
	public Bitmap getIcon() {
		return null;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void pay(String tranData) {
	}

}
