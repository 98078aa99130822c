/*
 * Drives a contactless CPU card session for a POS terminal. readData gets the card handler from
 * the device engine and selects an application from a TLV list of AIDs. It then runs an external
 * authentication with a key chosen by an index the card returns, reads a record holding a TLV
 * command stream, and executes that stream tag by tag. Every APDU passes through sendApdu, wrapped
 * by transmitApdu (status check, copy into recvBuf/recvLen) and, except for SELECT and the 9F0D
 * read, by loopTry (three attempts). Each step reads recvBuf and recvLen left by the exchange
 * before it, so the order of calls matters. finishWithStatus powers the card off and reports a
 * single outcome to the listener.
 */
package com.dorsaza.upos.sdk.action.nfc;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.CryptoUtils;
import com.dorsaza.upos.uapi.card.cpu.APDUCmd;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * All session state lives in unsynchronized instance fields that readData resets at its start, so
 * each instance serves one readData call at a time.
 */
public class NfcReaderMannager implements CardReaderBase {

    /**
     * Acquired lazily in readData and set back to null by releaseCard, so each readData after a
     * finish obtains a fresh handler.
     */
    private CPUCardHandler cpuCardHandler;
    private DeviceServiceEngine deviceEngine;
    /**
     * Rebuilt by every sendApdu; transmitApdu and the 9F03 handler read its status words and
     * output data after the exchange.
     */
    private APDUCmd apduCmd;
    /**
     * Reset at the start of readData and set by finishWithStatus; callers test it after loopTry
     * and parsePinData to stop the flow.
     */
    private boolean finished = false; // 防止重复回调
    /**
     * Response data of the most recent exchange, replaced by transmitApdu; readData feeds the
     * SELECT response to parsePinData and uses later responses for authentication and the record.
     */
    private byte[] recvBuf = null;
    /**
     * Count of valid bytes in recvBuf, as reported by the card handler.
     */
    private Integer recvLen = 0;

    private static final String TAG = "NfcReaderMannager";
    /**
     * Public abort flag that readData clears at start; the entry check in readData and the retry
     * loop in selectAid stop once it is true.
     */
    public boolean isDevFinish = false;
    // 计时
    private long iBeginTimer;
    /**
     * Sixty seconds, measured from the most recent BeginTimer call.
     */
    private long iTimeOut = 1000 * 60;
    /**
     * Position in aidList of the selected application, or -1; parsePinData uses it to look up that
     * application's own key entry.
     */
    private int selectAIDIndex= -1;



    /**
     * Set only when a 9F0D command outputs data (flag 0x01 or 0x02), together with szRespData.
     */
    public int nRespLen;
    public byte[] szRespData;
    /**
     * Returns the data of the last 9F0D output; it stays null until such an output happens.
     */
    public byte[] getRespData() {
        return szRespData;
    }
    /**
     * Key bytes from tag 90 of the matching key entry, passed to CryptoUtils.encrypt during
     * external authentication.
     */
    private  byte[] posPinData= null;
    /**
     * Random string the card returned in its SELECT response, the part before the first
     * underscore.
     */
    private  String recvFAK= null;
    /**
     * Key index string from the SELECT response; it must match a tag 8f value, and its first
     * decoded byte becomes P2 of the authentication command.
     */
    private  String pinIndex= null;
    /**
     * Hex value strings of each top-level tag 61 entry, each itself TLV holding 4f (the AID) and
     * optionally 91 (key data).
     */
    private ArrayList aidList = new ArrayList();
    /**
     * Hex value strings of each top-level tag 91 entry, searched by key index when the selected
     * application carries no key of its own.
     */
    private ArrayList pinKeyList = new ArrayList();
    /**
     * 选择应用、外部认证后读取记录文件并执行其中的指令流
     * @param onReadDataListener
     */
    public void readData(final OnReadDataListener onReadDataListener, String sztransAmt, String aidData, String aidIndex,String ppModelId,String ppFirewareVer) {
        // Clearing the flag lets this call report once, even if an earlier call on this instance
        // already finished.
        finished = false;
        if (deviceEngine == null) {
            deviceEngine = MainAction.getInstance().getEngine();
        }
        if (cpuCardHandler == null) {
            try {
                // A RemoteException here ends the call with status 1 before any APDU is sent.
                cpuCardHandler = deviceEngine.getCPUCardHandler(deviceEngine.getIccCardReader(7));
            } catch (RemoteException e) {
                e.printStackTrace();
                finishWithStatus(1, onReadDataListener,"应用未初始化");
                return;
            }
        }
        // A null or empty AID list fails with status 1 before any APDU is exchanged.
        if (aidData == null || aidData.length() <= 0) {
            finishWithStatus(1, onReadDataListener,"AID列表为空");
            return;
        }
        parseAidList(aidData);

        int ret = -1;

        byte[] szSendBuf = null;
        byte[] recRam = new byte[16];
        byte[] szPosRand = new byte[8];
        boolean bDataFalg = false;
        int iTryTimes = 3;
        boolean bExtAuthFlag = true;

        byte[] szSelect9f01Aid = null;
        isDevFinish=false;

        try {

            // Starts the window that this check and the SELECT retries measure; right after
            // BeginTimer the elapsed time is near zero, so in practice only isDevFinish skips the
            // branch.
            BeginTimer();
            if (!CheckTimer(iTimeOut) && !isDevFinish) {

                // With a given AID, only that AID is selected. The list is scanned just to record
                // its position for the key lookup. Selection goes ahead even when no entry
                // matches, and selectAIDIndex then stays -1.
                if(aidIndex!=null&&!aidIndex.isEmpty()){

                    szSelect9f01Aid = ByteUtils.hexString2ByteArray(aidIndex);
                    selectAIDIndex=-1;
                    for(int i=0;i<aidList.size();i++) {
                        Log.d(TAG,"开始选择AID");
                        TlvList list = TlvList.parse((String) aidList.get(i));

                        Log.d(TAG,"开始选择AID list:"+ aidList.get(i) +" dataList:"+ list);
                        TlvElement elm = list.find("4f");
                        Log.d(TAG,"开始选择AID 4F:"+ elm);
                        if (elm!= null) {
                            if(Arrays.equals(elm.getValue(), szSelect9f01Aid)){
                                selectAIDIndex=i;
                                break;
                            }else{
                                Log.d(TAG,"开始选择AID 4F:"+ elm.getValueHex());
                            }
                        }
                    }

                    Log.d(TAG,"szSelect9f01Aid"+ByteUtils.byteArray2HexString(szSelect9f01Aid)+" selectAIDIndex:"+selectAIDIndex);
                    //选择应用
                    ret = selectAid(szSelect9f01Aid, onReadDataListener);
                    Log.d(TAG, "开始选择AID szSelect9f01Aid flag:" + ret);

                }else {
                    //遍历选择应用
                    for (int i = 0; i < aidList.size(); i++) {
                        Log.d(TAG, "开始选择AID");
                        TlvList list = TlvList.parse((String) aidList.get(i));
                        Log.d(TAG, "开始选择AID list:" + aidList.get(i) + " dataList:" + list);
                        TlvElement elm = list.find("4f");
                        Log.d(TAG, "开始选择AID 4F:" + elm);
                        if (elm != null) {
                            byte[] szSelectAID = elm.getValue();
                            Log.d(TAG, "开始选择AID 4F:" + elm.getValueHex());
                            ret = selectAid(szSelectAID, onReadDataListener);

                        }
                        if (ret == 0) {
                            selectAIDIndex=i;
                            break;
                        }
                    }
                }

                // ret is still -1 when no selection was attempted, for example when aidList is
                // empty.
                if (ret != 0) {
                    finishWithStatus(1, onReadDataListener, "选择应用失败");
                    return;
                }
                Log.d(TAG, "选择AID成功 bExtAuthFlag:" + bExtAuthFlag);
                //外部认证
                if(bExtAuthFlag){
                    // Cleared so that values from a previous session cannot satisfy the checks
                    // below.
                    recvFAK = null;
                    pinIndex = null;
                    posPinData = null;
                    // recvBuf still holds the SELECT response here; an empty response leaves
                    // recvFAK null, and the check below then fails.
                    if(recvBuf!=null&&recvBuf.length>0){
                        //解析出pin数据与key索引
                        parsePinData(onReadDataListener);
                        // parsePinData may already have reported failure, for a bad response
                        // format or a key index mismatch.
                        if (finished) return;
                    }
                    if (recvFAK == null) {
                        finishWithStatus(1, onReadDataListener, "身份认证未通过");
                        return;
                    }

                    // Eight random decimal digits, e.g. 40718253. Their ASCII bytes form the
                    // second half of the plaintext and are also the value the card must echo back.
                    StringBuilder szRandData = new StringBuilder();
                    Random r = new SecureRandom();
                    for (int i = 0; i < 8; i++) {
                        szRandData.append(r.nextInt(10));
                    }

                    Log.d(TAG, "获取POS端随机数成功  szPosRand:" + szRandData.toString());

                    // szPosRand keeps these ASCII bytes for the comparison after authentication.
                    System.arraycopy(szRandData.toString().getBytes(), 0, szPosRand, 0, 8);

                    Log.d(TAG, "开始外部认证");
                    // The plaintext is the card's random string followed by the POS digits; e.g.
                    // card part 12345678 gives the 16 ASCII bytes 1234567840718253.
                    byte[] index = ByteUtils.merage(recvFAK.getBytes(),szRandData.toString().getBytes());

                    recRam = index;
                    Log.d(TAG, "开始外部认证 随机数 "+ByteUtils.ascii2Str(recRam) + " posPinData:"+posPinData);

                    // Encrypted with the key bytes found by parsePinData; only the first 16 bytes
                    // of the result are sent.
                    byte[] extAuthData = CryptoUtils.encrypt(recRam, posPinData);
                    Log.d(TAG, "加密后数据 extAuthData："+ ByteUtils.byteArray2HexString(extAuthData));

                    if(pinIndex==null ||pinIndex.isEmpty()){
                        finishWithStatus(1, onReadDataListener, "密钥索引不存在");
                        return;
                    }
                    // Only the first decoded byte is used, so pinIndex 01 gives P2 0x01.
                    byte kindex=ByteUtils.hexString2ByteArray(pinIndex)[0];
                    Log.d(TAG, "外部认证索引号 index:"+kindex);

                    // The header is CLA 00, INS 28, P1 00, P2 key index and Lc 16, so with 16 data
                    // bytes sendApdu sees a 21-byte case-3 command.
                    byte[] sendbufhead = new byte[5];
                    sendbufhead[1] = (byte)0x28;
                    sendbufhead[3] = kindex;
                    sendbufhead[4] = (byte)0x10;

                    byte[] send = ByteUtils.subBytes(extAuthData, 0, 16);
                    szSendBuf = ByteUtils.merage(sendbufhead, send);

                    Log.d(TAG, "外部认证sendbuf："+ ByteUtils.byteArray2HexString(szSendBuf)+" index:"+kindex);
                    loopTry(onReadDataListener, szSendBuf, "外部认证失败");
                    if (finished) {
                        Log.d(TAG, "外部认证失败  退出当前应用");
                        return;
                    }
                    Log.d(TAG, "外部认证成功 recvBuf:"+recvBuf);
                    // The card must answer with at least 8 bytes, and the first 8 must equal the
                    // POS digits, which shows it holds the same key.
                    if (recvBuf == null || recvBuf.length < 8) {
                        finishWithStatus(1, onReadDataListener, "身份认证未通过");
                        return;
                    }
                    byte[] szTransData = ByteUtils.subBytes(recvBuf, 0, 8);
                    Log.d(TAG, "认证成功  szPosRand:"+ByteUtils.ascii2Str(szPosRand) +" recRam:"+ByteUtils.ascii2Str(szTransData));
                    if (!Arrays.equals(szPosRand, szTransData)) {
                        finishWithStatus(1, onReadDataListener, "身份认证未通过");
                        return;
                    }else{
                        Log.d(TAG, "外部认证成功");
                    }
                }

                Log.d(TAG, "开始读取记录文件");
                // Header INS B2, P1 01, P2 0C, Le FF forms a 5-byte case-2 command.
                szSendBuf = new byte[5];
                szSendBuf[1] = (byte)0xB2;
                szSendBuf[2] = 0x01;
                szSendBuf[3] = 0x0C;
                szSendBuf[4] = (byte)0xFF;
                byte[] szCmdAPDU = szSendBuf;
                byte[] szCmdOutData = new byte[512];
                loopTry(onReadDataListener, szCmdAPDU, "读取记录文件失败");
                if (finished) return;

                // Only the first recvLen bytes are parsed, as a TLV command stream executed
                // strictly in order.
                TlvList dataList = TlvList.parse(ByteUtils.subBytes(recvBuf, 0,recvLen));
                Log.d(TAG, "开始解析指令流 tlvlist:" + dataList);

                // rspList gathers results meant for the card (flag 0x00 or 0x02); outputDataList
                // gathers results meant for the caller (flag 0x01 or 0x02).
                TlvList rspList = new TlvList();
                TlvList outputDataList = new TlvList();
                // Records that a 9F01 was seen; if the stream ends without a 9F0D output, its AID
                // is reported as the result.
                boolean bSelect9f01 = false;

                for(int i =0; i< dataList.size(); i++){
                    TlvElement elem = dataList.get(i);
                    Log.d(TAG, "执行指令流getTag" + elem.getTag());
                    if (elem.getTag().toUpperCase().equals("9F01")) {
                        Log.d(TAG, "执行9f01");
                        byte[] value = elem.getValue();
                        // Value layout is a length byte n, n AID bytes, then one flag byte, so at
                        // least n+2 bytes are required. For example, 03 A1 B2 C3 31 gives AID
                        // A1B2C3 and flag 0x31, which sets bDataFalg.
                        if (value == null || value.length < 2 || value[0] < 0 || value.length < 2 + value[0]) {
                            finishWithStatus(1, onReadDataListener, "APDU指令交互错");
                            return;
                        }
                        szSelect9f01Aid = ByteUtils.subBytes(value,1,value[0]);
                        Log.d(TAG, "9F01 szSelect9f01Aid" + ByteUtils.byteArray2HexString(szSelect9f01Aid));
                        bDataFalg = (value[1 + value[0]] == 0x31);
                        // Starts a new response list and a fresh timer window for the commands
                        // that follow.
                        rspList = new TlvList();
                        bSelect9f01 = true;
                        BeginTimer();
                    } else if (elem.getTag().toUpperCase().equals("9F02")) {
                        Log.d(TAG, "执行9f02");
                        // Writes back all collected results: INS DC, P1 02, P2 0C, Lc set to the
                        // encoded length, then the TLV encoding of rspList.
                        byte[] szApdu = new byte[5];
                        szApdu[1] = (byte)0xDC;
                        szApdu[2] = 0x02;
                        szApdu[3] = 0x0c;
                        byte[] iccData = rspList.encode();
                        szApdu[4] = (byte) iccData.length;
                        loopTry(onReadDataListener, ByteUtils.merage(szApdu, iccData), "APDU 9f02指令交互错");
                        if (finished) {
                            return;
                        }
                    } else if (elem.getTag().toUpperCase().equals("9F03")) {
                        byte[] szCmdOutData1 = new byte[256];
                        boolean bDispFlag = false;
                        // The value is a flag byte followed by a complete APDU, which is forwarded
                        // unchanged through loopTry.
                        byte[] b = elem.getValue();
                        byte bRetFlag = b[0];
                        loopTry(onReadDataListener, ByteUtils.subBytes(b,1,b.length-1), "APDU 9F03指令交互错");
                        if (finished) {
                            return;
                        }
                        // The result is SW1, SW2, a length byte, then the response data; e.g. a
                        // 2-byte answer 01 02 with 9000 becomes 90 00 02 01 02.
                        szCmdOutData1[0] = apduCmd.getSwa();
                        szCmdOutData1[1] = apduCmd.getSwb();
                        szCmdOutData1[2] = recvLen.byteValue();
                        System.arraycopy(recvBuf, 0, szCmdOutData1, 3, recvLen);

                        byte[] szCmdOutData9f03 = ByteUtils.subBytes(szCmdOutData1, 0, 3 + recvLen);
                        if (bRetFlag == 0x00 || bRetFlag == 0x02) {
                            byte[] returnbyte= szCmdOutData9f03;
                            rspList.add(TlvElement.create("9F03", returnbyte));
                        }
                    } else if (elem.getTag().toUpperCase().equals("9F04")) {
                        Log.d(TAG, "执行9f04");
                        byte[] szCmdOutData1 = new byte[256];
                        boolean bDispFlag = false;
                        TlvElement tlv9f04 = elem;
                        byte bRetFlag = tlv9f04.getValue()[0];
                        byte[] iccData = null;
                        Log.d(TAG, "执行9f04 moduleNo："+ppModelId+" versionNo:"+ppFirewareVer);
                        // The model id must give at least 16 bytes and the firmware version at
                        // least 8. Shorter values make arraycopy throw, and the catch reports an
                        // APDU error. Longer values are cut to those sizes.
                        byte[] busnessNo = ppModelId.getBytes();
                        byte[] versionNo = ppFirewareVer.getBytes();

                        System.arraycopy(busnessNo, 0, szCmdOutData1, 0, 16);
                        System.arraycopy(versionNo, 0, szCmdOutData1, 16, 8);
                        iccData = ByteUtils.subBytes(szCmdOutData1, 0, 24);

                        if (bRetFlag == 0x00 || bRetFlag == 0x02) {
                            byte[] returnbyte = iccData;
                            rspList.add(TlvElement.create("9F04", returnbyte));
                        }
                        Log.d(TAG, "执行9f04 end");
                    } else if (elem.getTag().toUpperCase().equals("9F05")) {
                        // 9F05 has no action beyond logging.
                        Log.d(TAG, "执行9f05");
                    } else if (elem.getTag().toUpperCase().equals("9F06")) {
                        Log.d(TAG, "执行9f06");
                        // 9F06, 9F07, 9F09, 9F0B and 9F0C each add an empty value under their own
                        // tag when their flag is 0x00 or 0x02.
                        byte[] outdata9f06 = new byte[0];
                        byte flag = elem.getValue()[0];

                        if (flag == 0x00 || flag == 0x02) {
                            byte[] returnbyte= outdata9f06;
                            rspList.add(TlvElement.create("9F06", returnbyte));
                        }
                    }  else if (elem.getTag().toUpperCase().equals("9F07")) {
                        Log.d(TAG, "执行9f07");
                        byte[] outdata9f07 = new byte[0];
                        byte flag = elem.getValue()[0];

                        if (flag == 0x00 || flag == 0x02) {
                            byte[] returnbyte= outdata9f07;
                            rspList.add(TlvElement.create("9F07", returnbyte));
                        }
                    }  else if (elem.getTag().toUpperCase().equals("9F08")) {//时间
                        Log.d(TAG, "执行9f08");
                        byte[] resule = new byte[256];
                        byte bDispFlag = elem.getValue()[0];
                        // Local time as 14 ASCII digits in yyyyMMddHHmmss order.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                        Date curDate = new Date(System.currentTimeMillis());
                        String str = formatter.format(curDate);

                        System.arraycopy(str.getBytes(), 0, resule, 0, 14);
                        byte[] returnbyte = ByteUtils.subBytes(resule, 0, 14);
                        if (bDispFlag == 0x00 || bDispFlag == 0x02) {
                            rspList.add(TlvElement.create("9F08", returnbyte));
                        }
                    }  else if (elem.getTag().toUpperCase().equals("9F09")) {
                        Log.d(TAG, "执行9f09");
                        byte[] szCmdOutData9f09 = new byte[0];
                        byte bDispFlag = elem.getValue()[0];

                        if (bDispFlag == 0x00 || bDispFlag == 0x02) {
                            rspList.add(TlvElement.create("9F09", szCmdOutData9f09));
                        }
                    } else if (elem.getTag().toUpperCase().equals("9F0A")) {
                        Log.d(TAG, "执行9f0A");
                        byte[] resule = new byte[256];
                        byte flag = elem.getValue()[0];
                        Log.d(TAG, "Amount:"+sztransAmt);
                        // sztransAmt is hex text decoded to bytes, and the first 6 are used; e.g.
                        // 000000001000 becomes 00 00 00 00 10 00. Fewer than 6 decoded bytes make
                        // arraycopy throw.
                        System.arraycopy(ByteUtils.hexString2ByteArray(sztransAmt), 0, resule, 0, 6);
                        byte[] returnbyte = ByteUtils.subBytes(resule, 0, 6);
                        if (flag == 0x00 || flag == 0x02) {
                            rspList.add(TlvElement.create("9F0A", returnbyte));
                        }
                    }  else if (elem.getTag().toUpperCase().equals("9F0B")) {
                        Log.d(TAG, "执行9f0B");
                        byte[] resule = new byte[0];
                        byte flag = elem.getValue()[0];

                        if (flag == 0x00 || flag == 0x02) {
                            rspList.add(TlvElement.create("9F0B", resule));
                        }
                    }  else if (elem.getTag().toUpperCase().equals("9F0C")) {
                        Log.d(TAG, "执行9f0C");
                        byte[] resule = new byte[0];
                        byte flag = elem.getValue()[0];

                        if (flag == 0x00 || flag == 0x02) {
                            rspList.add(TlvElement.create("9F0C", resule));

                        }
                    }  else if (elem.getTag().toUpperCase().equals("9F0D")) {
                        // 可能需要多次重试
                        byte szCmdOutData9f0D[] = new byte[256];
                        byte flag = elem.getValue()[0];

                        // Reads the same record again with up to three attempts; transmitApdu is
                        // told not to finish on failure, so the retries can happen.
                        szSendBuf = new byte[5];
                        szSendBuf[1] = (byte)0xB2;
                        szSendBuf[2] = 0x01;
                        szSendBuf[3] = 0x0C;
                        szSendBuf[4] = (byte)0xFF;
                        szCmdAPDU = szSendBuf;

                        iTryTimes = 3;
                        do {
                            // Dropping the previous response means a failed attempt cannot leave
                            // stale data for the checks below.
                            if (recvBuf != null && recvBuf.length > 0) {
                                recvBuf = null;
                            }
                            ret = transmitApdu(onReadDataListener, szCmdAPDU, "APDU 9F0D指令交互错", false, true);
                            if (ret != 0) {
                                iTryTimes--;
                                if (iTryTimes != 0) {
                                    continue;
                                }
                                finishWithStatus(1, onReadDataListener,"APDU指令交互错");

                                if (recvBuf != null && recvBuf.length > 0) {
                                    Log.d(TAG, "9F0D数据获取失败  " + recvLen + " "
                                            + ByteUtils.byteArray2HexString(recvBuf));
                                }
                                return;
                            }

                            // Guards the copy into the 256-byte buffer against a missing response
                            // or an out-of-range length.
                            if (recvBuf == null || recvLen < 0 || recvLen > recvBuf.length
                                    || recvLen > szCmdOutData9f0D.length) {
                                finishWithStatus(1, onReadDataListener, "APDU指令交互错");
                                return;
                            }
                            System.arraycopy(recvBuf, 0, szCmdOutData9f0D, 0, recvLen);

                            byte[] szCmdOutData3 = ByteUtils.subBytes(szCmdOutData9f0D,0,recvLen);
                            TlvElement tlv9f0D = TlvElement.create("9F0D", szCmdOutData3);
                            // Flag 0x00 or 0x02 keeps the data for a later 9F02. Flag 0x01 or 0x02
                            // hands it to the caller and ends the session with status 0, so the
                            // rest of the stream is skipped.
                            if (flag == 0x00 || flag == 0x02) {
                                rspList.add(tlv9f0D);
                            }
                            if (flag == 0x01 || flag == 0x02) {
                                outputDataList.add(tlv9f0D);
                                nRespLen = szCmdOutData3.length;
                                szRespData = szCmdOutData3;

                                Log.d(TAG, "9F0D szCmdOutData:" + ByteUtils.byteArray2HexString(szCmdOutData3));
                                finishWithStatus(0, onReadDataListener, ByteUtils.byteArray2HexString(szCmdOutData3));
                                return;
                            }

                            // Reached only with flag 0x00; processing continues with the next
                            // command in the stream.
                            break;
                        } while (true);
                    }
                }

                // A stream without a 9F0D output succeeds only if it contained a 9F01, and reports
                // that AID as hex.
                if (bSelect9f01) {
                    finishWithStatus(0, onReadDataListener, ByteUtils.byteArray2HexString(szSelect9f01Aid));
                    return;
                }

                finishWithStatus(1, onReadDataListener,"APDU指令交互错");
                return;
            }
            // Reached when isDevFinish was already set before selection started.
            Log.d(TAG, "交易过程中是否用户关闭_手机222"+isDevFinish);
            finishWithStatus(1, onReadDataListener,"交易过程中用户关闭");
            return;
        } catch (Exception e) {
            // Any exception in the flow, including index errors from short tag values, reports an
            // APDU error; the listener is not called again if an outcome was already reported.
            e.printStackTrace();
            finishWithStatus(1, onReadDataListener, "APDU指令交互错");
            // The exception is rethrown into a local catch only to print it again; it does not
            // leave the method.
            try {
                throw e;
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }finally {
            try {
                // Powers the card off on every exit path; releaseCard does nothing if
                // finishWithStatus already released it.
                releaseCard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 从1970年1月1日,00:00:00到现在经过的毫秒数
    public long BeginTimer() {
        // Resets the shared start time that CheckTimer measures against.
        iBeginTimer = System.currentTimeMillis();
        return iBeginTimer;
    }

    // 计算从调用BeginTimer()之后经过的毫秒数
    public long EndTimer(long iStartTime) {
        return System.currentTimeMillis() - iStartTime;
    }

    // 检测是否超时
    public boolean CheckTimer(long iTimeout) {
        // True once at least iTimeout ms have passed since BeginTimer, e.g. 60000 ms with the
        // default timeout.
        if (iTimeout <= EndTimer(iBeginTimer)) {
            return true;
        }

        return false;
    }

    /**
     * Maps status words to 0 for 9000 or 9001 (success), to 2 for 6A86 (which selectAid retries),
     * and to 1 for everything else, including 0000.
     */
    public static int apudRetCheck(byte SW1, byte SW2, int puiRespLen) throws Exception {

        if (SW1 == 0x00 && SW2 == 0x00) {
            return 1;
        } else if (SW1 == 0x6a && SW2 == (byte)0x86) {
            return 2;
        } else if (SW1 == (byte)0x90 && SW2 == (byte)0x01) {
            return 0;
        } else if (SW1 == (byte) 0x90 && SW2 == (byte) 0x00) {
            return 0;
        } else {
            // A 6C answer carries the expected length in SW2; here it is only logged.
            if (SW1 == (byte)0x6c) {
                Log.d(TAG,"APDU返回 长度错误: " + SW2);
            } else {
                String szSW1SW2 = String.format("%02x%02x", SW1, SW2);
                Log.d(TAG, "APDU返回SW错误: " + szSW1SW2);
            }
        }
        return 1;
    }

    private void releaseCard() {
        try {
            // Nulling the handler makes the next readData acquire it again and makes repeat calls
            // harmless.
            if (cpuCardHandler != null) {
                cpuCardHandler.setPowerOff();
                cpuCardHandler = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按 CLA INS P1 P2 [Lc Data] [Le] 组装 APDU 并发送
     * @param sendbuf
     * @return
     */
    private int sendApdu(byte[] sendbuf) {
        int ret = -1;
        int len=sendbuf.length;
        Log.d(TAG, "apdu size is " + len);
        // A fresh APDUCmd for each exchange stops Lc, Le or data from a previous command from
        // leaking into this one.
        if(apduCmd != null){
            apduCmd = null;
        }
        if(apduCmd == null){
            apduCmd = new APDUCmd();
        }
        // Fewer than four header bytes return -1 with no exchange; apduCmd already exists, so
        // transmitApdu can still read its status words.
        if (len < 4) {
            return ret;
        }
        apduCmd.setCla(sendbuf[0]);
        Log.d(TAG, "apdu cla is " + (sendbuf[0]&0xff));
        apduCmd.setIns(sendbuf[1]);
        Log.d(TAG, "apdu ins is " + (sendbuf[1]&0xff));
        apduCmd.setP1(sendbuf[2]);
        Log.d(TAG, "apdu p1 is " + (sendbuf[2]&0xff));
        apduCmd.setP2(sendbuf[3]);
        Log.d(TAG, "apdu p2 is " + (sendbuf[3]&0xff));
        // Exactly five bytes is case 2, where the fifth byte is Le.
        if (len == 5) {
            byte le = sendbuf[4];
            apduCmd.setLe(le);
            Log.d(TAG, "apdu le is " + (le&0xff));
        } else {
            // Otherwise the fifth byte is Lc (0 to 255), and the total length must be 5+Lc (case
            // 3) or 5+Lc+1 (case 4 with a trailing Le). For example, a SELECT of an 8-byte AID is
            // 13 bytes. Any other length returns -1.
            int lc = sendbuf[4] & 0xff;
            apduCmd.setLc(lc);
            Log.d(TAG, "apdu lc is " + (lc&0xff));
            // Data always travels in a 256-byte buffer, with Lc telling how many bytes count.
            byte[] dataIn = new byte[256];
            if (len == 5 + lc) {
                Log.d(TAG, "sendbuf length:" + sendbuf.length);
                System.arraycopy(sendbuf, 5, dataIn, 0, lc);
                apduCmd.setDataIn(dataIn);
                Log.d(TAG, "dataIn:" + ByteUtils.byteArray2HexString(dataIn));
            } else if (len == 5 + lc + 1) {
                System.arraycopy(sendbuf, 5, dataIn, 0, lc);
                apduCmd.setDataIn(dataIn);
                Log.d(TAG, "dataIn:" + ByteUtils.byteArray2HexString(dataIn));
                byte le = sendbuf[5 + lc];
                apduCmd.setLe(le);
                Log.d(TAG, "apdu le is " + (le&0xff));
            } else {
                return ret;
            }
        }

        try {
            // A RemoteException leaves ret at -1.
            ret = cpuCardHandler.exchangeAPDUCmd(apduCmd);
            Log.d(TAG, "apdu exchangeAPDUCmd  ret:"+ret);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Releases the card on every call but notifies the listener only the first time in each
     * readData; it returns dwRet so callers can return it directly.
     */
    private int finishWithStatus(int dwRet, OnReadDataListener onReadDataListener, String msg) {
        releaseCard();
        if (!finished) {
            onReadDataListener.onStatus(dwRet, msg);
            finished = true;
        }
        return dwRet;
    }

    /**
     * Sends one APDU and copies the response into recvBuf and recvLen, then returns the
     * apudRetCheck result. An exception or a bad response length reports msg and returns 1. With
     * tag and szBus both false, a nonzero send result also finishes.
     */
    private int transmitApdu(OnReadDataListener onReadDataListener,byte[] aid,String msg,boolean tag,boolean szBus){
        int ret = -1;
        try {
            ret = sendApdu(aid);
            // 9001 counts as success whatever the exchange call returned.
            if (apduCmd.getSwa() == (byte) 0x90 && apduCmd.getSwb() == (byte) 0x01) {
                ret = 0;
            }
            if (!tag) {
                if (!szBus) {
                    if(ret!=0){
                        return finishWithStatus(1, onReadDataListener, msg);}
                }
            }
            if(recvLen.intValue()==0){
                recvLen=0;
            }
            // The response is copied even for failing status words, so callers see whatever the
            // card returned.
            recvLen = apduCmd.getDataOutLen();
            byte[] dataOut = apduCmd.getDataOut();
            // A missing output buffer or an out-of-range length ends the session instead of
            // copying.
            if (dataOut == null || recvLen < 0 || recvLen > dataOut.length) {
                return finishWithStatus(1, onReadDataListener, msg);
            }
            Log.d(TAG,"puiRecLen:"+recvLen+" cmd data:"+ByteUtils.byteArray2HexString(apduCmd.getDataOut())+" ret:"+ret);
            recvBuf = new byte[recvLen.intValue()];
            System.arraycopy(apduCmd.getDataOut(), 0, recvBuf, 0, recvLen);
            Log.d(TAG,"recvBuf:"+ByteUtils.byteArray2HexString(recvBuf)+" SW1:"+apduCmd.getSwa() +" sw2:"+apduCmd.getSwb());
            int checkRet = apudRetCheck(apduCmd.getSwa(), apduCmd.getSwb(), recvLen.intValue());
            Log.d(TAG,"apudRetCheck ret:"+checkRet);
            if(checkRet!=0){
                Log.d(TAG,msg+": "+checkRet+" "+recvLen + " "+ByteUtils.hex2Str(recvBuf));
            }
        return checkRet;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, msg +"\n"+e);

            // Returns 1 after reporting, so loopTry still counts it as a failed attempt.
            return finishWithStatus(1, onReadDataListener, msg);

        }

    }
    /**
     * Sends an APDU up to three times until transmitApdu returns 0, and reports msg after the
     * third failure. It returns nothing, so callers must check finished afterwards; on success the
     * response is in recvBuf.
     */
    private void loopTry(OnReadDataListener onReadDataListener,byte[] aid,String msg){
        byte[] szSendBuf = aid;
        int iTryTimes = 3;
        int ret = -1;
        Log.d(TAG, "loopTry sendbuf "+ByteUtils.byteArray2HexString(szSendBuf));
        do {
            Log.d(TAG, "loopTry sendbuf "+ByteUtils.byteArray2HexString(szSendBuf)+" iTryTimes:"+iTryTimes);
            ret = transmitApdu(onReadDataListener,szSendBuf, msg, false, true);
            if (ret != 0) {
                iTryTimes--;
                if (iTryTimes != 0) {
                    continue;
                }
                finishWithStatus(1, onReadDataListener, msg);
                return;
            }

            break;
        } while (true);


    }
    /**
     * 解析 TAG 61(AID) 与 TAG 91(密钥) 列表
     * @param sztag
     */
    private void parseAidList(String sztag) {
        // sztag is a hex TLV string. Only top-level 61 and 91 tags are kept, in their original
        // order, and both lists are cleared first so entries do not build up across calls.
        TlvList dataList = TlvList.parse(sztag);
        aidList.clear();
        pinKeyList.clear();
        int listCount=0;
        int pinCount=0;
        for(int i =0; i< dataList.size(); i++){
            TlvElement elem = dataList.get(i);
            if("61".equals(elem.getTag())){
                Log.d(TAG, "paresAID 61 value:"+elem.getValueHex());
                aidList.add(listCount,elem.getValueHex().toUpperCase());
                listCount++;
            }
            if("91".equals(elem.getTag())){
                Log.d(TAG, "paresAID 91 value length:"+elem.getValueHex().length());
                pinKeyList.add(pinCount,elem.getValueHex().toUpperCase());
                pinCount++;
            }
        }
    }
    // 发送 SELECT 指令，返回 2 时在超时前一直重试
    private int selectAid(byte[] tag,final OnReadDataListener onReadDataListener) {
        // SELECT by name: CLA 00, INS A4, P1 04, P2 00, Lc set to the AID length, followed by the
        // AID bytes.
        byte[] sendBuf= new byte[5];
        sendBuf[1] = (byte)0xA4;
        sendBuf[2] = 0x04;
        sendBuf[sendBuf.length-1] = (byte)tag.length;
        sendBuf=ByteUtils.merage(sendBuf,tag);
        do {
            // tag true keeps transmitApdu from finishing on failure, so readData can try the next
            // AID.
            int ret = transmitApdu(onReadDataListener, sendBuf, "APDU指令交互错", true, false);
            if (ret != 2) {
                return ret;
            }
        } while (!CheckTimer(iTimeOut) && !isDevFinish);
        Log.d(TAG,"交易过程中是否用户关闭_手机333"+isDevFinish);
        // A timeout or abort reports failure and returns 1.
        return finishWithStatus(1, onReadDataListener, "选择应用失败");
    }

    /**
     * 解析手机端返回的随机数与密钥索引，并查找对应的密钥数据
     */
    private void parsePinData(OnReadDataListener onReadDataListener) {
        String desMode=null;
        // The SELECT response is read as text, e.g. 12345678_01 or 12345678_X_01.
        String tmp= ByteUtils.ascii2Str(recvBuf);
        Log.d(TAG, "手机端随机数 tmp:"+tmp);
        String data=tmp.substring(0, tmp.length());
        // Without an underscore nothing is set, and readData then fails because recvFAK is null.
        if(data.toLowerCase().contains("_")){
            String[] datas = data.split("_");
            Log.d(TAG, "手机端手机端随机数 data:"+datas.length);
            // Java's split drops trailing empty parts, so a response like abc_ yields one part and
            // fails here.
            if(datas.length<2){
                finishWithStatus(1, onReadDataListener,"密钥索引不存在");
                return;
            }
            // Three or more parts are read as random, mode and key index, and any beyond the third
            // are ignored; two parts are read as random and key index.
            if(datas.length>2){
                recvFAK=datas[0];
                desMode=datas[1];
                pinIndex=datas[2];
                Log.d(TAG, "手机端手机端随机数 tlpRandData:"+datas[0]+" desMode:"+datas[1] +" pinIndex:"+datas[2]);
            }else{
                recvFAK=datas[0];
                pinIndex=datas[1];
                Log.d(TAG, "手机端手机端随机数 tlpRandData:"+datas[0] +" pinIndex:"+datas[1]);
            }
            Log.d(TAG, "手机端随机数 tlpPinData:"+recvFAK+" pinIndex:"+pinIndex+" desMode:"+desMode);

            //比较私钥index 是否一致
            String nameuString=null;
            // When the selected application carries its own 91 entry, only that entry is searched:
            // its 8f must equal pinIndex ignoring case, and its 90 value becomes the key.
            if(-1 != selectAIDIndex){
                nameuString = (String) aidList.get(selectAIDIndex);
                Log.d(TAG, "手机端随机数 selectAid:"+nameuString);
                TlvList aidlist = TlvList.parse(nameuString);
                if(aidlist!=null){
                    TlvElement elm = aidlist.find("91");
                    if (elm!= null) {
                        Log.d(TAG, "手机端私钥 data91 length:"+elm.getValueHex().length());
                        TlvList prilist = TlvList.parse(elm.getValueHex());
                        TlvElement privateKeyIndex = prilist.find("8f");//密钥索引
                        Log.d(TAG, "手机端私钥 8f:"+ByteUtils.ascii2Str(privateKeyIndex.getValue()));
                        if(!pinIndex.toUpperCase().equals(ByteUtils.ascii2Str(privateKeyIndex.getValue()).toUpperCase())){
                            finishWithStatus(1, onReadDataListener,"请更新应用密钥");
                        }else{
                            posPinData=prilist.find("90").getValue();
                        }
                        Log.d(TAG, "posPinData length："+(posPinData != null ? posPinData.length : 0));
                        // Returns after checking the selected application's key, whether or not it
                        // matched.
                        return;
                    }
                }
            }
            //选择的应用未发现私钥  对TLV 进行循环查找一遍
            boolean ret=false;
            // Otherwise the top-level 91 entries are searched in order, and the first whose 8f
            // matches pinIndex supplies the key.
            Log.d(TAG, "没有对应私钥，公玥寻找");
            for(int i=0;i<pinKeyList.size();i++){

                TlvList pinlist = TlvList.parse((String) pinKeyList.get(i));
                TlvElement pinIndex8F = pinlist.find("8f");
                Log.d(TAG, "privatePinIndex："+ByteUtils.ascii2Str(pinIndex8F.getValue()));
                if(pinIndex.toUpperCase().equals(ByteUtils.ascii2Str(pinIndex8F.getValue()).toUpperCase())){
                    posPinData=pinlist.find("90").getValue();
                    ret=true;
                    break;
                }

            }
            Log.d(TAG, "posPinData length："+(posPinData != null ? posPinData.length : 0));
            // No match reports failure, which readData notices through the finished flag.
            if(!ret){
                finishWithStatus(1, onReadDataListener,"请更新应用密钥");
            }
        }
    }
}
