package stubs.deviceservice;

import com.dorsaza.upos.uapi.device.beeper.Beeper$Stub;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device service's beeper: it keeps the modes it was asked to beep in.
 */
public class StandInBeeper extends Beeper$Stub {
	public final List<Integer> beeps = new ArrayList<Integer>();

	@Override
	public void beep(int mode) {
		beeps.add(mode);
	}
}
