package com.dorsaza.upos.sdk;

import android.content.Context;

/**
 * Marker interface of the SDK's public types. Managers that need a context override initContext.
 */
public interface SDKInterface {

	default void initContext(Context context) {
	}
}
