package com.dorsaza.upos.sdk.card.industry;

import com.dorsaza.upos.sdk.card.cpu.Apdu;

/**
 * One command for IndustryCardManager: the command goes in, and the exchange writes the card's answer
 * (dataOut, dataOutLen, swa, swb) back into the same object. Its fields are those of the CPU card's Apdu.
 */
public class IndustryCardApdu extends Apdu {
}
