package stubs.deviceservice;

import com.dorsaza.upos.uapi.device.led.LEDDriver$Stub;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the device service's LED driver: it keeps each light's state (1 red .. 4 blue).
 */
public class StandInLed extends LEDDriver$Stub {
	public final Map<Integer, Boolean> lights = new HashMap<Integer, Boolean>();

	@Override
	public void setLed(int light, boolean on) {
		lights.put(light, on);
	}
}
