package com.dorsaza.upos.sdk.scanner.innerscanner.zxing.decoding;

import com.google.zxing.Result;

/**
 * Hears the code that the camera scan decoded.
 */
public interface CaptureListener {
    void decodeSuccess(Result result);
}
