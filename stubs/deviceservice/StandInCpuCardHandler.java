package stubs.deviceservice;

import com.dorsaza.upos.uapi.card.cpu.APDUCmd;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler$Stub;

import java.util.Arrays;

/**
 * STAND-IN for the device service's CPU card handler of one reader: power-on gives the card's ATR,
 * each APDU is answered by the card in the reader (StandInCard.exchange) while it is powered.
 */
public class StandInCpuCardHandler extends CPUCardHandler$Stub {
	private final StandInIccCardReader reader;

	public StandInCpuCardHandler(StandInIccCardReader reader) {
		this.reader = reader;
	}

	@Override
	public boolean setPowerOn(byte[] buffer) {
		return reader.powerOn(buffer);
	}

	@Override
	public void setPowerOff() {
		reader.powerOff();
	}

	@Override
	public boolean active() {
		return reader.powerOn(null);
	}

	@Override
	public boolean activeAtr(byte[] buffer) {
		return reader.powerOn(buffer);
	}

	/** Deselects the card (a contactless HALT); false when it is not powered. */
	@Override
	public boolean halt() {
		StandInCard card = reader.isPowered() ? reader.card() : null;
		if (card == null) {
			return false;
		}
		card.reset();
		return true;
	}

	/** 0 with the card's answer in dataOut, dataOutLen, swa and swb; StandInCard.NO_CARD when not powered. */
	@Override
	public int exchangeAPDUCmd(APDUCmd cmd) {
		StandInCard card = reader.isPowered() ? reader.card() : null;
		if (card == null || cmd == null) {
			return StandInCard.NO_CARD;
		}
		byte[] answer = card.exchange(cmd.getIns(), cmd.getP1(), cmd.getP2(), data(cmd.getDataIn(), cmd.getLc()), cmd.getLe());
		int n = answer.length - 2;
		cmd.setDataOut(out(cmd.getDataOut(), answer, n));
		cmd.setDataOutLen(n);
		cmd.setSwa(answer[n]);
		cmd.setSwb(answer[n + 1]);
		return 0;
	}

	/** The command's data: its first lc bytes, none when lc is 0. */
	static byte[] data(byte[] dataIn, int lc) {
		return dataIn == null || lc <= 0 ? null : Arrays.copyOf(dataIn, Math.min(lc, dataIn.length));
	}

	/** The answer's data, in the caller's buffer where it fits. */
	static byte[] out(byte[] buffer, byte[] answer, int n) {
		byte[] out = buffer != null && buffer.length >= n ? buffer : new byte[n];
		System.arraycopy(answer, 0, out, 0, n);
		return out;
	}
}
