/*
 * Base network status holder carrying one StateEnum value, which GprsStateEntity extends with its
 * APN.
 */
package com.dorsaza.upos.sdk.network;

public class StateEntity {
	/* Network status */
	private StateEnum state;

	public StateEnum getState() {
		return state;
	}

	public void setState(StateEnum state) {
		this.state = state;
	}
}
