/*
 * Converts between plain string names for card slots and card types and the SDK's
 * CardSlotTypeEnum, PsamSlotNoEnum and CardTypeEnum values, in both directions, through
 * string-equality chains and enum switches. Unknown input yields null. A separate static int flag
 * is kept alongside with a getter and setter. It is shared by every caller in the process.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;

public class CardUtils {
	/* 卡槽类型字符创 */
	public static String SLOT_TYPE_SWIPE = "SWIPE";
	public static String SLOT_TYPE_ICC1 = "ICC1";
	public static String SLOT_TYPE_ICC2 = "ICC2";
	public static String SLOT_TYPE_ICC3 = "ICC3";
	public static String SLOT_TYPE_PSAM1 = "PSAM1";
	public static String SLOT_TYPE_PSAM2 = "PSAM2";
	public static String SLOT_TYPE_PSAM3 = "PSAM3";
	public static String SLOT_TYPE_RF = "RF";

	/* 卡类型字符串 */
	public static String CARD_TYPE_MAGCARD = "MAGCARD";
	public static String CARD_TYPE_CPUCARD = "CPUCARD";
	public static String CARD_TYPE_M1 = "M1CARD";
	public static String CARD_TYPE_M0 = "M0CARD";
	/**
	 * No branch in getNativeCardType or getJsCardType uses this name, so "INDUSTRYCARD" converts
	 * to null.
	 */
	public static String CARD_TYPE_INDUSTRYCARD = "INDUSTRYCARD";
	public static String CARD_TYPE_SLE44X2 = "SLE44X2";
	public static String CARD_TYPE_SLE44X8 = "SLE44X8";
	public static String CARD_TYPE_AT24CXX = "AT24CXX";
	public static String CARD_TYPE_AT88SC102 = "AT88SC102";
	public static String CARD_TYPE_AT88SC1604 = "AT88SC1604";
	public static String CARD_TYPE_AT88SC1608 = "AT88SC1608";
	
	/**
	 * Holds -1 until setProwUpFlag stores a value; nothing here reads or changes it otherwise.
	 */
	private static int flag = -1;

	/**
	 * Matching is exact and case-sensitive because equals is called on the argument, so a null
	 * type throws NullPointerException. PSAM names such as "PSAM1" fall through to null here and
	 * are handled by getNativePsamCardSlotType.
	 */
	public static CardSlotTypeEnum getNativeCardSlotType(String type) {
		if (type.equals(SLOT_TYPE_SWIPE)) {
			return CardSlotTypeEnum.SWIPE;
		} else if (type.equals(SLOT_TYPE_ICC1)) {
			return CardSlotTypeEnum.ICC1;
		} else if (type.equals(SLOT_TYPE_ICC2)) {
			return CardSlotTypeEnum.ICC2;
		} else if (type.equals(SLOT_TYPE_ICC3)) {
			return CardSlotTypeEnum.ICC3;
		} else if (type.equals(SLOT_TYPE_RF)) {
			return CardSlotTypeEnum.RF;
		} else {
			return null;
		}
	}

	public static PsamSlotNoEnum getNativePsamCardSlotType(String type) {
		if (type.equals(SLOT_TYPE_PSAM1)) {
			return PsamSlotNoEnum.PSAM1;
		} else if (type.equals(SLOT_TYPE_PSAM2)) {
			return PsamSlotNoEnum.PSAM2;
		} else if (type.equals(SLOT_TYPE_PSAM3)) {
			return PsamSlotNoEnum.PSAM3;
		} else {
			return null;
		}
	}

	public static int getProwUpFlag() {
		return flag;
	}

	public static void setProwUpFlag(int type) {
		flag = type;
	}

	/**
	 * Reverses getNativeCardSlotType for its five slots. A null argument throws
	 * NullPointerException in the switch, and any other constant returns null.
	 */
	public static String getJsCardSlotType(CardSlotTypeEnum type) {
		switch (type) {
		case ICC1:
			return SLOT_TYPE_ICC1;
		case ICC2:
			return SLOT_TYPE_ICC2;
		case ICC3:
			return SLOT_TYPE_ICC3;
		case SWIPE:
			return SLOT_TYPE_SWIPE;
		case RF:
			return SLOT_TYPE_RF;
		default:
			return null;
		}
	}

	/**
	 * For example, "M1CARD" returns CardTypeEnum.M1CARD, while "m1card" or "INDUSTRYCARD" reaches
	 * the final else and returns null.
	 */
	public static CardTypeEnum getNativeCardType(String type) {
		if (type.equals(CARD_TYPE_MAGCARD)) {
			return CardTypeEnum.MAG_CARD;
		} else if (type.equals(CARD_TYPE_CPUCARD)) {
			return CardTypeEnum.CPUCARD;
		} else if (type.equals(CARD_TYPE_M1)) {
			return CardTypeEnum.M1CARD;
		} else if (type.equals(CARD_TYPE_M0)) {
			return CardTypeEnum.M0CARD;
		} else if (type.equals(CARD_TYPE_SLE44X2)) {
			return CardTypeEnum.SLE44X2;
		} else if (type.equals(CARD_TYPE_SLE44X8)) {
			return CardTypeEnum.SLE44X8;
		} else if (type.equals(CARD_TYPE_AT24CXX)) {
			return CardTypeEnum.AT24CXX;
		} else if (type.equals(CARD_TYPE_AT88SC102)) {
			return CardTypeEnum.AT88SC102;
		} else if (type.equals(CARD_TYPE_AT88SC1604)) {
			return CardTypeEnum.AT88SC1604;
		} else if (type.equals(CARD_TYPE_AT88SC1608)) {
			return CardTypeEnum.AT88SC1608;
		} else {
			return null;
		}
	}

	/**
	 * Returns the same strings that getNativeCardType accepts, so the ten mapped types round-trip.
	 * A null argument throws NullPointerException.
	 */
	public static String getJsCardType(CardTypeEnum type) {
		switch (type) {
		case MAG_CARD:
			return CARD_TYPE_MAGCARD;
		case AT24CXX:
			return CARD_TYPE_AT24CXX;
		case AT88SC102:
			return CARD_TYPE_AT88SC102;
		case AT88SC1604:
			return CARD_TYPE_AT88SC1604;
		case AT88SC1608:
			return CARD_TYPE_AT88SC1608;
		case CPUCARD:
			return CARD_TYPE_CPUCARD;
		case SLE44X2:
			return CARD_TYPE_SLE44X2;
		case SLE44X8:
			return CARD_TYPE_SLE44X8;
		case M1CARD:
			return CARD_TYPE_M1;
		case M0CARD:
			return CARD_TYPE_M0;
		default:
			return null;
		}
	}
}
