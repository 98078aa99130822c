/*
 * Base callback whose onEnd receives a result message and does nothing unless overridden.
 */
package com.dorsaza.anypay.service;

public abstract class IOnTransEndListener {
	public void onEnd(String reslutmsg) {
	}
}
