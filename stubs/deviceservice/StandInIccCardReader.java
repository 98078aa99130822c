package stubs.deviceservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader$Stub;
import com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * STAND-IN for one of the device service's chip card readers (1 to 3 IC slots, 4 to 6 PSAM slots, 7
 * the contactless field). It holds the card presented to it until it is removed. searchCard answers
 * on its own thread once a card of one of the asked types is in the reader, or with {@link #TIMEOUT}
 * when the time-out (seconds; 0 or less waits until stopSearch) passes first; stopSearch ends a search
 * without an answer. The card handlers of this reader are its cpu, industry, m1 and m0 fields.
 */
public class StandInIccCardReader extends IccCardReader$Stub {
	/** Search result code when no card came in time. */
	public static final int TIMEOUT = -3;

	private static final Charset ASCII = Charset.forName("US-ASCII");

	public final int no;
	public final StandInCpuCardHandler cpu = new StandInCpuCardHandler(this);
	public final StandInIndustryCardHandler industry = new StandInIndustryCardHandler(this);
	public final StandInM1CardHandler m1 = new StandInM1CardHandler(this);
	public final StandInM0CardHandler m0 = new StandInM0CardHandler(this);
	/** The last configuration the reader accepted (icc_vol 0-2, icc_speed 0/1, ...). */
	public Bundle config;

	private StandInCard card;
	private boolean powered;
	private int searches;
	private boolean searching;

	public StandInIccCardReader(int no) {
		this.no = no;
	}

	/** The reader of a handler call, when it is one of these stand-ins. */
	static StandInIccCardReader of(IccCardReader reader) {
		IInterface service = OtherProcessBinder.serviceOf(reader);
		return service instanceof StandInIccCardReader ? (StandInIccCardReader) service : null;
	}

	/** Inserts the card (or brings it into the field); a waiting search finds it. */
	public synchronized void present(StandInCard card) {
		this.card = card;
		powered = false;
		notifyAll();
	}

	public synchronized StandInCard remove() {
		StandInCard out = card;
		card = null;
		powered = false;
		return out;
	}

	public synchronized StandInCard card() {
		return card;
	}

	public synchronized boolean isSearching() {
		return searching;
	}

	public synchronized boolean isPowered() {
		return powered && card != null;
	}

	/** Powers the card on and copies its ATR into buffer; false without a card. */
	synchronized boolean powerOn(byte[] buffer) {
		if (card == null) {
			return false;
		}
		card.reset();
		powered = true;
		if (buffer != null && card.atr != null) {
			System.arraycopy(card.atr, 0, buffer, 0, Math.min(buffer.length, card.atr.length));
		}
		return true;
	}

	synchronized void powerOff() {
		powered = false;
	}

	@Override
	public int searchCard(final OnSearchIccCardListener l, final int timeout, final String[] cardType) throws RemoteException {
		if (l == null) {
			return -1;
		}
		final int id;
		synchronized (this) {
			id = ++searches;
			searching = true;
		}
		Thread search = new Thread("StandInIccCardReader-" + no) {
			@Override
			public void run() {
				StandInCard found;
				synchronized (StandInIccCardReader.this) {
					long end = System.currentTimeMillis() + timeout * 1000L;
					try {
						while (searches == id && !matches(card, cardType)) {
							long left = end - System.currentTimeMillis();
							if (timeout > 0 && left <= 0) {
								break;
							}
							StandInIccCardReader.this.wait(timeout > 0 ? left : 0);
						}
					} catch (InterruptedException e) {
						return;
					}
					if (searches != id) {
						return;
					}
					searching = false;
					found = matches(card, cardType) ? card : null;
				}
				try {
					l.onSearchResult(found == null ? TIMEOUT : 0, found == null ? null : result(found));
				} catch (RemoteException e) {
					// the listener is gone
				}
			}
		};
		search.setDaemon(true);
		search.start();
		return 0;
	}

	private static boolean matches(StandInCard card, String[] types) {
		return card != null && !"MAG_CARD".equals(card.type)
				&& (types == null || types.length == 0 || Arrays.asList(types).contains(card.type));
	}

	private static Bundle result(StandInCard card) {
		Bundle bundle = new Bundle();
		bundle.putString("CardType", card.type);
		if (card.serialNo != null) {
			bundle.putByteArray("m1_sn", card.serialNo.getBytes(ASCII));
		}
		if (card.atr != null) {
			bundle.putByteArray("CardOther", card.atr.clone());
		}
		return bundle;
	}

	@Override
	public synchronized void stopSearch() throws RemoteException {
		searches++;
		searching = false;
		notifyAll();
	}

	@Override
	public synchronized boolean isCardExists() throws RemoteException {
		return card != null;
	}

	/** Accepts icc_vol 0 to 2 and icc_speed 0 or 1 (either may be left out); false for other values. */
	@Override
	public synchronized boolean setupReaderConfig(Bundle param) throws RemoteException {
		if (param == null || param.getInt("icc_vol", 0) < 0 || param.getInt("icc_vol", 0) > 2
				|| param.getInt("icc_speed", 0) < 0 || param.getInt("icc_speed", 0) > 1) {
			return false;
		}
		config = new Bundle(param);
		return true;
	}
}
