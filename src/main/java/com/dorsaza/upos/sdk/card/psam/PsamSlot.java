package com.dorsaza.upos.sdk.card.psam;

/**
 * A PSAM slot as the psam actions take it: the number of its reader in the device service.
 */
public interface PsamSlot {
	int getReaderSlot();
}
