/*
 * Three connection states for the SDK: UP, UP_WITH_LINKED and DOWN.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SDKInterface;

public enum ConnectityStateEnum implements SDKInterface {
	UP, UP_WITH_LINKED, DOWN
}
