package com.dorsaza.upos.sdk;

/**
 * Marker interface of the SDK's public types.
 */
public interface CardReaderBase {
}
