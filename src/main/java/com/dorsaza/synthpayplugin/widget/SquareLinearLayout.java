package com.dorsaza.synthpayplugin.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout as high as it is wide (the keypad).
 */
public class SquareLinearLayout extends LinearLayout {

	public SquareLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
