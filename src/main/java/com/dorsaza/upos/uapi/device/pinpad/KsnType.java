package com.dorsaza.upos.uapi.device.pinpad;

/**
 * Which KSN the service moves on: 0 IC, 1 PIN, 2 track (the order of KeySerialNumberName).
 */
public class KsnType {
    private int type;

    public KsnType(int type) {
        this.type = type;
    }

    public int toInt() {
        return this.type;
    }
}
