package stubs.atmservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;

import stubs.deviceservice.OtherProcessBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the ATM cash device service (IATMDevice_Service), the host that CNMD050 binds.
 * It runs in-process under Robolectric and answers only from its own state and its input: the
 * cassettes loaded into it (ids, note values, counts), the notes it counts out of them, the notes
 * left at the exit, its lock, door, light, camera, key and log state. Listeners are called at
 * once, on the calling thread, with what happened. Codes: 0 done, 1 not connected, 2 not
 * initialised, 3 locked, 4 bad argument, 5 amount cannot be made up, 6 nothing to do.
 */
public class StandInAtmService extends IATMDevice_Service$Stub {
    public static final String ACTION = "com.dorsaza.upos.sdk.atm.deviceService";
    public static final String PACKAGE = "com.dorsaza.upos.atmservice";
    public static final ComponentName COMPONENT = new ComponentName(PACKAGE, PACKAGE + ".DeviceService");

    private static StandInAtmService instance;

    private static class Cassette {
        CASSETTEID id = new CASSETTEID();
        int loaded;
        int count;
        int dispensed;
        int out;
    }

    private final List<Cassette> cassettes = new ArrayList<Cassette>();
    private String port;
    private boolean initialised;
    private boolean locked;
    private int presented;
    private int recovered;
    private int serial;
    private int logId;
    private final Map<String, String> serials = new HashMap<String, String>();
    private final Map<Integer, Boolean> doors = new HashMap<Integer, Boolean>();
    private final Map<Integer, Integer> lights = new HashMap<Integer, Integer>();
    private final Set<Integer> cameras = new HashSet<Integer>();
    private final Map<Integer, String> keys = new HashMap<Integer, String>();
    private final List<LogObject> log = new ArrayList<LogObject>();
    private final List<Integer> logLevels = new ArrayList<Integer>();
    private int logLevel;
    private String logLocation;
    private String logFile;
    private int keepDays = 30;
    private int maxSize = 1024 * 1024;

    /**
     * Registers the service under the action CNMD050 binds, as the service app's manifest would,
     * and hands this binder to Robolectric for the bind of that action in that package.
     */
    public static StandInAtmService install(Application app) {
        instance = new StandInAtmService();
        IntentFilter filter = new IntentFilter(ACTION);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(COMPONENT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(COMPONENT, filter);
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, COMPONENT, new OtherProcessBinder(instance));
        return instance;
    }

    public static StandInAtmService get() {
        return instance;
    }

    /** Loads a cassette: hopper position, id, currency, note value and note count. */
    public void loadCassette(int hopper, String id, String currency, int noteValue, int notes) {
        Cassette c = new Cassette();
        c.id.nHopper = hopper;
        c.id.nID = cassettes.size() + 1;
        c.id.cID = id;
        c.id.cCurrency = currency;
        c.id.nDenomination = noteValue;
        c.id.nBillHorizontal = 100 + noteValue / 10;
        c.id.nBillVertical = 60 + noteValue / 50;
        c.loaded = notes;
        c.count = notes;
        cassettes.add(c);
    }

    /** The customer takes the notes waiting at the exit. */
    public void takeCash() {
        presented = 0;
    }

    /** Opens or closes a door of the safe (index 0..). */
    public void setDoor(int index, boolean open) {
        doors.put(index, open);
    }

    private void record(int level, String text) {
        if (level < logLevel) {
            return;
        }
        Date now = new Date();
        LogObject entry = new LogObject();
        entry.id = ++logId;
        entry.date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        entry.time = new SimpleDateFormat("HHmmss", Locale.US).format(now);
        entry.log = text;
        log.add(entry);
        logLevels.add(level);
        int size = 0;
        for (LogObject l : log) {
            size += l.log.length();
        }
        while (size > maxSize && !log.isEmpty()) {
            size -= log.remove(0).log.length();
            logLevels.remove(0);
        }
    }

    private int ready() {
        if (port == null) {
            return 1;
        }
        return initialised ? 0 : 2;
    }

    public int CDM_OpenConnect(String portnum, long para) throws RemoteException {
        if (portnum == null || portnum.length() == 0 || para <= 0) {
            return 4;
        }
        port = portnum + "@" + para;
        record(1, "open " + port);
        return 0;
    }

    public int CDM_CloseConnect() throws RemoteException {
        if (port == null) {
            return 1;
        }
        record(1, "close " + port);
        port = null;
        initialised = false;
        return 0;
    }

    public int CDM_GetSNRStatus() throws RemoteException {
        return port == null ? 1 : 0;
    }

    public int CDM_Init() throws RemoteException {
        if (port == null) {
            return 1;
        }
        initialised = true;
        record(1, "init " + cassettes.size() + " cassettes");
        return 0;
    }

    /** 0 ready, 1 not connected, 2 not initialised, 3 locked, 6 every cassette empty. */
    public int CDM_GetStatus() throws RemoteException {
        if (ready() != 0) {
            return ready();
        }
        if (locked) {
            return 3;
        }
        for (Cassette c : cassettes) {
            if (c.count > 0) {
                return 0;
            }
        }
        return 6;
    }

    public void ResetCassetteInf() throws RemoteException {
        for (Cassette c : cassettes) {
            c.count = c.loaded;
            c.dispensed = 0;
        }
        record(1, "reset cassettes");
    }

    public int CDM_Lock() throws RemoteException {
        if (port == null) {
            return 1;
        }
        locked = true;
        return 0;
    }

    public int CDM_Unlock() throws RemoteException {
        if (port == null) {
            return 1;
        }
        locked = false;
        return 0;
    }

    /** Refills cassette number mode (1..) to what it was loaded with. */
    public int CDM_AddCash(int mode) throws RemoteException {
        if (mode < 1 || mode > cassettes.size()) {
            return 4;
        }
        Cassette c = cassettes.get(mode - 1);
        record(1, "add cash " + c.id.cID + " " + (c.loaded - c.count));
        c.count = c.loaded;
        return 0;
    }

    public int CDM_GetCassetteID(CASSETTEID[] out_CASSETTEID, int[] pnumber) throws RemoteException {
        int n = Math.min(cassettes.size(), out_CASSETTEID.length);
        for (int i = 0; i < n; i++) {
            CASSETTEID src = cassettes.get(i).id;
            if (out_CASSETTEID[i] == null) {
                out_CASSETTEID[i] = new CASSETTEID();
            }
            copy(src, out_CASSETTEID[i]);
        }
        pnumber[0] = n;
        return 0;
    }

    public int CDM_GetCassetteInfo(CASSETTEINFO[] out_CASSETTEINFO, int[] pnumber) throws RemoteException {
        int n = Math.min(cassettes.size(), out_CASSETTEINFO.length);
        for (int i = 0; i < n; i++) {
            if (out_CASSETTEINFO[i] == null) {
                out_CASSETTEINFO[i] = new CASSETTEINFO();
            }
            fill(cassettes.get(i), out_CASSETTEINFO[i]);
        }
        pnumber[0] = n;
        return 0;
    }

    private static void copy(CASSETTEID src, CASSETTEID dst) {
        dst.nHopper = src.nHopper;
        dst.nID = src.nID;
        dst.cID = src.cID;
        dst.cCurrency = src.cCurrency;
        dst.nDenomination = src.nDenomination;
        dst.nBillHorizontal = src.nBillHorizontal;
        dst.nBillVertical = src.nBillVertical;
    }

    private static void fill(Cassette c, CASSETTEINFO info) {
        if (info.sCassetteID == null) {
            info.sCassetteID = new CASSETTEID();
        }
        copy(c.id, info.sCassetteID);
        info.nCount = c.count;
        info.nDispensed = c.dispensed;
    }

    /**
     * Counts the amount out of the cassettes, leaves the notes at the exit and reports the
     * dispense serial and every cassette's state.
     */
    public int CDM_Dispense(int dispenseaount, int flag, OnCashDispenseListener listener) throws RemoteException {
        int code = ready();
        if (code == 0 && locked) {
            code = 3;
        }
        if (code == 0 && dispenseaount <= 0) {
            code = 4;
        }
        int[] take = null;
        if (code == 0) {
            take = change(dispenseaount);
            code = take == null ? 5 : 0;
        }
        String sn = null;
        if (code == 0) {
            StringBuilder notes = new StringBuilder();
            for (int i = 0; i < take.length; i++) {
                Cassette c = cassettes.get(i);
                c.count -= take[i];
                c.dispensed += take[i];
                presented += take[i];
                for (int k = 0; k < take[i]; k++) {
                    notes.append(notes.length() > 0 ? "," : "").append(c.id.cCurrency)
                            .append(c.id.nDenomination).append('-').append(c.id.cID).append('-').append(++c.out);
                }
            }
            sn = "SN" + (++serial);
            serials.put(sn, notes.toString());
        }
        record(1, "dispense " + dispenseaount + " code " + code);
        if (listener != null) {
            CASSETTEINFO[] info = new CASSETTEINFO[cassettes.size()];
            for (int i = 0; i < info.length; i++) {
                info[i] = new CASSETTEINFO();
                fill(cassettes.get(i), info[i]);
            }
            listener.showResult(code, code == 0 ? sn : "dispense failed " + code, info);
        }
        return code;
    }

    /**
     * How many notes to take from each cassette to make up amount, or null if no mix of the notes
     * held does. Later cassettes give as few notes as they can, so the first ones are used most.
     */
    private int[] change(int amount) {
        long total = 0;
        for (Cassette c : cassettes) {
            total += (long) c.count * c.id.nDenomination;
        }
        if (amount > total) {
            return null;
        }
        int n = cassettes.size();
        boolean[] can = new boolean[amount + 1];
        can[0] = true;
        int[][] used = new int[n][amount + 1];
        for (int i = 0; i < n; i++) {
            int d = cassettes.get(i).id.nDenomination;
            for (int a = d; d > 0 && a <= amount; a++) {
                if (!can[a] && can[a - d] && used[i][a - d] < cassettes.get(i).count) {
                    can[a] = true;
                    used[i][a] = used[i][a - d] + 1;
                }
            }
        }
        if (!can[amount]) {
            return null;
        }
        int[] take = new int[n];
        int a = amount;
        for (int i = n - 1; i >= 0; i--) {
            take[i] = used[i][a];
            a -= take[i] * cassettes.get(i).id.nDenomination;
        }
        return take;
    }

    public void CDM_ClearCounters() throws RemoteException {
        for (Cassette c : cassettes) {
            c.dispensed = 0;
        }
        record(1, "clear counters");
    }

    /** 0 every door closed, 1 a door open. */
    public int SIU_GetStatus() throws RemoteException {
        return doors.containsValue(Boolean.TRUE) ? 1 : 0;
    }

    public int SIU_GetDoorStatus(int index) throws RemoteException {
        return Boolean.TRUE.equals(doors.get(index)) ? 1 : 0;
    }

    public int SIU_SetLight(int nLight, int nFlashes) throws RemoteException {
        if (nLight < 0 || nFlashes < 0) {
            return 4;
        }
        lights.put(nLight, nFlashes);
        return 0;
    }

    public int SIU_GetLight(int nLight) throws RemoteException {
        Integer v = lights.get(nLight);
        return v == null ? 0 : v;
    }

    public int CAM_StartMonitor(int index) throws RemoteException {
        return cameras.add(index) ? 0 : 6;
    }

    public int CAM_StopMonitor(int index) throws RemoteException {
        return cameras.remove(index) ? 0 : 6;
    }

    /** Keeps a key given as 16, 32 or 48 hex digits. */
    public int PINPAD_LoadKey(int isourcekey, String sourcekeydata) throws RemoteException {
        if (sourcekeydata == null || !sourcekeydata.matches("([0-9A-Fa-f]{16}){1,3}")) {
            return 4;
        }
        keys.put(isourcekey, sourcekeydata.toUpperCase(Locale.US));
        return 0;
    }

    public int WriteLog(int level, String text) throws RemoteException {
        if (text == null) {
            return 4;
        }
        record(level, text);
        return 0;
    }

    /** Level below which lines are dropped, where the log goes, days kept, size kept (chars). */
    public void SetLogInfo(int log, String Marker, String Path, int nKeepDays, int nMaxSize) throws RemoteException {
        logLevel = log;
        logLocation = Marker;
        logFile = Path;
        keepDays = nKeepDays;
        maxSize = nMaxSize;
        record(log, "log " + Marker + "/" + Path + " keep " + nKeepDays + " days " + nMaxSize);
    }

    /** Lines of the given date (yyyyMMdd) at level istate or above, if within the days kept; code 0. */
    public void CDM_GetActiveLog(int istate, String datetime, OnActiveLogListener listener) throws RemoteException {
        List<LogObject> found = new ArrayList<LogObject>();
        String oldest = new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(new Date(System.currentTimeMillis() - keepDays * 86400000L));
        for (int i = 0; i < log.size(); i++) {
            LogObject l = log.get(i);
            if (l.date.equals(datetime) && l.date.compareTo(oldest) > 0 && logLevels.get(i) >= istate) {
                found.add(l);
            }
        }
        listener.getActiveLog(0, found.toArray(new LogObject[0]));
    }

    /** Takes back notes left at the exit: status 0 and the count kept, or 6 if none were there. */
    public void CDM_CashRecover(OnCashRecoverListener listener) throws RemoteException {
        if (presented == 0) {
            listener.status(6);
            return;
        }
        recovered += presented;
        record(1, "recovered " + presented);
        presented = 0;
        listener.status(0);
    }

    /** 0 the customer took the notes, 1 notes still at the exit. */
    public int CDM_CashGettedStatus(OnCashGettedLinstener callback, int nTimeout) throws RemoteException {
        int status = presented == 0 ? 0 : 1;
        callback.gettedStatus(status);
        return status;
    }

    /** Alarm off for a non-empty operator and device password; second value: doors open. */
    public void close_deviceAlarm(String AlarmClock, String AlarmRange, String AlarmInfo, OnAlarmListerner callback) throws RemoteException {
        boolean ok = AlarmClock != null && AlarmClock.length() > 0 && AlarmRange != null && AlarmRange.length() > 0;
        int open = 0;
        for (Boolean b : doors.values()) {
            open += b ? 1 : 0;
        }
        record(1, "alarm off " + ok);
        callback.status(ok ? 0 : 4, open);
    }

    public Bundle getATMDevInfo() throws RemoteException {
        Bundle b = new Bundle();
        // the keys the SDK reads: who answers and on which port, and the set-up it holds as
        // <cassettes>.<keys>
        b.putString("vendorInfo", PACKAGE + " on " + (port == null ? "no port" : port));
        b.putString("version", cassettes.size() + "." + keys.size());
        return b;
    }

    /** "log" answers the last cmd lines of the log; other types echo nothing. */
    public String operationCDMSystem(String overClear, String line_n) throws RemoteException {
        if (!"log".equals(overClear)) {
            return "";
        }
        int n = Math.min(log.size(), Integer.parseInt(line_n));
        StringBuilder sb = new StringBuilder();
        for (int i = log.size() - n; i < log.size(); i++) {
            sb.append(log.get(i).log).append('\n');
        }
        return sb.toString();
    }

    /** The note serial numbers of the dispense with serial SID. */
    public int Cash_GetSNR(String SID, int nIndex, OnCashSNRListener callback) throws RemoteException {
        String notes = serials.get(SID);
        int code = notes == null ? 4 : 0;
        callback.showResult(code, notes);
        return code;
    }

    public int Get_DevStatus(OnDevStatusListener callback) throws RemoteException {
        Bundle b = new Bundle();
        b.putString("cdm", String.valueOf(CDM_GetStatus()));
        b.putString("siu", String.valueOf(SIU_GetStatus()));
        b.putString("presented", String.valueOf(presented));
        callback.showResult(b);
        return 0;
    }

    public int CAM_StartMonitorExc(int nIndex, String start, String path) throws RemoteException {
        if (start == null || path == null) {
            return 4;
        }
        return CAM_StartMonitor(nIndex);
    }
}
