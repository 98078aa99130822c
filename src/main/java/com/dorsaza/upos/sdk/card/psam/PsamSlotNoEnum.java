/*
 * Names three PSAM slots; both accessors return the same reader slot number.
 */
package com.dorsaza.upos.sdk.card.psam;

public enum PsamSlotNoEnum implements PsamSlot {
	PSAM1(0x04), PSAM2(0x05), PSAM3(0x06);
	
	private int mNum = 0;
	
	PsamSlotNoEnum(int index) {
		mNum = index;
	}

	public int toInt() {
		return mNum;
	}

	public int getReaderSlot() {
		return mNum;
	}
}
