package com.dorsaza.upos.sdk.network;

/**
 * Network connection states
 */
public enum StateEnum {
	/**
	 * Declaration order fixes ordinals: CONNECTED is 0 and UNKNOWN is 5.
	 */
	CONNECTED, /* network is connected.*/
	CONNECTING, /* network is connecting. */
	DISCONNECTED, /* network is disconnected.*/
	DISCONNECTING, /* network is disconnecting. */
	SUSPENDED,
	UNKNOWN /* network is unknown. */
}
