/*
 * Converts between the string names used on the JavaScript side and the SDK's slot, PSAM slot and
 * card type enums. Card slots and card types convert in both directions; PSAM slots are parsed
 * only. The parse and name methods share the same name fields, and CardInfoListener uses
 * slotTypeName and cardTypeName to label its results. The class also keeps a static slot number,
 * initially -1, behind a getter and a setter.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;

public class CardNameMapper {

    /**
     * These fields are public, static and not final. Assigning one changes both what the parse
     * methods accept and what the name methods return.
     */
    public static String SWIPE_SLOT_TYPE = "SWIPE";
    public static String ICC1_SLOT_TYPE = "ICC1";
    public static String ICC2_SLOT_TYPE = "ICC2";
    public static String ICC3_SLOT_TYPE = "ICC3";
    public static String PSAM1_SLOT_TYPE = "PSAM1";
    public static String PSAM2_SLOT_TYPE = "PSAM2";
    public static String PSAM3_SLOT_TYPE = "PSAM3";
    public static String RF_SLOT_TYPE = "RF";
    public static String RFATR_SLOT_TYPE = "RFATR";
    public static String MAG_CARD_TYPE = "MAGCARD";
    public static String CPU_CARD_TYPE = "CPUCARD";
    public static String M1_CARD_TYPE = "M1CARD";
    public static String INDUSTRY_CARD_TYPE = "INDUSTRYCARD";
    public static String SLE44X2_CARD_TYPE = "SLE44X2";
    public static String SLE44X8_CARD_TYPE = "SLE44X8";
    public static String AT24CXX_CARD_TYPE = "AT24CXX";
    public static String AT88SC102_CARD_TYPE = "AT88SC102";
    public static String AT88SC1604_CARD_TYPE = "AT88SC1604";
    public static String AT88SC1608_CARD_TYPE = "AT88SC1608";
    public static String M0_CARD_TYPE = "M0CARD";
    public static String FELICA_CARD_TYPE = "FELICA";

    /**
     * One value per loaded class, read and written only through getSlot and setSlot, and -1 until
     * setSlot is called.
     */
    private static int slot = -1;


    /**
     * Matching is exact and case-sensitive, so "ICC1" maps to ICC1 but "icc1" returns null. A null
     * name throws NullPointerException because equals is called on it. PSAM names return null here
     * and are handled by parsePsamSlot.
     */
    public static CardSlotTypeEnum parseSlotType(String name) {
        if(name.equals(SWIPE_SLOT_TYPE)){
            return CardSlotTypeEnum.SWIPE;
        }else if(name.equals(ICC1_SLOT_TYPE)){
            return CardSlotTypeEnum.ICC1;
        }else if(name.equals(ICC2_SLOT_TYPE)){
            return CardSlotTypeEnum.ICC2;
        }else if(name.equals(ICC3_SLOT_TYPE)){
            return CardSlotTypeEnum.ICC3;
        }else if(name.equals(RF_SLOT_TYPE)){
            return CardSlotTypeEnum.RF;
        }else if(name.equals(RFATR_SLOT_TYPE)){
            return CardSlotTypeEnum.RFATR;
        }else {
            return null;
        }
    }

    /**
     * Uses the same exact, case-sensitive matching as parseSlotType, limited to the three PSAM
     * names.
     */
    public static PsamSlotNoEnum parsePsamSlot(String name) {
        if (name.equals(PSAM1_SLOT_TYPE)) {
            return PsamSlotNoEnum.PSAM1;
        } else if (name.equals(PSAM2_SLOT_TYPE)) {
            return PsamSlotNoEnum.PSAM2;
        } else if (name.equals(PSAM3_SLOT_TYPE)) {
            return PsamSlotNoEnum.PSAM3;
        } else {
            return null;
        }
    }

    public static int getSlot() {
        return slot;
    }

    public static void setSlot(int slot) {
        CardNameMapper.slot = slot;
    }

    /**
     * Reverses parseSlotType for the six listed slots. Any other enum value returns null, which
     * CardInfoListener treats as a missing slot. A null type throws NullPointerException from the
     * switch.
     */
    public static String slotTypeName(CardSlotTypeEnum type) {
        switch(type){
            case SWIPE:
                return SWIPE_SLOT_TYPE;
            case ICC1:
                return ICC1_SLOT_TYPE;
            case ICC2:
                return ICC2_SLOT_TYPE;
            case ICC3:
                return ICC3_SLOT_TYPE;
            case RF:
                return RF_SLOT_TYPE;
            case RFATR:
                return RFATR_SLOT_TYPE;
            default:
                return null;
        }
    }

    /**
     * Accepts the same twelve names that cardTypeName produces, so the two round-trip: "M1CARD"
     * parses to M1CARD, and cardTypeName of M1CARD gives "M1CARD" again. Any other string returns
     * null.
     */
    public static CardTypeEnum parseCardType(String cardType) {
        if (cardType.equals(MAG_CARD_TYPE)) {
            return CardTypeEnum.MAG_CARD;
        } else if (cardType.equals(CPU_CARD_TYPE)) {
            return CardTypeEnum.CPUCARD;
        } else if (cardType.equals(M1_CARD_TYPE)) {
            return CardTypeEnum.M1CARD;
        } else if (cardType.equals(SLE44X2_CARD_TYPE)) {
            return CardTypeEnum.SLE44X2;
        } else if (cardType.equals(SLE44X8_CARD_TYPE)) {
            return CardTypeEnum.SLE44X8;
        } else if (cardType.equals(AT24CXX_CARD_TYPE)) {
            return CardTypeEnum.AT24CXX;
        } else if (cardType.equals(AT88SC102_CARD_TYPE)) {
            return CardTypeEnum.AT88SC102;
        } else if (cardType.equals(AT88SC1604_CARD_TYPE)) {
            return CardTypeEnum.AT88SC1604;
        } else if (cardType.equals(AT88SC1608_CARD_TYPE)) {
            return CardTypeEnum.AT88SC1608;
        } else if (cardType.equals(INDUSTRY_CARD_TYPE)) {
            return CardTypeEnum.INDUSTRYCARD;
        } else if (cardType.equals(M0_CARD_TYPE)) {
            return CardTypeEnum.M0CARD;
        } else if (cardType.equals(FELICA_CARD_TYPE)) {
            return CardTypeEnum.FELICA;
        } else {
            return null;
        }
    }

    /**
     * Enum values outside the twelve cases return null, and a null type throws
     * NullPointerException from the switch.
     */
    public static String cardTypeName(CardTypeEnum type) {
        switch(type){
            case MAG_CARD:
                return MAG_CARD_TYPE;
            case AT24CXX:
                return AT24CXX_CARD_TYPE;
            case AT88SC102:
                return AT88SC102_CARD_TYPE;
            case AT88SC1604:
                return AT88SC1604_CARD_TYPE;
            case AT88SC1608:
                return AT88SC1608_CARD_TYPE;
            case CPUCARD:
                return CPU_CARD_TYPE;
            case SLE44X2:
                return SLE44X2_CARD_TYPE;
            case SLE44X8:
                return SLE44X8_CARD_TYPE;
            case M1CARD:
                return M1_CARD_TYPE;
            case FELICA:
                return FELICA_CARD_TYPE;
            case INDUSTRYCARD:
                return INDUSTRY_CARD_TYPE;
            case M0CARD:
                return M0_CARD_TYPE;
            default:
                return null;
        }
    }
}
