/*
 * Provides a DeviceServiceEngine that does nothing. Every method returns null or 0, or returns at
 * once if it is void, and none reads its arguments or keeps any state. No method throws the
 * RemoteException it declares, and no listener passed in is ever called. Code that holds this
 * object in place of a working engine gets null from each device and card getter, so it must check
 * for null before calling anything on the result.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;
import com.dorsaza.upos.uapi.card.mifare.M1CardHandler;
import com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler;
import com.dorsaza.upos.uapi.device.beeper.Beeper;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver;
import com.dorsaza.upos.uapi.device.facecamera.FaceCamera;
import com.dorsaza.upos.uapi.device.led.LEDDriver;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;
import com.dorsaza.upos.uapi.device.modem.ModemDriver;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter;
import com.dorsaza.upos.uapi.device.printer.Printer;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment;
import com.dorsaza.upos.uapi.network.NetWorkHandler;

public class DeviceServiceEngine$Default implements DeviceServiceEngine
{
    /**
     * Returns 0 for any bundle and loginParam. No login state is recorded, so logout below has
     * nothing to undo.
     */
    public int login(Bundle bundle, String loginParam) throws RemoteException {
        return 0;
    }
    
    public void logout() throws RemoteException {
    }
    
    /**
     * No Bundle is ever built here, so a caller that reads keys from the result needs a null
     * check.
     */
    public Bundle getDevInfo() throws RemoteException {
        return null;
    }
    
    public Beeper getBeeper() throws RemoteException {
        return null;
    }
    
    public LEDDriver getLEDDriver() throws RemoteException {
        return null;
    }
    
    public Printer getPrinter() throws RemoteException {
        return null;
    }
    
    public InnerScanner getInnerScanner() throws RemoteException {
        return null;
    }
    
    public ModemDriver getModemDriver() throws RemoteException {
        return null;
    }
    
    /**
     * The port number is ignored, and every port yields null.
     */
    public SerialPortDriver getSerialPortDriver(final int port) throws RemoteException {
        return null;
    }
    
    public MagCardReader getMagCardReader() throws RemoteException {
        return null;
    }
    
    /**
     * The slot is ignored. Because no reader comes back, the card handler getters below only get a
     * reader from some other source, and they return null for any reader, including null.
     */
    public IccCardReader getIccCardReader(final int slot) throws RemoteException {
        return null;
    }
    
    public CPUCardHandler getCPUCardHandler(final IccCardReader iccCardReader) throws RemoteException {
        return null;
    }
    
    public M1CardHandler getM1CardHandler(final IccCardReader iccCardReader) throws RemoteException {
        return null;
    }
    
    public PinPad getPinPad() throws RemoteException {
        return null;
    }
    
    public EmvHandler getEmvHandler() throws RemoteException {
        return null;
    }
    
    public NetWorkHandler getNetWorkHandler() throws RemoteException {
        return null;
    }
    
    public void setSystemClock(final String dateTime) throws RemoteException {
    }
    
    public void setIMEStatus(final int enable) throws RemoteException {
    }
    
    public void installApp(final String filePath, final String appName, final String extra) throws RemoteException {
    }
    
    public Bundle authDevice(final String authData) throws RemoteException {
        return null;
    }
    
    public CashBoxDriver getCashBoxDriver() throws RemoteException {
        return null;
    }
    
    public IndustryCardHandler getIndustryCardHandler(final IccCardReader iccCardReader) throws RemoteException {
        return null;
    }
    
    /**
     * The listener is never invoked, so a caller that waits for its callback to learn how the
     * uninstall ended gets no answer from this class.
     */
    public void uninstallApp(final String packageName, final OnUninstallAppListener onUninstallAppListener) throws RemoteException {
    }
    
    /**
     * Returns 0 whatever type and language are given. Nothing is stored, so the setting has no
     * later effect.
     */
    public int setLanguageType(final int type, final int language) throws RemoteException {
        return 0;
    }
    
    public WiFiProbeService getWiFiProbe() throws RemoteException {
        return null;
    }
    
    public Bundle getDevDetail() throws RemoteException {
        return null;
    }
    
    public LogRecorder getLogRecorder() throws RemoteException {
        return null;
    }
    
    public M0CardHandler getM0CardHandler(final IccCardReader iccCardReader) throws RemoteException {
        return null;
    }
    
    public void resetSystemSecret() throws RemoteException {
    }
    
    public void setChargeDisplayMode(final boolean enable) throws RemoteException {
    }
    
    public ExternalEquipment getExternalEquipment() throws RemoteException {
        return null;
    }
    
    public MultipleAppPrinter getMultipleAppPrinter() throws RemoteException {
        return null;
    }
    
    /**
     * Returns 0 without reading the bundle or calling the listener, so neither path delivers
     * anything to the caller.
     */
    public int getFinancialCardNo(final OnGetFinancialCardNoListener onGetFinancialCardNoListener, final Bundle bundle) throws RemoteException {
        return 0;
    }
    
    /**
     * The list is discarded and 0 is returned. getWhiteList below therefore cannot echo it back.
     */
    public int setWhiteList(final int type, final String[] list) throws RemoteException {
        return 0;
    }
    
    /**
     * Returns null rather than an empty array, so a caller that loops over the result must check
     * for null first.
     */
    public String[] getWhiteList() throws RemoteException {
        return null;
    }
    
    public FaceCamera getFaceCamera() throws RemoteException {
        return null;
    }
    
    public String[] getUAPIStatistic() throws RemoteException {
        return null;
    }
    
    /**
     * As with uninstallApp, the listener is never called, so the outcome of the install is never
     * reported.
     */
    public void installAppEx(final Bundle bundle, final OnInstallAppListener onInstallAppListener) throws RemoteException {
    }
    
    /**
     * Returns null. Code that pulls the binder from this object to send it to another process, or
     * to watch for its death, gets no IBinder to work with.
     */
    public IBinder asBinder() {
        return null;
    }
}
