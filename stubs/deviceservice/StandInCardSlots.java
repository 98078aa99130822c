package stubs.deviceservice;

/**
 * STAND-IN: the device service's card readers, where a test or example presents its StandInCard:
 * the magnetic stripe reader and chip readers 1 to 3 (IC slots), 4 to 6 (PSAM slots), 7 (contactless).
 */
public class StandInCardSlots {
	public static final int RF = 7;

	public final StandInMagCardReader mag = new StandInMagCardReader();
	private final StandInIccCardReader[] readers = new StandInIccCardReader[RF + 1];

	public StandInCardSlots() {
		for (int no = 1; no <= RF; no++) {
			readers[no] = new StandInIccCardReader(no);
		}
	}

	/** Chip reader 1 to 7, null for any other number. */
	public StandInIccCardReader reader(int no) {
		return no >= 1 && no <= RF ? readers[no] : null;
	}

	/** Puts the card into chip reader no (1-3 IC, 4-6 PSAM, 7 contactless) and returns it. */
	public StandInCard present(int no, StandInCard card) {
		reader(no).present(card);
		return card;
	}

	/** Swipes the card through the magnetic stripe reader and returns it. */
	public StandInCard swipe(StandInCard card) {
		mag.swipe(card);
		return card;
	}
}
