package com.dorsaza.upos.uapi.device.reader.icc;

/**
 * Card type names that the ICC readers report in the search result's "CardType".
 */
public class IccCardType {
    public static final String CARD_TYPE_INDUSTRYCARD = "INDUSTRYCARD";
}
