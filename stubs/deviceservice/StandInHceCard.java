package stubs.deviceservice;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * STAND-IN for a phone that emulates a contactless card in the protocol that NfcReaderMannager
 * speaks (present it to reader 7). Selecting its AID answers the phone's 8-digit random and its key
 * index ("12345678_01"). External authentication (INS 28, P2 the key index) takes the 3DES (ECB) of
 * the phone's random and the terminal's random under the shared key and answers the terminal's random
 * (6A88 unknown key index, 6982 wrong cryptogram). After it, UPDATE RECORD (DC) keeps the data
 * written, and the phone answers the next READ RECORD 1 of SFI 1 with it; before it, DC answers 6982.
 * SFI 1 record 1 first holds the command list the phone sends. Other commands as StandInCard.
 */
public class StandInHceCard extends StandInCard {
	private static final Charset ASCII = Charset.forName("US-ASCII");

	public final int keyIndex;
	public final String random;
	/** The data the terminal last wrote with UPDATE RECORD, null before. */
	public byte[] received;
	private final byte[] key;
	private boolean authenticated;

	public StandInHceCard(String aid, int keyIndex, byte[] key, byte[] commands) {
		super("CPUCARD", "3B8F8001804F0CA0000003060300030000000068");
		this.keyIndex = keyIndex;
		this.key = key.clone();
		StringBuilder digits = new StringBuilder();
		SecureRandom rnd = new SecureRandom();
		for (int i = 0; i < 8; i++) {
			digits.append(rnd.nextInt(10));
		}
		random = digits.toString();
		files.put(aid.toUpperCase(), (random + "_" + String.format("%02X", keyIndex)).getBytes(ASCII));
		records.put("1/1", commands);
	}

	@Override
	public synchronized byte[] exchange(int ins, int p1, int p2, byte[] data, int le) {
		if ((ins & 0xFF) == 0x28) {
			authenticated = false;
			if ((p2 & 0xFF) != keyIndex) {
				return answer(new byte[0], 0x6A88);
			}
			byte[] plain = data == null || data.length != 16 ? null : decrypt(data);
			if (plain == null || !Arrays.equals(Arrays.copyOf(plain, 8), random.getBytes(ASCII))) {
				return answer(new byte[0], 0x6982);
			}
			authenticated = true;
			return answer(Arrays.copyOfRange(plain, 8, 16), 0x9000);
		}
		if ((ins & 0xFF) == 0xDC) {
			if (!authenticated || data == null) {
				return answer(new byte[0], 0x6982);
			}
			received = data.clone();
			records.put(((p2 & 0xFF) >> 3) + "/" + (p1 & 0xFF), data.clone());
			records.put("1/1", data.clone());
			return answer(new byte[0], 0x9000);
		}
		return super.exchange(ins, p1, p2, data, le);
	}

	private byte[] decrypt(byte[] data) {
		byte[] k = new byte[24];
		for (int i = 0; i < 24; i++) {
			k[i] = key[i % key.length];
		}
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
			return c.doFinal(data);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	private static byte[] answer(byte[] data, int sw) {
		byte[] out = Arrays.copyOf(data, data.length + 2);
		out[data.length] = (byte) (sw >> 8);
		out[data.length + 1] = (byte) sw;
		return out;
	}
}
