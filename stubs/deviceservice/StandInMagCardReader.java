package stubs.deviceservice;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.reader.mag.MagCardInfoEntity;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader$Stub;
import com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener;

/**
 * STAND-IN for the device service's magnetic stripe reader. A card swiped (swipe) is read by the
 * running or the next search, on the search's own thread: the tracks, and for each track 0 (LRC
 * right) or 1 (LRC wrong) when the LRC check is on, else 2 (not checked). Code 0 with the tracks, -1
 * for a card with no readable track, {@link #TIMEOUT} when no card comes within the time-out
 * (seconds; 0 or less waits until stopSearch). stopSearch ends a search without an answer.
 */
public class StandInMagCardReader extends MagCardReader$Stub {
	public static final int TIMEOUT = -3;

	public boolean checkLrc;
	/** The Bundle of the last searchCardEx (rnd_Val, order_no, mkey_idx). */
	public Bundle lastSearchParams;

	private StandInCard swiped;
	private int searches;
	private boolean searching;

	public synchronized void swipe(StandInCard card) {
		swiped = card;
		notifyAll();
	}

	public synchronized boolean isSearching() {
		return searching;
	}

	@Override
	public int searchCard(OnSearchMagCardListener l, int searchTime) throws RemoteException {
		return start(l, searchTime);
	}

	@Override
	public int searchCardEx(OnSearchMagCardListener l, int searchTime, Bundle param) throws RemoteException {
		synchronized (this) {
			lastSearchParams = param == null ? null : new Bundle(param);
		}
		return start(l, searchTime);
	}

	private int start(final OnSearchMagCardListener l, final int timeout) {
		if (l == null) {
			return -1;
		}
		final int id;
		synchronized (this) {
			id = ++searches;
			searching = true;
		}
		Thread search = new Thread("StandInMagCardReader") {
			@Override
			public void run() {
				StandInCard card;
				boolean check;
				synchronized (StandInMagCardReader.this) {
					long end = System.currentTimeMillis() + timeout * 1000L;
					try {
						while (searches == id && swiped == null) {
							long left = end - System.currentTimeMillis();
							if (timeout > 0 && left <= 0) {
								break;
							}
							StandInMagCardReader.this.wait(timeout > 0 ? left : 0);
						}
					} catch (InterruptedException e) {
						return;
					}
					if (searches != id) {
						return;
					}
					searching = false;
					card = swiped;
					swiped = null;
					check = checkLrc;
				}
				try {
					if (card == null) {
						l.onSearchResult(TIMEOUT, null);
					} else {
						MagCardInfoEntity info = read(card, check);
						boolean any = info.getTk1() != null || info.getTk2() != null || info.getTk3() != null;
						l.onSearchResult(any ? 0 : -1, info);
					}
				} catch (RemoteException e) {
					// the listener is gone
				}
			}
		};
		search.setDaemon(true);
		search.start();
		return 0;
	}

	private static MagCardInfoEntity read(StandInCard card, boolean check) {
		MagCardInfoEntity info = new MagCardInfoEntity();
		info.setTk1(card.tracks[0]);
		info.setTk2(card.tracks[1]);
		info.setTk3(card.tracks[2]);
		info.setTk1ValidResult(valid(card, 0, check));
		info.setTk2ValidResult(valid(card, 1, check));
		info.setTk3ValidResult(valid(card, 2, check));
		return info;
	}

	private static int valid(StandInCard card, int track, boolean check) {
		if (!check || card.tracks[track] == null) {
			return 2;
		}
		return StandInCard.lrc(track + 1, card.tracks[track]) == card.trackLrc[track] ? 0 : 1;
	}

	@Override
	public synchronized void stopSearch() throws RemoteException {
		searches++;
		searching = false;
		notifyAll();
	}

	@Override
	public synchronized void setIsCheckLrc(boolean isCheckLrc) throws RemoteException {
		checkLrc = isCheckLrc;
	}
}
