package com.dorsaza.synthpayplugin.data;

import android.graphics.Bitmap;

/**
 * A blank cell that pads the grid: no icon, no name, and a tap does nothing.
 */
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
	public void pay(String transData) {
	}

}
