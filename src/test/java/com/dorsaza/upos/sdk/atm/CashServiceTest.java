package com.dorsaza.upos.sdk.atm;

import android.app.Application;
import android.os.Looper;

import com.dorsaza.upos.sdk.atm.cashservice.CashServiceManager;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;
import com.dorsaza.upos.sdk.atm.cashservice.system.CNMD050;
import com.dorsaza.upos.sdk.atm.cashservice.system.Nmd050ListenerImp;
import com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.atmservice.StandInAtmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashServiceTest {
    private Application app;
    private StandInAtmService atm;
    /**
     * Events in arrival order from every listener in this class: "status s" strings, dispense
     * results, getted and recover strings, and log characters. Tests compare got.toString(), so
     * entry order matters, and ready() empties the list after setup.
     */
    private final List<Object> got = new ArrayList<Object>();

    /**
     * Only onStatus records anything, so open-content and init statuses never show up in got.
     */
    private final OnCashServiceStatusListener statusListener = new OnCashServiceStatusListener() {
        public void onStatus(int s) { got.add("status " + s); }
        public void onOpenContentStatus(int s) { }
        public void onInitStatus(int s) { }
    };

    private final OnCashDispenseListener dispensed = new OnCashDispenseListener.Stub() {
        public void showResult(int code, String sn, CASSETTEINFO[] info) {
            // Records the code with the remaining counts of the first two cassettes, for example
            // "0 7/3" after dispensing 350; info must therefore hold at least two entries.
            got.add(code + " " + info[0].nCount + "/" + info[1].nCount);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Drops the CNMD050 instance an earlier test may have left, so each test starts from a new
        // connection object.
        CNMD050.m_nmd050 = null;
        atm = StandInAtmService.install(app);
        // Cassette A holds 10 notes of 100 and cassette B holds 4 notes of 50, for a total of
        // 1200. counts() shows this state as "A10-0 B4-0".
        atm.loadCassette(1, "A", "CNY", 100, 10);
        atm.loadCassette(2, "B", "CNY", 50, 4);
    }

    private CashServiceManager login() {
        CNMD050 cnmd = CNMD050.getinstance(app);
        CashServiceManager m = new CashServiceManager(cnmd);
        // login answers 0 when the bind succeeds; idling the main looper then runs the posted bind
        // callbacks, so onStatus has fired before the caller looks at got.
        assertEquals(0, m.login(statusListener));
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    private CashServiceManager ready() {
        CashServiceManager m = login();
        assertEquals(0, m.openConnect("/dev/ttyS1", 9600));
        assertEquals(0, m.init());
        // Clears the setup's "status 0" so tests see only the events they cause.
        got.clear();
        return m;
    }

    /**
     * getCassetteInfo fills up to three entries and stores the number used in n[0]; each cassette
     * becomes id, remaining count, '-' and dispensed count, for example "A7-3 B3-1", and trim
     * drops the trailing space.
     */
    private String counts(CashServiceManager m) {
        CASSETTEINFO[] info = {new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO()};
        int[] n = new int[3];
        assertEquals(0, m.getCassetteInfo(info, n));
        String s = "";
        for (int i = 0; i < n[0]; i++) {
            s += info[i].sCassetteID.cID + info[i].nCount + "-" + info[i].nDispensed + " ";
        }
        return s.trim();
    }

    @Test
    public void loginBindsServiceAndTellsListeners() {
        CNMD050 cnmd = CNMD050.getinstance(app);
        Nmd050ListenerImp connected = new Nmd050ListenerImp();
        cnmd.addListener(connected);
        CashServiceManager m = login();
        assertEquals("[status 0]", got.toString());
        assertTrue(connected.bindServerStatus);
        m.logout();
        // getStatus answers -2 once logout has ended the connection.
        assertEquals(-2, m.getStatus()); // not connected after logout
        login(); // logout dropped the connection object; login builds a new one
        // Robolectric reports the unbind as a disconnect (status 1)
        assertEquals("[status 0, status 1, status 0]", got.toString());
    }

    @Test
    public void loginFailsWhenBindRefusedAndCallsBeforeBindAnswerMinusTwo() {
        // Robolectric refuses to bind this action, so login fails with -1 and the status listener
        // is told 1. Calls made without a bound service then answer -2, and a second login with a
        // null listener still fails.
        shadowOf(app).declareActionUnbindable(StandInAtmService.ACTION);
        CashServiceManager m = new CashServiceManager(CNMD050.getinstance(app));
        assertEquals(-1, m.login(statusListener));
        assertEquals("[status 1]", got.toString());
        assertEquals(-2, m.init());
        assertEquals(-2, m.addCash(1));
        assertEquals(-2, m.getDevStatus(null));
        assertEquals(-1, m.login(null));
    }

    @Test
    public void connectionOpensInitsAndCloses() {
        CashServiceManager m = login();
        assertEquals(1, m.init());
        // An empty device path is rejected with 4. After a successful open, getStatus reads 2
        // until init brings it to 0.
        assertEquals(4, m.openConnect("", 9600));
        assertEquals(0, m.openConnect("/dev/ttyS1", 9600));
        assertEquals(2, m.getStatus());
        assertEquals(0, m.init());
        assertEquals(0, m.getStatus());
        assertEquals(0, m.closeConnect());
        // After closeConnect, getSNRStatus answers 1 and a second closeConnect answers 1.
        assertEquals(1, m.getSNRStatus());
        assertEquals(1, m.closeConnect());
    }

    @Test
    public void cassetteIdsAndInfo() {
        CashServiceManager m = ready();
        CASSETTEID[] ids = {new CASSETTEID(), new CASSETTEID(), new CASSETTEID()};
        int[] n = new int[3];
        assertEquals(0, m.getCassetteID(ids, n));
        assertEquals(2, n[0]);
        assertEquals("B", ids[1].cID);
        assertEquals(50, ids[1].nDenomination);
        assertEquals("A10-0 B4-0", counts(m));
    }

    @Test
    public void dispenseCountsNotesOutOfCassettes() {
        CashServiceManager m = ready();
        // 350 is paid as 3 notes of 100 plus 1 of 50: A drops from 10 to 7 with 3 dispensed, and B
        // drops from 4 to 3 with 1 dispensed.
        assertEquals(0, m.dispense(350, 30, dispensed));
        assertEquals("[0 7/3]", got.toString());
        assertEquals("A7-3 B3-1", counts(m));
        // 20 cannot be made of 100s and 50s; 1300 is more than is left
        assertEquals(5, m.dispense(20, 30, dispensed));
        // What is left is 7×100 + 3×50 = 850, so 1300 is refused with code 5, and the unchanged
        // table shows that a refused dispense takes no notes.
        assertEquals(5, m.dispense(1300, 30, dispensed));
        assertEquals("A7-3 B3-1", counts(m));
    }

    @Test
    public void addCashClearCountersAndResetCassettes() {
        CashServiceManager m = ready();
        // 1150 = 10×100 + 3×50 empties A and leaves B with one note.
        m.dispense(1150, 30, dispensed);
        assertEquals("A0-10 B1-3", counts(m));
        // clearCounters zeroes only the dispensed counts; the remaining counts stay as they were.
        m.clearCounters();
        assertEquals("A0-0 B1-0", counts(m));
        assertEquals(0, m.addCash(1));
        // Only cassettes 1 and 2 exist, so addCash(3) answers 4, while addCash(1) refills A from 0
        // to 10.
        assertEquals(4, m.addCash(3));
        assertEquals("A10-0 B1-0", counts(m));
        m.dispense(100, 30, dispensed);
        // After the 100 dispensed on the line above, resetCassetteInf restores the counts loaded
        // in setUp and zeroes the dispensed counts.
        m.resetCassetteInf();
        assertEquals("A10-0 B4-0", counts(m));
    }

    @Test
    public void lockStopsDispenseUntilUnlock() {
        CashServiceManager m = ready();
        assertEquals(0, m.getSNRStatus());
        // Locking moves the status to 3, and dispense answers 3 without paying until unlock
        // returns the status to 0.
        assertEquals(0, m.lock());
        assertEquals(3, m.getStatus());
        assertEquals(3, m.dispense(100, 30, dispensed));
        assertEquals(0, m.unlock());
        assertEquals(0, m.getStatus());
        assertEquals(0, m.dispense(100, 30, dispensed));
    }

    @Test
    public void cashGettedAndRecover() {
        CashServiceManager m = ready();
        m.dispense(200, 30, dispensed);
        OnCashGettedLinstener$Stub getted = new OnCashGettedLinstener$Stub() {
            public void gettedStatus(int s) { got.add("getted " + s); }
        };
        OnCashRecoverListener$Stub recover = new OnCashRecoverListener$Stub() {
            public void status(int s) { got.add("recover " + s); }
        };
        // Drops the dispense result so that only getted and recover events are compared.
        got.clear();
        m.cashGettedStatus(getted, 10);
        m.cashRecover(recover);
        m.cashGettedStatus(getted, 10);
        m.cashRecover(recover);
        // First round: gettedStatus reports 1 and cashRecover reports 0. Second round, after that
        // recovery: gettedStatus reports 0 and cashRecover reports 6.
        assertEquals("[getted 1, recover 0, getted 0, recover 6]", got.toString());
    }

    @Test
    public void siuDoorsLightsAndCameras() {
        CashServiceManager m = ready();
        atm.setDoor(2, true);
        assertEquals(1, m.getDoorStatus(2));
        assertEquals(0, m.getDoorStatus(1));
        assertEquals(1, m.getSiuStatus());
        assertEquals(0, m.setLight(3, 2));
        // getLight returns the value set for the same light. Starting a monitor that is already
        // running answers 6, and so does stopping one that is already stopped.
        assertEquals(2, m.getLight(3));
        assertEquals(0, m.startMonitor(1));
        assertEquals(6, m.startMonitor(1));
        assertEquals(0, m.stopMonitor(1));
        assertEquals(6, m.stopMonitor(1));
    }

    @Test
    public void loadKey() {
        CashServiceManager m = ready();
        // A 32-hex-digit key is accepted; the 4-digit key is rejected with 4.
        assertEquals(0, m.LoadKey(1, "0123456789ABCDEF0123456789abcdef"));
        assertEquals(4, m.LoadKey(2, "0123"));
    }

    @Test
    public void writeLogAndActiveLogKeepTheSizeSetByLogInfo() {
        CashServiceManager m = ready();
        // 100 chars kept for 5 days: of three 40-char lines the last two stay
        m.SetLogInfo(1, "/sdcard/atm", "cdm.log", 100, 5);
        String line = "0123456789012345678901234567890123456789";
        for (int i = 0; i < 3; i++) {
            // Each written line has its first character replaced by the loop index, so the three
            // lines start with '0', '1' and '2'; the character later identifies which lines
            // survived.
            assertEquals(0, m.WriteLog(2, i + line.substring(1)));
        }
        // Level 0 is below the level set by SetLogInfo, so this line is not among the entries
        // returned below.
        m.WriteLog(0, "below the level");
        OnActiveLogListener.Stub logs = new OnActiveLogListener.Stub() {
            public void getActiveLog(int n, LogObject[] log) {
                for (LogObject l : log) {
                    // Only the first character of each entry is recorded, which is the line index
                    // written above.
                    got.add(l.log.charAt(0));
                }
            }
        };
        // Today's date is formatted in the US locale so the query names the day the lines were
        // just written.
        m.getActiveLog(2, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), logs);
        assertEquals("[1, 2]", got.toString());
    }
}
