/*
 * Defines the engine success code, STATUS_OK, as 0.
 */
package com.dorsaza.upos.uapi.engine;

public class EngineStatusCodes {
    public static final int STATUS_OK = 0;

}
