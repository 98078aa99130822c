package stubs.deviceservice;

import com.dorsaza.upos.uapi.card.mifare.M1CardHandler$Stub;

/**
 * STAND-IN for the device service's Mifare Classic handler of one reader: the card in the reader
 * checks the key and keeps its blocks (StandInCard.authority, readBlock, writeBlock, operateBlock).
 */
public class StandInM1CardHandler extends M1CardHandler$Stub {
	private final StandInIccCardReader reader;

	public StandInM1CardHandler(StandInIccCardReader reader) {
		this.reader = reader;
	}

	@Override
	public int authority(int mode, int block, byte[] pwd, byte[] cardSerialNo) {
		StandInCard card = reader.card();
		return card == null ? StandInCard.NO_CARD : card.authority(mode, block, pwd, cardSerialNo);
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
