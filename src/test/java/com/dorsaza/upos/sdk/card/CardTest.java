package com.dorsaza.upos.sdk.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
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
import com.dorsaza.upos.sdk.cardslot.LrcEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.cardslot.SwipeSlotOptions;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.system.SystemTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import stubs.deviceservice.StandInCard;
import stubs.deviceservice.StandInDeviceService;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

	private static final String ATR = "3B6800000073C84013009000";
	private static final String AID = "A000000333010101";

	private StandInDeviceService service;
	/**
	 * A single manager per test instance, so stopRead acts on the read started through the same
	 * object.
	 */
	private final CardSlotManager slots = new CardSlotManager();
	/**
	 * Written by read()'s listener and checked by the assertions once waitFor has returned.
	 */
	private int code;
	private CardInfoEntity info;

	@Before
	public void setUp() throws Exception {
		service = SystemTest.installService();
		SystemTest.loginForTest();
	}

	/** Reads a card through CardSlotManager as an app does and keeps what its listener got. */
	private void read(Set<CardSlotTypeEnum> slotTypes, CardTypeEnum type, int timeout) throws Exception {
		// Released by the one onCardInfo call; waitFor blocks on it, so code and info are set
		// before read() returns.
		final CountDownLatch latch = new CountDownLatch(1);
		slots.readCard(slotTypes, new HashSet<CardTypeEnum>(Arrays.asList(type)), timeout, new OnCardInfoListener() {
			@Override
			public void onCardInfo(int retCode, CardInfoEntity cardInfo) {
				code = retCode;
				info = cardInfo;
				latch.countDown();
			}
		}, null);
		SystemTest.waitFor(latch);
	}

	private static Set<CardSlotTypeEnum> slot(CardSlotTypeEnum s) {
		return new HashSet<CardSlotTypeEnum>(Arrays.asList(s));
	}

	private static StandInCard cpuCard() {
		StandInCard card = new StandInCard("CPUCARD", ATR);
		// Selecting the AID returns these bytes, and EF01 holds the eight bytes 01 to 08, which
		// the read-binary test slices.
		card.files.put(AID, StandInCard.hex("6F0A8408" + AID));
		card.files.put("EF01", StandInCard.hex("0102030405060708"));
		return card;
	}

	private static Apdu apdu(int ins, int p1, int p2, byte[] data, int le) {
		Apdu apdu = new Apdu();
		apdu.setIns((byte) ins);
		apdu.setP1((byte) p1);
		apdu.setP2((byte) p2);
		apdu.setDataIn(data);
		// Lc follows the data length and is 0 when there is no data.
		apdu.setLc(data == null ? 0 : data.length);
		apdu.setLe(le);
		return apdu;
	}

	private static byte[] answer(Apdu apdu) {
		// Appends the status bytes to the response data: three data bytes 03 04 05 followed by 90
		// 00 become "0304059000". The copy's two extra zero bytes are overwritten.
		byte[] out = Arrays.copyOf(apdu.getDataOut(), apdu.getDataOutLen() + 2);
		out[apdu.getDataOutLen()] = apdu.getSwa();
		out[apdu.getDataOutLen() + 1] = apdu.getSwb();
		return out;
	}

	private static Bundle bundle(String key, int value) {
		Bundle b = new Bundle();
		b.putInt(key, value);
		return b;
	}

	@Test
	public void slotConfig() throws Exception {
		Map<CardSlotTypeEnum, Bundle> config = new HashMap<CardSlotTypeEnum, Bundle>();
		config.put(CardSlotTypeEnum.ICC1, bundle("icc_vol", 1));
		Bundle swipe = new Bundle();
		swipe.putBoolean(SwipeSlotOptions.LRC_CHECK, true);
		config.put(CardSlotTypeEnum.SWIPE, swipe);
		// The ICC1 voltage setting lands in reader 1's config and the LRC flag on the magnetic
		// reader. Adding the RF entry with value 7 makes setConfig answer false.
		assertTrue(slots.setConfig(config));
		assertEquals(1, service.cards.reader(1).config.getInt("icc_vol"));
		assertTrue(service.cards.mag.checkLrc);
		config.put(CardSlotTypeEnum.RF, bundle("icc_vol", 7));
		assertFalse(slots.setConfig(config));
		try {
			// An empty slot set is rejected with SdkException rather than a listener call.
			slots.readCard(new HashSet<CardSlotTypeEnum>(), null, 5, new OnCardInfoListener() {
				@Override
				public void onCardInfo(int retCode, CardInfoEntity cardInfo) {
				}
			}, null);
			fail("no slot to read");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void swipedCard() throws Exception {
		service.cards.mag.checkLrc = true;
		StandInCard card = service.cards.swipe(StandInCard.magnetic("B6222020200001234^ZHANG/SAN^2512101",
				"6222020200001234=2512101", "996222020200001234=1561560500050006"));
		// Changes the last character of the third track, so only track 3 fails its LRC check while
		// tracks 1 and 2 pass.
		card.tracks[2] = card.tracks[2].substring(0, card.tracks[2].length() - 1) + "7";
		read(slot(CardSlotTypeEnum.SWIPE), CardTypeEnum.MAG_CARD, 5);
		assertEquals(0, code);
		assertEquals(CardTypeEnum.MAG_CARD, info.getActuralEnterType());
		assertEquals("6222020200001234=2512101", info.getTk2());
		assertEquals(LrcEnum.PASS, info.getTk1ValidResult());
		assertEquals(LrcEnum.PASS, info.getTk2ValidResult());
		assertEquals(LrcEnum.NOT_PASS, info.getTk3ValidResult());
	}

	@Test
	public void icCard() throws Exception {
		service.cards.present(1, cpuCard());
		read(slot(CardSlotTypeEnum.ICC1), CardTypeEnum.CPUCARD, 5);
		assertEquals(0, code);
		assertEquals(CardTypeEnum.CPUCARD, info.getActuralEnterType());
		assertEquals(CardSlotTypeEnum.ICC1, info.getmSlotType());
		// For a contact card, cardOther carries the ATR bytes.
		assertArrayEquals(StandInCard.hex(ATR), info.getCardOther());
	}

	@Test
	public void contactlessCard() throws Exception {
		// Reader 7 serves both RF and RFATR: an RF read reports serialNo as the card number, and
		// an RFATR read reports the ATR in cardOther.
		StandInCard card = service.cards.present(7, cpuCard());
		card.serialNo = "04A1B2C3";
		read(slot(CardSlotTypeEnum.RF), CardTypeEnum.CPUCARD, 5);
		assertEquals(CardSlotTypeEnum.RF, info.getmSlotType());
		assertEquals("04A1B2C3", info.getCardNo());
		read(slot(CardSlotTypeEnum.RFATR), CardTypeEnum.CPUCARD, 5);
		assertEquals(0, code);
		assertEquals(CardSlotTypeEnum.RFATR, info.getmSlotType());
		assertArrayEquals(StandInCard.hex(ATR), info.getCardOther());
	}

	@Test
	public void noCardTimesOut() throws Exception {
		long start = System.currentTimeMillis();
		read(slot(CardSlotTypeEnum.ICC2), CardTypeEnum.CPUCARD, 1);
		// With no card in ICC2, a timeout of 1 ends with code -3 and FALL_BACK as the entry type,
		// after close to a second.
		assertEquals(-3, code);
		assertEquals(CardTypeEnum.FALL_BACK, info.getActuralEnterType());
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	@Test
	public void stopReading() throws Exception {
		final int[] calls = { 0 };
		// Timeout 0 with a counting listener; reader 7 is searching until stopRead.
		slots.readCard(slot(CardSlotTypeEnum.RFATR), new HashSet<CardTypeEnum>(Arrays.asList(CardTypeEnum.CPUCARD)), 0,
				new OnCardInfoListener() {
					@Override
					public void onCardInfo(int retCode, CardInfoEntity cardInfo) {
						calls[0]++;
					}
				}, null);
		assertTrue(service.cards.reader(7).isSearching());
		slots.stopRead();
		assertFalse(service.cards.reader(7).isSearching());
		service.cards.present(7, cpuCard());
		// The card comes after stopRead. Sleeping and idling the main looper give any late
		// callback time to arrive, and the count must stay 0.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, calls[0]);
	}

	@Test
	public void cardPresent() throws Exception {
		service.cards.present(2, cpuCard());
		read(slot(CardSlotTypeEnum.ICC2), CardTypeEnum.CPUCARD, 5);
		assertTrue(slots.checkIcCardExist());
		service.cards.reader(2).remove();
		// checkIcCardExist follows reader 2's state: true while the card sits there, false once it
		// is removed.
		assertFalse(slots.checkIcCardExist());
	}

	@Test
	public void cpuCardSession() throws Exception {
		service.cards.present(1, cpuCard());
		CpuCardManager cpu = new CpuCardManager();
		read(slot(CardSlotTypeEnum.ICC1), CardTypeEnum.CPUCARD, 5);
		try {
			cpu.exchange(apdu(0xB0, 0, 0, null, 0));
			fail("exchange before init");
		} catch (SdkException expected) {
		}
		byte[] atr = new byte[12];
		// init copies the 12 ATR bytes into atr.
		assertTrue(cpu.init(atr, CardSlotTypeEnum.ICC1));
		assertArrayEquals(StandInCard.hex(ATR), atr);
		Apdu select = apdu(0xA4, 0x04, 0x00, StandInCard.hex(AID), 0);
		assertEquals(0, cpu.exchange(select));
		assertEquals("6F0A8408" + AID + "9000", StandInCard.hex(answer(select)));
		// P2 is the offset and Le the length: reading 3 bytes from offset 2 of EF01 gives 03 04
		// 05.
		Apdu readBinary = apdu(0xB0, 0, 2, null, 3);
		// Selecting EF01 by its id makes the following read binary act on that file.
		assertEquals(0, cpu.exchange(apdu(0xA4, 0x00, 0x00, StandInCard.hex("EF01"), 0)));
		cpu.exchange(readBinary);
		assertEquals("0304059000", StandInCard.hex(answer(readBinary)));
		cpu.quit();
		// quit powers reader 1 down and leaves MainAction without a card reader.
		assertFalse(service.cards.reader(1).isPowered());
		assertNull(MainAction.getInstance().getCardReader());
	}

	@Test
	public void industryCardSession() throws Exception {
		StandInCard card = service.cards.present(3, new StandInCard("SLE44X2", "A2131091"));
		// A 32-byte zeroed file 3F00 gives the write below a place to land.
		card.files.put("3F00", new byte[32]);
		IndustryCardManager industry = new IndustryCardManager();
		read(slot(CardSlotTypeEnum.ICC3), CardTypeEnum.SLE44X2, 5);
		assertEquals(CardTypeEnum.SLE44X2, info.getActuralEnterType());
		try {
			industry.exchange(new IndustryCardApdu());
			fail("exchange before init");
		} catch (SdkException expected) {
		}
		// The ATR "A2131091" is 4 bytes, matching this buffer.
		assertTrue(industry.init(new byte[4], CardSlotTypeEnum.ICC3));
		assertEquals("SLE44X2", industry.getCardType());
		IndustryCardApdu select = new IndustryCardApdu();
		select.setIns((byte) 0xA4);
		select.setDataIn(StandInCard.hex("3F00"));
		select.setLc(2);
		assertEquals(0, industry.exchange(select));
		IndustryCardApdu write = new IndustryCardApdu();
		write.setIns((byte) 0xD6);
		// P2 4 puts the two bytes CAFE at offsets 4 and 5 of file 3F00.
		write.setP2((byte) 4);
		write.setDataIn(StandInCard.hex("CAFE"));
		write.setLc(2);
		industry.exchange(write);
		assertEquals((byte) 0x90, write.getSwa());
		assertEquals("CAFE", StandInCard.hex(Arrays.copyOfRange(card.files.get("3F00"), 4, 6)));
		industry.quit();
		assertFalse(service.cards.reader(3).isPowered());
	}

	@Test
	public void m1Card() throws Exception {
		StandInCard card = service.cards.present(7, StandInCard.m1("A1B2C3D4", 16));
		byte[] keyA = StandInCard.hex("A0A1A2A3A4A5");
		// Keys set for index 1 guard block 4, which holds a value block of 100.
		card.setKeys(1, keyA, StandInCard.hex("B0B1B2B3B4B5"));
		card.blocks.put(4, StandInCard.valueBlock(100, 4));
		read(slot(CardSlotTypeEnum.RF), CardTypeEnum.M1CARD, 5);
		assertEquals(CardTypeEnum.M1CARD, info.getActuralEnterType());
		M1CardManager m1 = new M1CardManager();
		AuthEntity auth = new AuthEntity();
		auth.setSerialNo(info.getCardNo());
		auth.setKeyType(KeyTypeEnum.KEY_A);
		auth.setBlkNo(4);
		auth.setPwd(StandInCard.hex("FFFFFFFFFFFF"));
		// The all-FF key is refused with AUTH_FAILED, and readBlock fails the same way until the
		// correct key A is accepted.
		assertEquals(StandInCard.AUTH_FAILED, m1.authority(auth));
		BlockEntity block = new BlockEntity();
		block.setBlkNo(4);
		assertEquals(StandInCard.AUTH_FAILED, m1.readBlock(block));
		auth.setPwd(keyA);
		assertEquals(0, m1.authority(auth));
		assertEquals(0, m1.readBlock(block));
		assertEquals(Integer.valueOf(100), StandInCard.value(block.getBlkData()));

		// Block 5 is written with no further authority call after block 4's.
		block.setBlkNo(5);
		block.setBlkData(StandInCard.hex("00112233445566778899AABBCCDDEEFF"));
		assertEquals(0, m1.writeBlock(block));
		assertArrayEquals(block.getBlkData(), card.blocks.get(5));

		// Amounts are 4 bytes, low byte first: {25,0,0,0} is 25.
		byte[] amount = { 25, 0, 0, 0 };
		// PLUS 4→4 makes 100+25=125. SUB 4→5 stores 125−5=120 in block 5. BACKUP 5→6 copies 120
		// into block 6 without applying the amount.
		assertEquals(0, m1.operateBlock(OperateTypeEnum.PLUS, 4, 4, amount));
		assertEquals(0, m1.operateBlock(OperateTypeEnum.SUB, 4, 5, new byte[] { 5, 0, 0, 0 }));
		assertEquals(0, m1.operateBlock(OperateTypeEnum.BACKUP, 5, 6, amount));
		assertEquals(Integer.valueOf(125), StandInCard.value(card.blocks.get(4)));
		assertEquals(Integer.valueOf(120), StandInCard.value(card.blocks.get(6)));
		// A negative block number throws SdkException instead of returning a code.
		block.setBlkNo(-1);
		try {
			m1.readBlock(block);
			fail("negative block number");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void m0Card() throws Exception {
		StandInCard card = service.cards.present(7, StandInCard.m0("04112233445566", 16));
		read(slot(CardSlotTypeEnum.RF), CardTypeEnum.M0CARD, 5);
		assertEquals(CardTypeEnum.M0CARD, info.getActuralEnterType());
		M0CardManager m0 = new M0CardManager();
		com.dorsaza.upos.sdk.card.m0.BlockEntity page = new com.dorsaza.upos.sdk.card.m0.BlockEntity();
		page.setBlkNo(4);
		// Writes the 4-byte value 10 to page 4.
		page.setBlkData(new byte[] { 10, 0, 0, 0 });
		assertEquals(0, m0.writeBlock(page));
		page.setBlkData(new byte[16]);
		page.setBlkNo(1);
		// A read from page 1 returns 16 bytes, pages 1 to 4. They start with 44 55 66, and the
		// last four bytes 0A 00 00 00 are the 10 written to page 4.
		assertEquals(0, m0.readBlock(page));
		assertEquals("4455660000000000000000000A000000", StandInCard.hex(page.getBlkData()));
		// 10 from page 4 plus 7 gives 17, stored in page 5 as 11 00 00 00.
		assertEquals(0, m0.operateBlock(com.dorsaza.upos.sdk.card.m0.OperateTypeEnum.PLUS, 4, 5, new byte[] { 7, 0, 0, 0 }));
		assertEquals("11000000", StandInCard.hex(card.blocks.get(5)));
		try {
			// A null block throws SdkException.
			m0.writeBlock(null);
			fail("no block");
		} catch (SdkException expected) {
		}
	}

	@Test
	public void psamSessions() throws Exception {
		service.cards.present(1, cpuCard());
		read(slot(CardSlotTypeEnum.ICC1), CardTypeEnum.CPUCARD, 5);
		CpuCardManager cpu = new CpuCardManager();
		// The user card's session in ICC1 stays open while the PSAM sessions run, which the final
		// exchange checks.
		assertTrue(cpu.init(new byte[12], CardSlotTypeEnum.ICC1));

		PsamCardManager psam = new PsamCardManager();
		try {
			psam.exchange(apdu(0x84, 0, 0, null, 8));
			fail("exchange before init");
		} catch (SdkException expected) {
		}
		Map<PsamSlotNoEnum, Bundle> config = new HashMap<PsamSlotNoEnum, Bundle>();
		config.put(PsamSlotNoEnum.PSAM2, bundle("icc_speed", 1));
		assertTrue(psam.setConfig(config));
		// The PSAM2 setting lands in reader 5's config.
		assertEquals(1, service.cards.reader(5).config.getInt("icc_speed"));
		for (PsamSlotNoEnum slot : PsamSlotNoEnum.values()) {
			// Each ATR ends with the slot number followed by 0, 16 hex digits in all, so the
			// 8-byte buffer matches and each init is checked against its own slot's card.
			String atr = "3B6A00000031C0" + slot.toInt() + "0";
			service.cards.present(slot.toInt(), new StandInCard("CPUCARD", atr));
			byte[] got = new byte[8];
			assertTrue(psam.init(slot, got));
			assertEquals(atr, StandInCard.hex(got));
			Apdu challenge = apdu(0x84, 0, 0, null, 8);
			// Instruction 0x84 with Le 8 returns 8 bytes of data and status byte 90.
			assertEquals(0, psam.exchange(challenge));
			assertEquals(8, challenge.getDataOutLen());
			assertEquals((byte) 0x90, challenge.getSwa());
			// quit powers down only the reader of the slot just used.
			psam.quit();
			assertFalse(service.cards.reader(slot.toInt()).isPowered());
		}
		// The PSAM sessions leave the user card's session in slot ICC1 open.
		assertEquals(0, cpu.exchange(apdu(0xA4, 0x04, 0x00, StandInCard.hex(AID), 0)));
	}
}
