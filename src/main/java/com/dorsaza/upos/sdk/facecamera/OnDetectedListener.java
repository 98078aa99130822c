/*
 * Callback that receives one face detection result as a Bundle.
 */
package com.dorsaza.upos.sdk.facecamera;

import android.os.Bundle;

import com.dorsaza.upos.sdk.SdkListener;

public interface OnDetectedListener extends SdkListener {
    void onDetected(Bundle result);
}
