package stubs.deviceservice;

import com.dorsaza.upos.uapi.card.industry.IndustryCardCmd;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler$Stub;

/**
 * STAND-IN for the device service's industry card handler of one reader: power-on gives the card's
 * ATR, commands are answered by the card in the reader while it is powered, and getCardType names
 * the card's type.
 */
public class StandInIndustryCardHandler extends IndustryCardHandler$Stub {
	private final StandInIccCardReader reader;

	public StandInIndustryCardHandler(StandInIccCardReader reader) {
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

	/** 0 with the card's answer in dataOut, dataOutLen, swa and swb; StandInCard.NO_CARD when not powered. */
	@Override
	public int exchangeIndustryCardCmd(IndustryCardCmd cmd) {
		StandInCard card = reader.isPowered() ? reader.card() : null;
		if (card == null || cmd == null) {
			return StandInCard.NO_CARD;
		}
		byte[] answer = card.exchange(cmd.getIns(), cmd.getP1(), cmd.getP2(),
				StandInCpuCardHandler.data(cmd.getDataIn(), cmd.getLc()), cmd.getLe());
		int n = answer.length - 2;
		cmd.setDataOut(StandInCpuCardHandler.out(cmd.getDataOut(), answer, n));
		cmd.setDataOutLen(n);
		cmd.setSwa(answer[n]);
		cmd.setSwb(answer[n + 1]);
		return 0;
	}

	/** The type of the card in the reader, "" without a card. */
	@Override
	public String getCardType() {
		StandInCard card = reader.card();
		return card == null ? "" : card.type;
	}
}
