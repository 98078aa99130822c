/*
 * Declares the calls a client makes on a device service. These are login and logout, device
 * information and details, getters that hand out an object for each peripheral and card type, and
 * system actions such as setting the clock, installing and uninstalling apps, and managing a white
 * list. It extends IInterface, so each implementation must also supply asBinder. Every method
 * declares RemoteException, which binder calls use when the process on the other side fails or
 * dies. The card handler getters take an IccCardReader rather than a slot, which ties each handler
 * to a reader such as the one getIccCardReader returns.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IInterface;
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

public interface DeviceServiceEngine extends IInterface
{
    public abstract int login(Bundle bundle, String loginParam) throws RemoteException;

    public abstract void logout() throws RemoteException;

    public abstract Bundle getDevInfo() throws RemoteException;

    public abstract Beeper getBeeper() throws RemoteException;

    public abstract LEDDriver getLEDDriver() throws RemoteException;

    public abstract Printer getPrinter() throws RemoteException;

    public abstract InnerScanner getInnerScanner() throws RemoteException;

    public abstract ModemDriver getModemDriver() throws RemoteException;

    /**
     * The port argument picks which serial port the driver is for. Its valid range is set by the
     * implementation, not by this interface.
     */
    public abstract SerialPortDriver getSerialPortDriver(int port) throws RemoteException;

    public abstract MagCardReader getMagCardReader() throws RemoteException;

    /**
     * The slot argument picks the card reader. Its valid values are left to the implementation.
     */
    public abstract IccCardReader getIccCardReader(int slot) throws RemoteException;

    /**
     * This getter and the M1, industry and M0 getters all take a reader object, so a reader has to
     * be in hand before any card handler can be requested.
     */
    public abstract CPUCardHandler getCPUCardHandler(IccCardReader iccCardReader) throws RemoteException;

    public abstract M1CardHandler getM1CardHandler(IccCardReader iccCardReader) throws RemoteException;

    public abstract PinPad getPinPad() throws RemoteException;

    public abstract EmvHandler getEmvHandler() throws RemoteException;

    public abstract NetWorkHandler getNetWorkHandler() throws RemoteException;

    /**
     * The date and time arrive as a String, and this interface fixes no format for it.
     */
    public abstract void setSystemClock(String dateTime) throws RemoteException;

    public abstract void setIMEStatus(int enable) throws RemoteException;

    /**
     * Takes no listener, so unlike installAppEx nothing here reports how the install ended.
     */
    public abstract void installApp(String filePath, String AppName, String extra) throws RemoteException;

    public abstract Bundle authDevice(String authData) throws RemoteException;

    public abstract CashBoxDriver getCashBoxDriver() throws RemoteException;

    public abstract IndustryCardHandler getIndustryCardHandler(IccCardReader iccCardReader) throws RemoteException;

    public abstract void uninstallApp(String packageName, OnUninstallAppListener onUninstallAppListener) throws RemoteException;

    public abstract int setLanguageType(int type, int language) throws RemoteException;

    public abstract WiFiProbeService getWiFiProbe() throws RemoteException;

    public abstract Bundle getDevDetail() throws RemoteException;

    public abstract LogRecorder getLogRecorder() throws RemoteException;

    public abstract M0CardHandler getM0CardHandler(IccCardReader iccCardReader) throws RemoteException;

    public abstract void resetSystemSecret() throws RemoteException;

    public abstract void setChargeDisplayMode(boolean enable) throws RemoteException;

    public abstract ExternalEquipment getExternalEquipment() throws RemoteException;

    public abstract MultipleAppPrinter getMultipleAppPrinter() throws RemoteException;

    /**
     * Returns an int and also takes a listener, so a caller may receive a result both at once and
     * later through the callback. The interface does not say which of the two carries what.
     */
    public abstract int getFinancialCardNo(OnGetFinancialCardNoListener getFinancialCardNoListener, Bundle bundle) throws RemoteException;

    /**
     * The write side takes a type selector along with the list, but getWhiteList takes no type, so
     * reads are not keyed by the type used on write.
     */
    public abstract int setWhiteList(int type, String[] list) throws RemoteException;

    public abstract String[] getWhiteList() throws RemoteException;

    public abstract FaceCamera getFaceCamera() throws RemoteException;

    public abstract String[] getUAPIStatistic() throws RemoteException;

    /**
     * Options travel in a Bundle instead of the three strings that installApp takes, and a
     * listener is supplied for the result.
     */
    public abstract void installAppEx(Bundle bundle, OnInstallAppListener onInstallAppListener) throws RemoteException;
}
