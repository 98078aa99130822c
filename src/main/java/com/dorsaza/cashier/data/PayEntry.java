package com.dorsaza.cashier.data;

import android.graphics.Bitmap;

/**
 * One cell of the cashier grid: its icon and name, and what a tap on it does.
 */
public interface PayEntry {

	Bitmap getIcon();

	String getName();

	void pay(String tranData);
}
