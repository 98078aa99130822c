package stubs.deviceservice;

import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler$Stub;

/**
 * STAND-IN for the device service's Mifare Ultralight handler of one reader: the card in the reader
 * keeps its pages (StandInCard.readBlock, writeBlock, operateBlock).
 */
public class StandInM0CardHandler extends M0CardHandler$Stub {
	private final StandInIccCardReader reader;

	public StandInM0CardHandler(StandInIccCardReader reader) {
		this.reader = reader;
	}

	@Override
	public int operateBlock(int mode, int block, byte[] data, int dstBlock) {
		StandInCard card = reader.card();
		return card == null ? StandInCard.NO_CARD : card.operateBlock(mode, block, data, dstBlock);
	}

	@Override
	public int readBlock(int block, byte[] response) {
		StandInCard card = reader.card();
		return card == null ? StandInCard.NO_CARD : card.readBlock(block, response);
	}

	@Override
	public int writeBlock(int block, byte[] input) {
		StandInCard card = reader.card();
		return card == null ? StandInCard.NO_CARD : card.writeBlock(block, input);
	}
}
