package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * This is a factory class to create printer template.
 * 
 */
public class TemplateFactory implements SDKInterface {
	/**
	 * Template class:
	 * <ul>
	 * <li><b>JS</b> javascript template</li>
	 * <li><b>NATIVE</b> NPT Template</li>
	 * </ul>
	 */
	public static enum TemplateClass implements SDKInterface {
		/** javascript template */
		JS,
		/** NPT Template */
		NATIVE
	}

	/**
	 * Create printer template.
	 * 
	 * @param cls
	 *            {@link TemplateClass}
	 * @param ctx
	 *            android context
	 * @return {@link PrinterTemplate}
	 */
	public static PrinterTemplate createTemplate(TemplateClass cls, Context ctx) {
		PrinterTemplate tpl = null;
		// A null cls makes the switch throw NullPointerException. Each call returns a new
		// template, and the default branch returns null.
		switch (cls) {
		case JS:
			tpl = new JsPrinterTemplate(ctx);
			break;
		case NATIVE:
			tpl = new NativePrinterTemplate(ctx);
			break;
		default:
			break;
		}
		return tpl;
	}
}
