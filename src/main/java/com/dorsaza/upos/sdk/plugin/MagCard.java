/*
 * Card type with no setup: init always returns 0 and ignores its arguments.
 */
package com.dorsaza.upos.sdk.plugin;

public class MagCard extends BaseCard {
    private final static String CARD_TYPE = "MAGCARD";

    @Override
    public int init(String slotType, byte[] pboc) {
        return 0;
    }
}
