/*
 * Drives the card SDK against StandInDeviceService. After login it configures the swipe and ICC1
 * slots, reads a swiped card with a damaged track, IC and contactless CPU cards and an empty slot,
 * and shows stopRead and card presence. It then runs sessions on CPU, SLE44X2 industry, M1, M0 and
 * PSAM cards and prints results next to the StandInCard state. Cards are placed with
 * service.cards.present on numbered readers, and most sessions begin with read(), which waits on a
 * latch while pumping the main looper for up to five seconds. StandInCard.hex converts hex text to
 * bytes and bytes back to hex text.
 */
package com.dorsaza.upos.sdk.card;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.card.cpu.Apdu;
import com.dorsaza.upos.sdk.card.cpu.CpuCardManager;
import com.dorsaza.upos.sdk.card.industry.IndustryCardApdu;
import com.dorsaza.upos.sdk.card.industry.IndustryCardManager;
import com.dorsaza.upos.sdk.card.m0.M0CardManager;
import com.dorsaza.upos.sdk.card.m1.AuthEntity;
import com.dorsaza.upos.sdk.card.m1.BlockEntity;
import com.dorsaza.upos.sdk.card.m1.KeyTypeEnum;
import com.dorsaza.upos.sdk.card.m1.M1CardManager;
import com.dorsaza.upos.sdk.card.m1.OperateTypeEnum;
import com.dorsaza.upos.sdk.card.psam.PsamCardManager;
import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardSlotManager;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.cardslot.SwipeSlotOptions;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;

/**
 * The start for cards: an app logs in to the device service (here the stand-in), configures the
 * slots, reads the cards a customer presents (stripe, IC, contactless) and runs CPU, industry, M1,
 * M0 and PSAM card sessions, printing what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class CardExample {

	/**
	 * The same AID both keys the file placed on CPU cards and is sent as the SELECT data, so the
	 * SELECT addresses that file.
	 */
	private static final String AID = "A000000333010101";

	/**
	 * Shared by read(), setConfig and checkIcCardExist; the stopRead demonstration uses a separate
	 * manager so this one is untouched.
	 */
	private final CardSlotManager slots = new CardSlotManager();

	/**
	 * Alternates idling the main looper with 10 ms latch waits for up to five seconds, so
	 * callbacks posted to the main thread can run.
	 */
	private static void loop(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
	}

	/** Reads a card in one slot and describes what the listener got. */
	private String read(CardSlotTypeEnum slot, CardTypeEnum type, int timeout) throws Exception {
		// A one-element array lets the anonymous listener store its text; it stays "no answer" if
		// nothing arrives within five seconds.
		final String[] got = { "no answer" };
		final CountDownLatch latch = new CountDownLatch(1);
		slots.readCard(new HashSet<CardSlotTypeEnum>(Arrays.asList(slot)),
				new HashSet<CardTypeEnum>(Arrays.asList(type)), timeout, new OnCardInfoListener() {
					@Override
					public void onCardInfo(int retCode, CardInfoEntity c) {
						// The track details are added only when tk2 is non-null, the card number
						// only when present, and the ATR only when getCardOther is non-null.
						got[0] = "code " + retCode + ", " + c.getActuralEnterType() + " in " + c.getmSlotType()
								+ (c.getTk2() == null ? "" : ", tk1 " + c.getTk1() + " (" + c.getTk1ValidResult() + "), tk2 "
										+ c.getTk2() + " (" + c.getTk2ValidResult() + "), tk3 " + c.getTk3() + " ("
										+ c.getTk3ValidResult() + ")")
								+ (c.getCardNo() == null ? "" : ", card no " + c.getCardNo())
								+ (c.getCardOther() == null ? "" : ", ATR " + StandInCard.hex(c.getCardOther()));
						latch.countDown();
					}
				}, null);
		loop(latch);
		return got[0];
	}

	/**
	 * Lc is the hex length halved: the 16-character AID gives Lc 8. Le is always set, and it is 0
	 * when no response length is given.
	 */
	private static Apdu apdu(int ins, int p1, int p2, String data, int le) {
		Apdu apdu = new Apdu();
		apdu.setIns((byte) ins);
		apdu.setP1((byte) p1);
		apdu.setP2((byte) p2);
		if (data != null) {
			apdu.setDataIn(StandInCard.hex(data));
			apdu.setLc(data.length() / 2);
		}
		apdu.setLe(le);
		return apdu;
	}

	/**
	 * Only the first getDataOutLen bytes of the output are shown, followed by the two status bytes
	 * as four hex digits.
	 */
	private static String answer(int ret, Apdu apdu) {
		return ret + " -> " + StandInCard.hex(Arrays.copyOf(apdu.getDataOut(), apdu.getDataOutLen()))
				+ String.format(" %02X%02X", apdu.getSwa(), apdu.getSwb());
	}

	private static StandInCard cpuCard(String atr) {
		StandInCard card = new StandInCard("CPUCARD", atr);
		card.files.put(AID, StandInCard.hex("6F0A8408" + AID));
		return card;
	}

	@Test
	public void run() throws Exception {
		StandInDeviceService service = StandInDeviceService.install(RuntimeEnvironment.getApplication());
		final CountDownLatch login = new CountDownLatch(1);
		BaseSystemManager.getInstance().deviceServiceLogin(RuntimeEnvironment.getApplication(), new Bundle(),
				"12345678", new OnServiceStatusListener() {
					@Override
					public void onStatus(int s) {
						login.countDown();
					}
				});
		loop(login);

		Map<CardSlotTypeEnum, Bundle> config = new HashMap<CardSlotTypeEnum, Bundle>();
		Bundle swipe = new Bundle();
		// The printed service.cards.mag.checkLrc confirms that this flag reached the service.
		swipe.putBoolean(SwipeSlotOptions.LRC_CHECK, true);
		config.put(CardSlotTypeEnum.SWIPE, swipe);
		Bundle icc = new Bundle();
		icc.putInt("icc_vol", 1);
		config.put(CardSlotTypeEnum.ICC1, icc);
		System.out.println("slot config: " + slots.setConfig(config) + " (reader 1 icc_vol "
				+ service.cards.reader(1).config.getInt("icc_vol") + ", LRC check " + service.cards.mag.checkLrc + ")");

		StandInCard stripe = service.cards.swipe(StandInCard.magnetic("B6222020200001234^ZHANG/SAN^2512101",
				"6222020200001234=2512101", "996222020200001234=1561560500050006"));
		// tracks[2] is track 3; replacing its last character with 7 alters it, so its valid-result
		// field can show the damage.
		stripe.tracks[2] = stripe.tracks[2].substring(0, stripe.tracks[2].length() - 1) + "7";
		System.out.println("swiped card (track 3 damaged): " + read(CardSlotTypeEnum.SWIPE, CardTypeEnum.MAG_CARD, 5));

		service.cards.present(1, cpuCard("3B6800000073C84013009000"));
		System.out.println("IC card: " + read(CardSlotTypeEnum.ICC1, CardTypeEnum.CPUCARD, 5));

		// present returns the card it placed, so the serial number is set on the card now in
		// reader 7.
		service.cards.present(7, cpuCard("3B8880010000000000718100F9")).serialNo = "04A1B2C3";
		// RF and RFATR both read the same card in reader 7.
		System.out.println("contactless card: RF " + read(CardSlotTypeEnum.RF, CardTypeEnum.CPUCARD, 5) + "; RFATR "
				+ read(CardSlotTypeEnum.RFATR, CardTypeEnum.CPUCARD, 5));

		// With nothing in ICC2, the one-second timeout should answer before loop's five-second
		// limit runs out.
		System.out.println("no card in ICC2 for 1 s: " + read(CardSlotTypeEnum.ICC2, CardTypeEnum.CPUCARD, 1));

		// Counts callbacks that arrive after stopRead; the read uses a timeout of 0.
		final int[] late = { 0 };
		CardSlotManager other = new CardSlotManager();
		other.readCard(new HashSet<CardSlotTypeEnum>(Arrays.asList(CardSlotTypeEnum.ICC3)),
				new HashSet<CardTypeEnum>(Arrays.asList(CardTypeEnum.CPUCARD)), 0, new OnCardInfoListener() {
					@Override
					public void onCardInfo(int retCode, CardInfoEntity c) {
						late[0]++;
					}
				}, null);
		// isSearching is sampled before stopRead so the print can show both states.
		boolean before = service.cards.reader(3).isSearching();
		other.stopRead();
		service.cards.present(3, cpuCard("3B00"));
		// The sleep and idle give any late callback time to be counted before late[0] is printed.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("stop reading: ICC3 searching " + before + " -> " + service.cards.reader(3).isSearching()
				+ ", answers after stop " + late[0]);
		// The card is removed so ICC3 is left empty.
		service.cards.reader(3).remove();

		read(CardSlotTypeEnum.ICC1, CardTypeEnum.CPUCARD, 5);
		boolean in = slots.checkIcCardExist();
		// The card taken out is put back as the same object, so ICC1 keeps its card for the CPU
		// session below.
		StandInCard taken = service.cards.reader(1).remove();
		boolean out = slots.checkIcCardExist();
		service.cards.present(1, taken);
		System.out.println("card present in ICC1: " + in + ", after it was taken out: " + out);

		// Read again after the card was put back, before init.
		read(CardSlotTypeEnum.ICC1, CardTypeEnum.CPUCARD, 5);
		CpuCardManager cpu = new CpuCardManager();
		// The ICC1 ATR text has 24 hex characters, so 12 bytes is exactly its length.
		byte[] atr = new byte[12];
		boolean inited = cpu.init(atr, CardSlotTypeEnum.ICC1);
		Apdu select = apdu(0xA4, 0x04, 0x00, AID, 0);
		String selected = answer(cpu.exchange(select), select);
		Apdu challenge = apdu(0x84, 0, 0, null, 4);
		String random = answer(cpu.exchange(challenge), challenge);
		cpu.quit();
		System.out.println("CPU card: init " + inited + " ATR " + StandInCard.hex(atr) + ", SELECT " + selected
				+ ", GET CHALLENGE " + random + ", quit (powered " + service.cards.reader(1).isPowered() + ")");

		// The SLE44X2 ATR text has 8 hex characters, matching the 4-byte buffer passed to init
		// below.
		StandInCard memory = service.cards.present(2, new StandInCard("SLE44X2", "A2131091"));
		memory.files.put("3F00", StandInCard.hex("00112233445566778899"));
		read(CardSlotTypeEnum.ICC2, CardTypeEnum.SLE44X2, 5);
		IndustryCardManager industry = new IndustryCardManager();
		inited = industry.init(new byte[4], CardSlotTypeEnum.ICC2);
		IndustryCardApdu cmd = new IndustryCardApdu();
		// The first command selects 3F00 with Lc 2; its return is not checked.
		cmd.setIns((byte) 0xA4);
		cmd.setDataIn(StandInCard.hex("3F00"));
		cmd.setLc(2);
		industry.exchange(cmd);
		// A fresh command object is used so that the output printed afterwards comes only from
		// this read.
		cmd = new IndustryCardApdu();
		cmd.setIns((byte) 0xB0);
		cmd.setP2((byte) 2);
		// If P2 is taken as the offset, as READ BINARY uses it, 4 bytes from offset 2 of
		// 00112233445566778899 are 22334455.
		cmd.setLe(4);
		int ret = industry.exchange(cmd);
		String type = industry.getCardType();
		industry.quit();
		System.out.println("industry card: init " + inited + ", READ BINARY " + ret + " -> "
				+ StandInCard.hex(Arrays.copyOf(cmd.getDataOut(), cmd.getDataOutLen()))
				+ String.format(" %02X%02X", cmd.getSwa(), cmd.getSwb()) + ", type " + type + ", quit");

		StandInCard m1card = service.cards.present(7, StandInCard.m1("A1B2C3D4", 16));
		// Key B is set to B0B1B2B3B4B5, the value the second authority call uses with KEY_B; block
		// 4 holds the value 100.
		m1card.setKeys(1, StandInCard.hex("A0A1A2A3A4A5"), StandInCard.hex("B0B1B2B3B4B5"));
		m1card.blocks.put(4, StandInCard.valueBlock(100, 4));
		read(CardSlotTypeEnum.RF, CardTypeEnum.M1CARD, 5);
		M1CardManager m1 = new M1CardManager();
		AuthEntity auth = new AuthEntity();
		auth.setSerialNo("A1B2C3D4");
		auth.setKeyType(KeyTypeEnum.KEY_B);
		auth.setBlkNo(4);
		auth.setPwd(StandInCard.hex("FFFFFFFFFFFF"));
		// The all-FF key is tried first for block 4, then the correct key B.
		int wrong = m1.authority(auth);
		auth.setPwd(StandInCard.hex("B0B1B2B3B4B5"));
		int right = m1.authority(auth);
		BlockEntity block = new BlockEntity();
		// Blocks 4 to 7 form sector 1 in the usual M1 layout, so block 5 falls under the
		// authentication of block 4.
		block.setBlkNo(5);
		block.setBlkData(StandInCard.hex("00112233445566778899AABBCCDDEEFF"));
		int written = m1.writeBlock(block);
		// The buffer is reset to 16 zero bytes so that the read shows only what came back.
		block.setBlkData(new byte[16]);
		int readRet = m1.readBlock(block);
		String read5 = StandInCard.hex(block.getBlkData());
		// Operands are four little-endian bytes, so {25,0,0,0} is 25. Following the print labels,
		// block 4 goes from 100 to 125, block 6 gets 125 minus 5 = 120, and the restore copies
		// block 6 into block 5.
		int plus = m1.operateBlock(OperateTypeEnum.PLUS, 4, 4, new byte[] { 25, 0, 0, 0 });
		int sub = m1.operateBlock(OperateTypeEnum.SUB, 4, 6, new byte[] { 5, 0, 0, 0 });
		int backup = m1.operateBlock(OperateTypeEnum.BACKUP, 6, 5, new byte[4]);
		System.out.println("M1 card: authority wrong key " + wrong + ", right key " + right + ", write " + written
				+ ", read " + readRet + " -> " + read5 + ", increment 100+25 " + plus + " -> "
				+ StandInCard.value(m1card.blocks.get(4)) + ", decrement into block 6 " + sub + " -> "
				+ StandInCard.value(m1card.blocks.get(6)) + ", restore 6 to 5 " + backup + " -> "
				+ StandInCard.value(m1card.blocks.get(5)));

		StandInCard m0card = service.cards.present(7, StandInCard.m0("04112233445566", 16));
		read(CardSlotTypeEnum.RF, CardTypeEnum.M0CARD, 5);
		M0CardManager m0 = new M0CardManager();
		com.dorsaza.upos.sdk.card.m0.BlockEntity page = new com.dorsaza.upos.sdk.card.m0.BlockEntity();
		page.setBlkNo(4);
		// Page 4 gets 10; by its print label, the SUB writes 10 minus 3 = 7 into page 5.
		page.setBlkData(new byte[] { 10, 0, 0, 0 });
		written = m0.writeBlock(page);
		int operated = m0.operateBlock(com.dorsaza.upos.sdk.card.m0.OperateTypeEnum.SUB, 4, 5, new byte[] { 3, 0, 0, 0 });
		// A 16-byte buffer covers four 4-byte pages, pages 4 to 7 as the print says.
		page.setBlkData(new byte[16]);
		readRet = m0.readBlock(page);
		System.out.println("M0 card: write page 4 " + written + ", page 4 - 3 into page 5 " + operated + ", read pages 4-7 "
				+ readRet + " -> " + StandInCard.hex(page.getBlkData()) + " (card holds "
				+ StandInCard.hex(m0card.blocks.get(5)) + " in page 5)");

		PsamCardManager psam = new PsamCardManager();
		Map<PsamSlotNoEnum, Bundle> psamConfig = new HashMap<PsamSlotNoEnum, Bundle>();
		Bundle speed = new Bundle();
		speed.putInt("icc_speed", 1);
		psamConfig.put(PsamSlotNoEnum.PSAM1, speed);
		StringBuilder line = new StringBuilder("PSAM: config " + psam.setConfig(psamConfig));
		for (PsamSlotNoEnum slot : PsamSlotNoEnum.values()) {
			// Each PSAM card sits on reader slot.toInt(). Its ATR is 14 hex characters, plus the
			// slot digit, plus 0, which makes 16 characters, or 8 bytes, matching samAtr when
			// toInt is one digit.
			service.cards.present(slot.toInt(), new StandInCard("CPUCARD", "3B6A00000031C0" + slot.toInt() + "0"));
			byte[] samAtr = new byte[8];
			boolean on = psam.init(slot, samAtr);
			Apdu random4 = apdu(0x84, 0, 0, null, 4);
			String got = answer(psam.exchange(random4), random4);
			psam.quit();
			line.append("; ").append(slot).append(" init ").append(on).append(" ATR ").append(StandInCard.hex(samAtr))
					.append(", GET CHALLENGE ").append(got).append(", quit");
		}
		System.out.println(line);

		// Logout comes last, after every card session has been quit.
		BaseSystemManager.getInstance().deviceServiceLogout();
	}
}
