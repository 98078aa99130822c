/*
 * Builds the cashier screen's backgrounds in code from GradientDrawable, LayerDrawable and
 * StateListDrawable, using the colours in SynthPayColor. Each getter returns new drawable objects
 * on every call, so views never share a mutable drawable. The bordered backgrounds stack a
 * full-size divider-coloured layer under a content layer inset on two sides. State lists then
 * choose between these stacks for pressed, enabled and default looks.
 */
package com.dorsaza.synthpayplugin.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dorsaza.synthpayplugin.util.DeviceUtil;

public class SynthPayDrawable {
	
	/** 返回键图片 */
	public static String BACK_ICON = "" +
			"iVBORw0KGgoAAAANSUhEUgAAABsAAAAwCAYAAADgvwGgAAAABHNCSVQICAgIfAhkiAAAA7pJ" +
			"REFUWIW1mN1rlmUcxz/XXqrpnLWcw8zojU48i4hKzQSNLSlWRNiLER40qtOgjvsfig4yI6MX" +
			"FrXoHcVKjKSkEqFXKEJNl3Nbm25rm/t08LsUm89z63Pv6XtyH9z3w+e5fu+/C+ostVG9XX1d" +
			"PaR+qz6nXt9YZ1ACeoCHgVuBDmAh0A5cV09Qm3qn+qY66H81oR6rF2iBepv6RQXQGdULtlHd" +
			"oY6pM9VgTXUA9QCbgBuBBUBDhc8GgJ9Lw9RW4KYMWksEQSUNAV8D/WVBLerN6kfqsSpWO5UD" +
			"Y5e6pRQow9arb6sjBT6aUL9SH1DbyoJ61G3qkfzvK2lY3ZNBy8pAFhuV4Q31j2oRl0E71d5S" +
			"J8o+WqW+dx4fTeYT9dYMOQu2Xn3N4jw6qe5XH5mPj7rUrerBAtONql+q96tXloFcaoT3VvX3" +
			"AtCY+pn6lHpJGVCLukZ9Wf2zCmRWnTJayJNquQ6SfbRN/VudrgKbzCferC4pA2lWN6gvWRze" +
			"J9Rv1MfUq9RK9bAQtFi9JYN+KwCdrgxPGz0s1QpqyaAX1L8KfDSj/qA+qy6qGZRha9UXLa51" +
			"U0ZCP6ouLwvaqD5/HtNNqt+rT6hXW7YPGrXupwLQsNHun1HbS4My7EQ2UTUdMPJoYWlIVgPQ" +
			"CBTZfxwYzc95w/YCRwu+uQa4l2j/81ITsB3oAtYBlSpBB7AGaFYHgX0ppeHSRHWT+onRJoq6" +
			"7251nTHslIa1qt1G9R6tAptRx9X31fmZVF1i5NwH6kBBdA6o/epD6kW1MM7kTEppUN0BtAGz" +
			"wGrgsgq/WUosDY3AcXVfSun4fE65OZt0osCHI+qHRpe4oBysVg36gTFgEXBDfs5VKzEJT+f3" +
			"79R+rCy1MwfNp+pQgQ+Pqm+p953Ph1XrXEppAPhY7QRmCD9V8mEn4d8GYEQ9kFIqt4sZa+uD" +
			"6ufqPwU+HDJG8rsu1IfVgKfz8Bcj8Stpxpi0+ow1qrzUpUal2Z0jsZoOG6vuPXNPWEtvGiSi" +
			"tJ3oAKuJ5W9ux7givwM4qX6XUhqqCZZSmgUm1VeItOgAVgLNnLttLge6ibRQ3ZtSqr1FqUm9" +
			"XL1b/dVI/Eo6Zcydr6pdUNw0i4AN+WQbgC3Eulsp8QEOAjuBvlLzREpp1rjXeJe4VAFYRZh0" +
			"7gFWAHec9V15GfNjb06LKWO+rKh6wJK6zEj8w0bi/z+wDGxSVxhz5R7Pndam1fF5X7oApJRm" +
			"1CNAH3AxEfIriaCZBg4BP5aKxiIZtwPdwOPAtURO7gK2/wsk2ImeMDa1zQAAAABJRU5ErkJg" +
			"gg==";
	
	/**
	 * 输入框背景
	 *
	 */
	public static Drawable getEditTextBg(Context context) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(SynthPayColor.EDITTEXT_SOLID);
		// dp2px makes the corner scale with screen density. The stroke width of 1 on the next
		// lines is in raw pixels, so the border stays one pixel thick on every screen.
		float radius = DeviceUtil.dp2px(context, 10);
		bg.setCornerRadius(radius);
		bg.setStroke(1, SynthPayColor.EDITTEXT_STROKE);
		return bg;
	}
	
	/**
	 * 现金按钮背景
	 * 
	 */
	public static Drawable getCashBg(Context context) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(SynthPayColor.CASH_BG);
		// Uses a 5 dp corner, smaller than the input box's 10 dp, with a white one-pixel border.
		bg.setCornerRadius(DeviceUtil.dp2px(context, 5));
		bg.setStroke(1, SynthPayColor.WHITE);
		return bg;
	}
	
	/**
	 * 头部区域背景
	 * 
	 */
	public static Drawable getHeaderBg(Context context) {
		// No corner radius is set, so the header stays a plain rectangle with a one-pixel border.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(SynthPayColor.HEADER_SOLID);
		bg.setStroke(1, SynthPayColor.HEADER_STROKE);
		return bg;
	}
	
	/**
	 * 选择支付方式的条目背景
	 * 
	 */
	public static Drawable getItemBg(Context context) {

		/** 按压背景 */
		GradientDrawable frameDraw = new GradientDrawable();
		frameDraw.setColor(SynthPayColor.DIVIDE_LINE);

		GradientDrawable contentDraw = new GradientDrawable();
		contentDraw.setColor(SynthPayColor.BG_KEYBOARD_PRESSED);

		// Layer 0 fills the whole bounds with the divider colour. Layer 1 is inset 1 px on the
		// right and bottom only, so the frame shows as a line along those two edges. Neighbouring
		// items in a grid therefore share single lines instead of doubling them.
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
				frameDraw, contentDraw
		});

		// 这里inset2个1px，边框大小
		layerDrawable.setLayerInset(1, 0, 0, 1, 1);

		/** 非按压背景 */
		GradientDrawable frameDraw2 = new GradientDrawable();
		frameDraw2.setColor(SynthPayColor.DIVIDE_LINE);

		GradientDrawable contentDraw2 = new GradientDrawable();
		contentDraw2.setColor(SynthPayColor.WHITE);

		LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[] {
				frameDraw2, contentDraw2
		});

		// 这里inset2个1px，边框大小
		layerDrawable2.setLayerInset(1, 0, 0, 1, 1);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, layerDrawable);
		
		// The empty state set matches anything, so it must be added after the pressed entry or it
		// would hide it.
		stateListDrawable.addState(new int[]{}, layerDrawable2);

		return stateListDrawable;
	}
	
	/**
	 * 提交按钮背景
	 * 
	 */
	public static Drawable getSubmitBg(Context context) {
		/** 按下状态 */
		GradientDrawable frameDraw = new GradientDrawable();
		frameDraw.setColor(SynthPayColor.DIVIDE_LINE);

		GradientDrawable contentDraw = new GradientDrawable();
		contentDraw.setColor(SynthPayColor.SUBMIT_PRESSED);

		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
				frameDraw, contentDraw
		});

		// 这里inset2个1px，边框大小
		layerDrawable.setLayerInset(1, 0, 0, 1, 1);

		/** 非按押，可用状态 */
		GradientDrawable frameDraw2 = new GradientDrawable();
		frameDraw2.setColor(SynthPayColor.DIVIDE_LINE);

		GradientDrawable contentDraw2 = new GradientDrawable();
		contentDraw2.setColor(SynthPayColor.SUBMIT);

		LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[] {
				frameDraw2, contentDraw2
		});

		// 这里inset2个1px，边框大小
		layerDrawable2.setLayerInset(1, 0, 0, 1, 1);

		/** 非按押，不可用状态 */
		GradientDrawable frameDraw3 = new GradientDrawable();
		frameDraw3.setColor(SynthPayColor.DIVIDE_LINE);

		GradientDrawable contentDraw3 = new GradientDrawable();
		contentDraw3.setColor(SynthPayColor.SUBMIT_DISABLE);

		LayerDrawable layerDrawable3 = new LayerDrawable(new Drawable[] {
				frameDraw3, contentDraw3
		});

		// 这里inset2个1px，边框大小
		layerDrawable3.setLayerInset(1, 0, 0, 1, 1);

		StateListDrawable stateListDrawable = new StateListDrawable();
		// Entries are tried in order. A pressed button shows the darker green, an enabled
		// unpressed one has state_enabled and gets SUBMIT, and a disabled one has neither state,
		// so it falls through to the grey SUBMIT_DISABLE layer.
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, layerDrawable);
		stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, layerDrawable2);
		stateListDrawable.addState(new int[]{}, layerDrawable3);

		return stateListDrawable;
	}
	
	/**
	 * 条目不可选时的背景
	 * 
	 */
	public static Drawable getItemDisableBg(Context context) {
		
		/** 非按压背景 */
		GradientDrawable frameDraw2 = new GradientDrawable();
		frameDraw2.setColor(SynthPayColor.DIVIDE_LINE);

		GradientDrawable contentDraw2 = new GradientDrawable();
		contentDraw2.setColor(SynthPayColor.WHITE);

		LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[] {
				frameDraw2, contentDraw2
		});

		// 这里inset2个1px，边框大小
		layerDrawable2.setLayerInset(1, 0, 0, 1, 1);

		// Returns the layer directly, without a state list, so pressing a disabled item does not
		// change its look. It matches the unpressed look from getItemBg.
		return layerDrawable2;
	}
}
