/*
 * Gives a client one entry point to a payment terminal's hardware and system services, across
 * process boundaries in the Android IInterface style. Most methods return a handler object for one
 * device, such as the beeper, printer, card readers, pin pad or EMV kernel; the rest change system
 * settings or install and remove apps. The contact and contactless card handlers each take an
 * IccCardReader, so a reader from getIccCardReader comes first. Every method declares
 * RemoteException, so every call can fail.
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

/**
 * Extending IInterface means implementations also supply asBinder(), which links this engine to
 * Android's binder transport.
 */
public interface DeviceServiceEngine extends IInterface {

    /**
     * Takes a Bundle plus a separate secret string; this interface does not define the values of
     * the int result.
     */
    public int login(Bundle bundle,String perssecret) throws RemoteException;

    public void logout() throws RemoteException;

    public Bundle getDevInfo() throws RemoteException;

    public Beeper getBeeper() throws RemoteException;

    public LEDDriver getLEDDriver() throws RemoteException;

    public Printer getPrinter() throws RemoteException;

    public InnerScanner getInnerScanner() throws RemoteException;

    public ModemDriver getModemDriver() throws RemoteException;

    /**
     * The port argument picks the serial port, so a caller asks for one driver per port.
     */
    public SerialPortDriver getSerialPortDriver(int port) throws RemoteException;

    public MagCardReader getMagCardReader() throws RemoteException;

    /**
     * slotType picks which card slot the reader serves; the reader it returns is the argument to
     * the card-handler getters.
     */
    public IccCardReader getIccCardReader(int slotType) throws RemoteException;

    /**
     * Depends on a reader from getIccCardReader, as do the M1, industry and M0 handler getters.
     */
    public CPUCardHandler getCPUCardHandler(IccCardReader reader) throws RemoteException;

    public M1CardHandler getM1CardHandler(IccCardReader reader) throws RemoteException;

    public PinPad getPinPad() throws RemoteException;

    public EmvHandler getEmvHandler() throws RemoteException;

    public NetWorkHandler getNetWorkHandler() throws RemoteException;

    /**
     * The date and time arrive as a String, and this interface fixes no format for it.
     */
    public void setSystemClock(String dateTime) throws RemoteException;

    public void setIMEStatus(int status) throws RemoteException;

    public void installApp(String filePath, String packageName, String options) throws RemoteException;

    public Bundle authDevice(String data) throws RemoteException;

    public CashBoxDriver getCashBoxDriver() throws RemoteException;

    public IndustryCardHandler getIndustryCardHandler(IccCardReader reader) throws RemoteException;

    /**
     * Returns nothing, so the outcome of the removal reaches the caller only through the listener.
     */
    public void uninstallApp(String packageName, OnUninstallAppListener listener) throws RemoteException;

    public int setLanguageType(int languageType,int mode) throws RemoteException;

    WiFiProbeService getWiFiProbe() throws RemoteException;

    Bundle getDevDetail() throws RemoteException;

    LogRecorder getLogRecorder() throws RemoteException;

    M0CardHandler getM0CardHandler(IccCardReader reader) throws RemoteException;

    void resetSystemSecret() throws RemoteException;

    void setChargeDisplayMode(boolean enabled) throws RemoteException;

    ExternalEquipment getExternalEquipment() throws RemoteException;

    MultipleAppPrinter getMultipleAppPrinter() throws RemoteException;

    /**
     * Reports through both an int return and the listener, and params carries the request options
     * as a Bundle.
     */
    int getFinancialCardNo(OnGetFinancialCardNoListener listener, Bundle params) throws RemoteException;

    int setWhiteList(int type, String[] entries) throws RemoteException;

    /**
     * Takes no type argument, unlike setWhiteList, and returns the entries as a plain array.
     */
    String[] getWhiteList() throws RemoteException;
}
