/*
 * Stands in for the terminal's device service under Robolectric. install registers a fresh
 * instance for binding ACTION in PACKAGE. Every call other than the driver getters is counted by
 * name in calls and keeps its effect in public fields that tests set and read. Each driver getter
 * wraps its StandIn driver with remote, so the caller reaches it through a proxy as it would
 * across processes.
 */
package stubs.deviceservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler$Stub;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler$Stub;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler$Stub;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler$Stub;
import com.dorsaza.upos.uapi.device.beeper.Beeper;
import com.dorsaza.upos.uapi.device.beeper.Beeper$Stub;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver$Stub;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera$Stub;
import com.dorsaza.upos.uapi.device.led.LEDDriver;
import com.dorsaza.upos.uapi.device.led.LEDDriver$Stub;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder$Stub;
import com.dorsaza.upos.uapi.device.modem.ModemDriver;
import com.dorsaza.upos.uapi.device.modem.ModemDriver$Stub;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.pinpad.PinPad$Stub;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter$Stub;
import com.dorsaza.upos.uapi.device.printer.Printer;
import com.dorsaza.upos.uapi.device.printer.Printer$Stub;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader$Stub;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader$Stub;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner$Stub;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver$Stub;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService$Stub;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.emv.EmvHandler$Stub;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine$Stub;
import com.dorsaza.upos.uapi.engine.OnGetFinancialCardNoListener;
import com.dorsaza.upos.uapi.engine.OnGetFinancialCardNoListener$Stub;
import com.dorsaza.upos.uapi.engine.OnInstallAppListener;
import com.dorsaza.upos.uapi.engine.OnUninstallAppListener;
import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment;
import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment$Stub;
import com.dorsaza.upos.uapi.network.NetWorkHandler;
import com.dorsaza.upos.uapi.network.NetWorkHandler$Stub;

import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the payment terminal's device service (package com.dorsaza.upos.uapi, bound by action
 * com.dorsaza.upos.uservice). It is not the real service: a binder that keeps what it is given and
 * answers from it, so that the SDK's own code runs under Robolectric. The SDK reaches it, and each
 * driver it hands out (the other StandIn* classes of this folder), as it reaches a service in another
 * process: through an OtherProcessBinder, the proxies and onTransact.
 */
public class StandInDeviceService extends DeviceServiceEngine$Stub {

	public static final String ACTION = "com.dorsaza.upos.uservice";
	public static final String PACKAGE = "com.dorsaza.upos.uapi";

	private static StandInDeviceService sInstance;

	/** Registers a new stand-in as the service that binding ACTION in PACKAGE reaches. */
	public static StandInDeviceService install(Application app) {
		sInstance = new StandInDeviceService(app);
		Intent intent = new Intent(ACTION);
		intent.setPackage(PACKAGE);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(PACKAGE, PACKAGE + ".DeviceService"), new OtherProcessBinder(sInstance));
		return sInstance;
	}

	public static StandInDeviceService get() {
		return sInstance;
	}

	public final Application app;
	/** Device properties that getDevInfo reports, keyed as the service keys them. */
	public final Bundle devInfo = new Bundle();
	/** Business ids whose login the service refuses. */
	public final Set<String> refusedBusinessIds = new LinkedHashSet<String>();
	public String loggedInBusinessId;
	public String clock;
	public int imeStatus = -1;
	public int languageType = -1;
	public int languageScope = -1;
	/** Installed apps: package (or activity) name to the installed file. */
	public final Map<String, String> installedApps = new LinkedHashMap<String, String>();
	public String[] whiteList = new String[0];
	public int whiteListType;
	public boolean chargeDisplayMode;
	public int secretResets;
	/** Card number that getFinancialCardNo reads; null when no card is presented. */
	public String financialCardNo;
	/** Calls taken, by method name, for getUAPIStatistic. */
	public final Map<String, Integer> calls = new LinkedHashMap<String, Integer>();
	private final List<IBinder.DeathRecipient> deathRecipients = new ArrayList<IBinder.DeathRecipient>();

	public final StandInBeeper beeper = new StandInBeeper();
	public final StandInLed led = new StandInLed();

	private StandInDeviceService(Application app) {
		this.app = app;
		devInfo.putString("vendor", "stand-in");
		devInfo.putString("model", "SIM-1");
		devInfo.putString("os_ver", android.os.Build.VERSION.RELEASE);
		devInfo.putString("sn", "SN" + Integer.toHexString(System.identityHashCode(this)).toUpperCase());
		devInfo.putString("service_ver", "1.0.0");
		devInfo.putString("tid_sn", "TID-" + devInfo.getString("sn"));
	}

	/** How a client in another process receives a driver: as a binder with no local interface. */
	private static IBinder remote(IInterface driver) {
		return driver == null ? null : new OtherProcessBinder(driver);
	}

	private void count(String method) {
		Integer n = calls.get(method);
		calls.put(method, n == null ? 1 : n + 1);
	}

	/** Lets the service's process "die": every recipient linked to this binder is told. */
	public void kill() {
		for (IBinder.DeathRecipient r : new ArrayList<IBinder.DeathRecipient>(deathRecipients)) {
			r.binderDied();
		}
	}

	/**
	 * Records the recipient so that kill can notify it; Android's Binder, which the generated Stub
	 * extends, treats linkToDeath on a local binder as a no-op.
	 */
	@Override
	public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
		deathRecipients.add(recipient);
	}

	/**
	 * Returns whether the recipient had been linked, where Android's local Binder does nothing
	 * here and always returns true.
	 */
	@Override
	public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
		return deathRecipients.remove(recipient);
	}

	@Override
	public int login(Bundle bundle, String businessId) throws RemoteException {
		count("login");
		if (businessId == null || refusedBusinessIds.contains(businessId)) {
			return 1;
		}
		loggedInBusinessId = businessId;
		return 0;
	}

	@Override
	public void logout() throws RemoteException {
		count("logout");
		loggedInBusinessId = null;
	}

	@Override
	public Bundle getDevInfo() throws RemoteException {
		count("getDevInfo");
		return new Bundle(devInfo);
	}

	@Override
	public Bundle getDevDetail() throws RemoteException {
		count("getDevDetail");
		Bundle detail = new Bundle(devInfo);
		detail.putString("business_id", loggedInBusinessId);
		detail.putInt("installed_apps", installedApps.size());
		return detail;
	}

	@Override
	public Bundle authDevice(String authData) throws RemoteException {
		count("authDevice");
		Bundle out = new Bundle();
		if (authData != null) {
			// The answer is the random signed with the device's serial number.
			out.putString("AUTHDATA", Integer.toHexString((devInfo.getString("sn") + authData).hashCode()).toUpperCase());
		}
		return out;
	}

	@Override
	public void setSystemClock(String dateTime) throws RemoteException {
		count("setSystemClock");
		clock = dateTime;
	}

	@Override
	public void setIMEStatus(int enable) throws RemoteException {
		count("setIMEStatus");
		imeStatus = enable;
	}

	@Override
	public int setLanguageType(int type, int language) throws RemoteException {
		count("setLanguageType");
		if (type < 0 || type > 4) {
			return -1;
		}
		languageType = type;
		languageScope = language;
		return 0;
	}

	@Override
	public void installApp(String filePath, String appName, String extra) throws RemoteException {
		count("installApp");
		if (filePath != null && new File(filePath).isFile()) {
			installedApps.put(appName, filePath);
		}
	}

	@Override
	public void installAppEx(Bundle bundle, OnInstallAppListener listener) throws RemoteException {
		count("installAppEx");
		String path = bundle == null ? null : bundle.getString("path");
		String pkg = bundle == null ? null : bundle.getString("packageName");
		int result = path != null && pkg != null && new File(path).isFile() ? 0 : -1;
		if (result == 0) {
			installedApps.put(pkg, path);
		}
		if (listener != null) {
			listener.onInstallAppResult(result, bundle);
		}
	}

	@Override
	public void uninstallApp(String packageName, OnUninstallAppListener listener) throws RemoteException {
		count("uninstallApp");
		int result = installedApps.remove(packageName) != null ? 0 : -1;
		if (listener != null) {
			listener.onUninstallAppResult(result);
		}
	}

	@Override
	public void resetSystemSecret() throws RemoteException {
		count("resetSystemSecret");
		secretResets++;
	}

	@Override
	public void setChargeDisplayMode(boolean enable) throws RemoteException {
		count("setChargeDisplayMode");
		chargeDisplayMode = enable;
	}

	@Override
	public int getFinancialCardNo(OnGetFinancialCardNoListener listener, Bundle bundle) throws RemoteException {
		count("getFinancialCardNo");
		// Called back as a service in another process does: through a proxy over the app's binder.
		listener = OnGetFinancialCardNoListener$Stub.asInterface(remote(listener));
		Bundle data = new Bundle();
		if (financialCardNo == null) {
			listener.onResult(-1, data);
			return -1;
		}
		data.putString("cardNo", financialCardNo);
		listener.onResult(0, data);
		return 0;
	}

	@Override
	public int setWhiteList(int type, String[] list) throws RemoteException {
		count("setWhiteList");
		whiteListType = type;
		whiteList = list == null ? new String[0] : list.clone();
		return 0;
	}

	@Override
	public String[] getWhiteList() throws RemoteException {
		count("getWhiteList");
		return whiteList.clone();
	}

	@Override
	public String[] getUAPIStatistic() throws RemoteException {
		count("getUAPIStatistic");
		List<String> out = new ArrayList<String>();
		for (Map.Entry<String, Integer> e : calls.entrySet()) {
			out.add(e.getKey() + ":" + e.getValue());
		}
		return out.toArray(new String[0]);
	}

	@Override
	public Beeper getBeeper() throws RemoteException {
		return Beeper$Stub.asInterface(remote(beeper));
	}

	@Override
	public LEDDriver getLEDDriver() throws RemoteException {
		return LEDDriver$Stub.asInterface(remote(led));
	}

	// Drivers of the other areas; each area's stand-in driver replaces its null.

	public final StandInPrinter printer = new StandInPrinter();

	@Override
	public Printer getPrinter() throws RemoteException {
		return Printer$Stub.asInterface(remote(printer));
	}

	public final StandInMultipleAppPrinter multipleAppPrinter = new StandInMultipleAppPrinter();

	@Override
	public MultipleAppPrinter getMultipleAppPrinter() throws RemoteException {
		return MultipleAppPrinter$Stub.asInterface(remote(multipleAppPrinter));
	}

	public final StandInScanner scanner = new StandInScanner();

	@Override
	public InnerScanner getInnerScanner() throws RemoteException {
		return InnerScanner$Stub.asInterface(remote(scanner));
	}

	public final StandInModem modem = new StandInModem();

	@Override
	public ModemDriver getModemDriver() throws RemoteException {
		return ModemDriver$Stub.asInterface(remote(modem));
	}

	/** COM1..COM4, by port number. */
	public final Map<Integer, StandInSerialPort> serialPorts = new LinkedHashMap<Integer, StandInSerialPort>();

	@Override
	public SerialPortDriver getSerialPortDriver(int port) throws RemoteException {
		if (port < 1 || port > 4) {
			return null;
		}
		StandInSerialPort driver = serialPorts.get(port);
		if (driver == null) {
			driver = new StandInSerialPort(port);
			serialPorts.put(port, driver);
		}
		return SerialPortDriver$Stub.asInterface(remote(driver));
	}

	/** Card readers (StandInCardSlots): present, swipe and remove cards there. */
	public final StandInCardSlots cards = new StandInCardSlots();

	@Override
	public MagCardReader getMagCardReader() throws RemoteException {
		return MagCardReader$Stub.asInterface(remote(cards.mag));
	}

	@Override
	public IccCardReader getIccCardReader(int slot) throws RemoteException {
		return IccCardReader$Stub.asInterface(remote(cards.reader(slot)));
	}

	@Override
	public CPUCardHandler getCPUCardHandler(IccCardReader reader) throws RemoteException {
		return CPUCardHandler$Stub.asInterface(remote(StandInIccCardReader.of(reader) == null ? null : StandInIccCardReader.of(reader).cpu));
	}

	@Override
	public M1CardHandler getM1CardHandler(IccCardReader reader) throws RemoteException {
		return M1CardHandler$Stub.asInterface(remote(StandInIccCardReader.of(reader) == null ? null : StandInIccCardReader.of(reader).m1));
	}

	@Override
	public M0CardHandler getM0CardHandler(IccCardReader reader) throws RemoteException {
		return M0CardHandler$Stub.asInterface(remote(StandInIccCardReader.of(reader) == null ? null : StandInIccCardReader.of(reader).m0));
	}

	@Override
	public IndustryCardHandler getIndustryCardHandler(IccCardReader reader) throws RemoteException {
		return IndustryCardHandler$Stub.asInterface(remote(StandInIccCardReader.of(reader) == null ? null : StandInIccCardReader.of(reader).industry));
	}

	public final StandInPinPad pinPad = new StandInPinPad(devInfo);

	@Override
	public PinPad getPinPad() throws RemoteException {
		return PinPad$Stub.asInterface(remote(pinPad));
	}

	public final StandInEmvHandler emv = new StandInEmvHandler(this);

	@Override
	public EmvHandler getEmvHandler() throws RemoteException {
		return EmvHandler$Stub.asInterface(remote(emv));
	}

	public final StandInNetwork network = new StandInNetwork();

	@Override
	public NetWorkHandler getNetWorkHandler() throws RemoteException {
		return NetWorkHandler$Stub.asInterface(remote(network));
	}

	public final StandInCashBox cashBox = new StandInCashBox();

	@Override
	public CashBoxDriver getCashBoxDriver() throws RemoteException {
		return CashBoxDriver$Stub.asInterface(remote(cashBox));
	}

	public final StandInWiFiProbe wifiProbe = new StandInWiFiProbe();

	@Override
	public WiFiProbeService getWiFiProbe() throws RemoteException {
		return WiFiProbeService$Stub.asInterface(remote(wifiProbe));
	}

	public final StandInLogRecorder logRecorder = new StandInLogRecorder(this);

	@Override
	public LogRecorder getLogRecorder() throws RemoteException {
		return LogRecorder$Stub.asInterface(remote(logRecorder));
	}

	public final StandInFaceCamera faceCamera = new StandInFaceCamera();

	@Override
	public FaceCamera getFaceCamera() throws RemoteException {
		return FaceCamera$Stub.asInterface(remote(faceCamera));
	}

	public final StandInExternalEquipment externalEquipment = new StandInExternalEquipment();

	@Override
	public ExternalEquipment getExternalEquipment() throws RemoteException {
		return ExternalEquipment$Stub.asInterface(remote(externalEquipment));
	}
}
