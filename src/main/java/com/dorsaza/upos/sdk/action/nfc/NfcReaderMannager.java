/*
 * Runs one contactless card session over the device service's CPU card reader. It selects an
 * application from a TLV list of AIDs, then may run a random-number check against the card using a
 * 3DES key taken from that list. After that it reads a record of TLV commands from the card and
 * carries them out in order. readData drives the whole flow; the exchange helpers leave each reply
 * in recvBuf, puiRecLen and cmd, which the caller reads right after the call. notify passes only
 * the first result of a run to the listener and powers the reader off, and notifyFlag tells
 * callers that a nested step has already reported and that they must return.
 */
package com.dorsaza.upos.sdk.action.nfc;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.sdk.utils.common.DESUtils;
import com.dorsaza.upos.uapi.card.cpu.APDUCmd;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class NfcReaderMannager  implements SDKInterface {
	private static final String TAG = "NfcReaderMannager";
	private DeviceServiceEngine engine;
	private CPUCardHandler manager;
	/**
	 * Start time in milliseconds set by BeginTimer; CheckTimer measures elapsed time from it, and
	 * each 9F01 command restarts it.
	 */
	private long TimserBegin;
	/**
	 * Filled only by the 9F0D push case, which also sends the same bytes to the listener as hex.
	 */
	public byte [] szRespData ;
	public  int nRespLen;
	/**
	 * Public stop signal: readData clears it before selecting, and the initial check and
	 * selectAid's retry loop end the run once it is true.
	 */
	public  boolean isDevFinish = false;
	/**
	 * Limit in milliseconds that selectAid's retry loop may run, counted from the last BeginTimer.
	 */
	private long lTimeOut = 60000;
	private APDUCmd cmd; //APDU指令
	/**
	 * Once true, notify stops calling the listener; steps check it after nested calls to know the
	 * run is already over.
	 */
	private boolean notifyFlag = false; //是否回调用户
	/**
	 * Holds exactly the data part of the last reply copied by the listener-aware exchangeAPDU;
	 * selectKey and the record steps read it.
	 */
	private byte[] recvBuf = null; //APDU返回数据
	private Integer puiRecLen = 0;//APDU返回数据长度
	/**
	 * Stays -1 when no list entry's 4F matches, and selectKey then skips the per-application key
	 * lookup.
	 */
	private int selectAIDIndex = -1;//选中的AID 为了读取9F01的时候使用
	private byte[] posPinData =null;//选中AID 外部认证密钥
	private String tlpRandData = null;//手机端随机数
	private String pinIndex = null;//手机端发送的密钥索引
    private ArrayList<String> list = new ArrayList<String>();//存放qpboc 61标签内容
    private ArrayList<String> pubKeyList = new ArrayList<String>();//存放qpboc 91标签内容
    public byte[] getRespData(){
    	return szRespData;
    }
    /* NFC非接，主流程
     * listner ：结果回调
     * Amount ：交易金额
     * AIDlist ：AID列表原文
     * aid9F01 ：锁定的AID
     * moduleNo ：9F04安全模块号
     * versionNo ：9F04版本号
     */
	public void readData(OnReadDataListener listner,String Amount,String AIDlist,String aid9F01,String moduleNo,String versionNo) {
		// Cleared so that a report from an earlier run does not silence this one.
		notifyFlag = false;
		if (engine == null) {
			engine = MainAction.getAction().getService();
		}
		if (manager == null) {			
			try {
				// The handle is fetched for reader number 7 only when it is null, which is the
				// case after closeDevice; a RemoteException is reported and ends the run.
				manager = engine.getCPUCardHandler(engine.getIccCardReader(7));
			} catch (RemoteException e) {
				e.printStackTrace();
				notify(1, listner, "应用未初始化");
				return;
			}			
		}
				
		if(AIDlist != null && AIDlist.length() > 0){
			//解析AID
			paresAID(AIDlist);
        	int flag = -1 ;
        	notifyFlag = false;
        	// Starts true, so external authentication runs after any successful select; 9F01
        	// commands reassign it later.
        	boolean bExtAuthFlag = true;
        	byte []	szPosRand = new byte[8];	 //外部认证随机数    	
        	byte []	szRand = new byte[16]; //外部认证原始随机数
        	isDevFinish = false;
        	byte[] szSelect9f01Aid = null;
        	try {     		
        		BeginTimer();
    			// The timer was just restarted and isDevFinish just cleared, so this passes unless
    			// the limit has already elapsed; the closing report after the block runs only when
    			// it fails.
    			if((!CheckTimer(lTimeOut))&& !isDevFinish){
    			
	    			// Locked mode: only the given AID is sent; the loop just finds its list index
	    			// for the key lookup, and the select still runs when nothing matches.
	    			if(aid9F01 != null && !aid9F01.isEmpty()){//应用锁定状态
	    				szSelect9f01Aid = ByteUtils.hexString2ByteArray(aid9F01);
	    				selectAIDIndex = -1;
						for(int i=0;i<list.size();i++){
				       	 	Log.d(TAG, "开始选择AID");
				       		TLVDataList dataList = TLVDataList.fromBinary(list.get(i));
				       	 	Log.d(TAG, "开始选择AID list:"+list.get(i)+" dataList:"+dataList);
				       		TLVData data = dataList.getTLV("4f");
				       	 	Log.d(TAG, "开始选择AID 4F:"+data);
				       		if(data != null){
				       			byte[] szHceAid = data.getBytesValue();
				       			//判断值是否相等
				       			if(Arrays.equals(szHceAid,szSelect9f01Aid)){
				       				selectAIDIndex = i;
				       				break;
				       			}
				       			else{
				       				 Log.d(TAG, "开始选择AID 4F:"+data.getValue());
				       			}
				       		}
				        }
						Log.d(TAG, "szSelect9f01Aid"+ByteUtils.byteArray2HexString(szSelect9f01Aid)+" selectAIDIndex:"+selectAIDIndex);
						
			       		flag = selectAid(szSelect9f01Aid,listner);
				       	Log.d(TAG, "开始选择AID szSelect9f01Aid flag:"+flag);
	    			}
	    			else{//未锁定
		    			// Unlocked mode tries each entry's 4F in list order and stops at the first
		    			// select that returns 0; entries without 4F are skipped.
		    			for(int i=0;i<list.size();i++){
				       	 	Log.d(TAG, "开始选择AID");
				       		TLVDataList dataList = TLVDataList.fromBinary(list.get(i));
				       	 	Log.d(TAG, "开始选择AID list:"+list.get(i)+" dataList:"+dataList);
				       		TLVData data = dataList.getTLV("4f");
				       	 	Log.d(TAG, "开始选择AID 4F:"+data);
				       		if(data != null){
				       			byte[] szHceAid = data.getBytesValue();
				       			 Log.d(TAG, "开始选择AID 4F:"+data.getValue());
				       			flag = selectAid(szHceAid,listner);
				       		}
					        if(flag == 0){//支持选择的应用
				       			selectAIDIndex = i;
				       			break;
				       		}
		    			}
	    			}

					if(flag == 0){//选择成功
						Log.d(TAG, "选择AID成功 "+"bExtAuthFlag:"+bExtAuthFlag);
						if(bExtAuthFlag){
							tlpRandData = null;
							pinIndex = null;
							posPinData = null;
							// The SELECT reply carries the phone's random value and key index as
							// ASCII; selectKey fills tlpRandData, pinIndex and posPinData, or
							// reports an error.
							if(recvBuf != null && recvBuf.length > 0){
								//获取值
								selectKey(listner);									
								if(notifyFlag == true)
									return ;
							}
							//计算随机数
							StringBuilder str = new StringBuilder();//定义变长字符串
							Random random = new SecureRandom();
							//随机生成8个数字
							for(int i = 0; i < 8; i++){
							    // Eight random decimal digits kept as ASCII bytes, e.g. "40718263"
							    // gives 0x34 0x30 0x37...; the card must echo these same bytes.
							    str.append(random.nextInt(10));
							}
							Log.d(TAG, "获取POS端随机数成功  szPosRand:" + str.toString());
							//赋值
							System.arraycopy(str.toString().getBytes(), 0, szPosRand, 0, 8);	
							//开始外部认证
							Log.d(TAG, "开始外部认证");
							//组合随机数
							if(tlpRandData == null){
								notify(1, listner, "身份认证未通过");
								return;
							}
							// Phone random text followed by the POS digits, e.g. "12345678" +
							// "40718263" gives a 16-byte block.
							szRand = ByteUtils.merage(tlpRandData.getBytes(), str.toString().getBytes());
							Log.d(TAG, "开始外部认证 随机数 " + ByteUtils.ascii2Str(szRand)+" posPinData:"+posPinData);
							byte[] extAuthData = DESUtils.desEdeEncrypt(szRand, posPinData);//组合后进行加密
							Log.d(TAG, "加密后数据 extAuthData：" + ByteUtils.byteArray2HexString(extAuthData));
					        //外部认证密钥索引
							byte index = 0;
							if(pinIndex == null || pinIndex.isEmpty()){
								notify(1, listner, "密钥索引不存在");
								return;
							}
							else{
								// The key index is the first byte of its hex text, e.g. "02"
								// becomes P2 0x02.
								index = (byte)ByteUtils.hexString2ByteArray(pinIndex)[0];
							}
					        Log.d(TAG, "外部认证索引号 index:" + index);
							// Command 00 28 00 with the key index as P2 and Lc 0x10; with 16 data
							// bytes it is 21 bytes long, equal to 5 + Lc, so exchangeAPDU sends it
							// without Le.
							byte[] sendbuf = new byte[] {0x00,(byte)0x28,0x00,index,0x10};			 							
							sendbuf = ByteUtils.merage(sendbuf,ByteUtils.subBytes(extAuthData,0, 16));
							Log.d(TAG, "外部认证sendbuf：" + ByteUtils.byteArray2HexString(sendbuf)+" index:"+index);
							//外部验证
							loopTry(listner, sendbuf, "外部认证失败");
							if(notifyFlag == true){//外部认证交互过程中出错，退出应用
				      			Log.d(TAG,"外部认证失败  退出当前应用");
				      			return ;
					        }				
							//1.判断返回值与发送值是否一致	
				   			Log.d(TAG,"外部认证成功 recvBuf:"+ recvBuf);
							byte[] recRam = ByteUtils.subBytes(recvBuf,0,8);
							 Log.d(TAG, "认证成功  szPosRand:" + ByteUtils.ascii2Str(szPosRand)+" recRam:"+ByteUtils.ascii2Str(recRam));
							// Authentication passes only if the card's first 8 reply bytes equal
							// the POS digits.
							if(!Arrays.equals(szPosRand, recRam)){		 							
								notify(1, listner, "身份认证未通过");
								return ;				
							}
							Log.d(TAG,"外部认证成功" );
						}
											
						//记录信息
						Log.d(TAG,"开始读取记录文件" );
						// READ RECORD of record 1; P2 0x0C is (SFI 1 << 3) | 4. The 5-byte form
						// makes 0xFF the Le.
						byte[] sendbuf = new byte[] {0x00,(byte)0xB2,0x01,0x0C,(byte)0xFF};
						byte[] recvRead = new byte[512];
						loopTry(listner, sendbuf, "读取记录文件失败");
					  	if(notifyFlag == true){//读取记录文件交互过程中出错，退出应用
			      			return ;
				        }
						// Only the first puiRecLen reply bytes are parsed; each tag in them is one
						// command.
						recvRead = ByteUtils.subBytes(recvBuf,0,puiRecLen);	
						//解析PBOC的tag
						TLVDataList tlvlist = TLVDataList.fromBinary(recvRead);
						Log.d(TAG,"开始解析指令流 tlvlist:"+tlvlist);
						TLVDataList tlvListWrite = new TLVDataList();//存放需要上传的PBOC指令流
						TLVDataList tlvListPost = new TLVDataList();//存放推送的PBOC指令流
						
						//1.解析指令流获取得标签替换模板 存放起来写或者推送
						boolean isContinue = false;
						// Tags run in order; items for writing collect in tlvListWrite until a
						// 9F02 writes them.
						for(int iCmd=0;iCmd < tlvlist.size();iCmd++){
							TLVData tlvcmd = tlvlist.getTLV(iCmd);
							Log.d(TAG,"执行指令流getTag" +  tlvcmd.getTag());
							if(tlvcmd.getTag().toUpperCase().equals("9F01")){
				   				Log.d(TAG,"执行9f01");
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								// A 9F01 value is a length byte n, n AID bytes, then one flag
								// byte; e.g. 07, seven AID bytes, 31 gives flag 0x31.
								szSelect9f01Aid = ByteUtils.subBytes(tlvCmdValu,1,tlvCmdValu[0]);
				   				Log.d(TAG,"9F01 szSelect9f01Aid" + ByteUtils.byteArray2HexString(szSelect9f01Aid));
								if (tlvCmdValu[1 + tlvCmdValu[0] ] == 0x31)
								{
									bExtAuthFlag = true;
								}
								else
									bExtAuthFlag = false;
								// Dropping earlier items means the next 9F02 writes only what was
								// gathered after this 9F01.
								tlvListWrite = new TLVDataList();//清空之前的TLVLIST
								isContinue = true;
								BeginTimer();
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F02")){
				   				Log.d(TAG,"执行9f02");
								// UPDATE RECORD of record 2 in SFI 1, with Lc set to the
								// serialized list's length; e.g. 30 bytes of TLV give Lc 0x1E, so
								// the list must stay under 256 bytes.
								sendbuf = new byte[] {0x00,(byte)0xDC,0x02,0x0C,0x00};
								byte[] szWriteBuf = tlvListWrite.toBinary();
								sendbuf[sendbuf.length-1] = (byte)szWriteBuf.length;
								sendbuf = ByteUtils.merage(sendbuf,szWriteBuf);
								loopTry(listner, sendbuf, "APDU 9f02指令交互错");
								if(notifyFlag == true){//指令交互过程中出错，退出应用
					      			return ;
						        }
							}								
							else if(tlvcmd.getTag().toUpperCase().equals("9F03"))
							{
								int nCmdOutData = 0;
								byte[] szCmdOutData = new byte[256];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								// The first value byte is the swap flag: 0x00 or 0x02 queues the
								// output for writing, and for 9F0D 0x01 or 0x02 pushes it.
								byte   ucDataSwapFlag = tlvCmdValu[0];
								// The rest of the value is a raw APDU sent as is.
								sendbuf = ByteUtils.subBytes(tlvCmdValu,1,tlvCmdValu.length -1);
								loopTry(listner, sendbuf, "APDU 9F03指令交互错");
								if(notifyFlag == true){//指令交互过程中出错，退出应用
					      			return ;
						        }
									//TLV返回值
									szCmdOutData[0] = cmd.getSwa();
									szCmdOutData[1] = cmd.getSwb();
									nCmdOutData += 2;
								    szCmdOutData[nCmdOutData] =  puiRecLen.byteValue();
								    nCmdOutData += 1;
									System.arraycopy(recvBuf, 0, szCmdOutData, nCmdOutData, puiRecLen.intValue());
									nCmdOutData += puiRecLen.intValue();
									szCmdOutData = ByteUtils.subBytes(szCmdOutData,0, nCmdOutData);

						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F03", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}									
							else if(tlvcmd.getTag().toUpperCase().equals("9F04"))
							{
				   				Log.d(TAG,"执行9f04");
								int nCmdOutData = 0;
								byte[] szCmdOutData = new byte[256];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
								Log.d(TAG,"执行9f04 moduleNo："+moduleNo + " versionNo:"+versionNo  );
								byte[] szSecNo;
								byte[] szVer;
								szSecNo = moduleNo.getBytes();
								szVer = versionNo.getBytes();
								// moduleNo must encode to at least 16 bytes and versionNo to at
								// least 8, or arraycopy throws and the outer catch reports an
								// error; the result is 24 bytes.
								System.arraycopy(szSecNo, 0, szCmdOutData, 0, 16);
								nCmdOutData += 16;
								System.arraycopy(szVer, 0, szCmdOutData, nCmdOutData, 8);
								nCmdOutData += 8;
								szCmdOutData = ByteUtils.subBytes(szCmdOutData,0, nCmdOutData);


						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F04", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
				   				Log.d(TAG,"执行9f04 end");
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F05"))
							{
								// 9F05 is only logged and adds nothing.
								Log.d(TAG,"执行9f05");
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F06"))
							{
								
								Log.d(TAG,"执行9f06");
								//确认程序名称 NA
								byte[] szCmdOutData = new byte[0];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
	
						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F06", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F07"))
							{								
								Log.d(TAG,"执行9f07");
								//获取支付应用版本号 NA
								byte[] szCmdOutData = new byte[0];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
	
						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F07", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F08"))
							{
								Log.d(TAG,"执行9f08");
								//获取锁定核心日期时间YYYYMMDDHHMMSS
								int nCmdOutData = 0;
								byte[] szCmdOutData = new byte[256];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
								SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
								// 14 ASCII digits of local time, e.g. "20240131093000" in
								// yyyyMMddHHmmss form.
								String date = sDateFormat.format(new Date());
								byte[] szDate = date.getBytes();
								System.arraycopy(szDate, 0, szCmdOutData, 0, 14);
								nCmdOutData += 14;
								szCmdOutData = ByteUtils.subBytes(szCmdOutData,0, nCmdOutData);

						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F08", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F09"))
							{								
								Log.d(TAG,"执行9f09");
								byte[] szCmdOutData = new byte[0];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
	
						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F09", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F0A"))
							{
							
								Log.d(TAG,"执行9f0A");
								int nCmdOutData = 0;
								byte[] szCmdOutData = new byte[256];//指令返回值
								byte[] szAmount;
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
								Log.d(TAG,"Amount:"+Amount);
								szAmount = ByteUtils.hexString2ByteArray(Amount);
								// Amount must hold at least 12 hex digits; e.g. "000000001000"
								// gives 00 00 00 00 10 00.
								System.arraycopy(szAmount, 0, szCmdOutData, 0, 6);
								nCmdOutData += 6;
								szCmdOutData = ByteUtils.subBytes(szCmdOutData,0, nCmdOutData);

						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F0A", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F0B"))
							{
								Log.d(TAG,"执行9f0B");
								byte[] szCmdOutData = new byte[0];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
	
						        if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
						        {
						        	TLVData newdata = TLVData.fromData("9F0B", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F0C"))
							{
								Log.d(TAG,"执行9f0C");
								byte[] szCmdOutData = new byte[0];
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte   ucDataSwapFlag = tlvCmdValu[0];
								if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
								{
						        	TLVData newdata = TLVData.fromData("9F0C", szCmdOutData);
									tlvListWrite.addTLV(newdata);
						        }
							}
							else if(tlvcmd.getTag().toUpperCase().equals("9F0D"))
							{
								int nCmdOutData = 0;
								// Record 1 is read again through exchangeAPDU directly rather than
								// loopTry, so this step handles its own three attempts and failure
								// report.
								int iTryTimes = 3;
								byte[] szCmdOutData = new byte[256];//指令返回值
								byte[] tlvCmdValu = tlvcmd.getBytesValue();
								byte ucDataSwapFlag = tlvCmdValu[0];
								TLVData newdata = null;
								sendbuf = new byte[] {0x00,(byte)0xB2,0x01,0x0C,(byte)0xFF};
								while(iTryTimes > 0){
									if(recvBuf != null && recvBuf.length>0){
										recvBuf = null;
									}
									flag = exchangeAPDU(listner, sendbuf, "APDU 9F0D指令交互错",false,true);
									if(flag == 0){
										System.arraycopy(recvBuf, 0, szCmdOutData,0, puiRecLen);
										nCmdOutData = puiRecLen;
										szCmdOutData = ByteUtils.subBytes(szCmdOutData,0, nCmdOutData);
										newdata = TLVData.fromData("9F0D", szCmdOutData);
										if(ucDataSwapFlag == 0x00 || ucDataSwapFlag == 0x02)//需要写入
										{
											tlvListWrite.addTLV(newdata);
								        }
										// A push flag ends the run at once with the record as hex;
										// later tags are not processed.
										if(ucDataSwapFlag == 0x01 || ucDataSwapFlag == 0x02){									
											tlvListPost.addTLV(newdata);//推送服务器一条记录，里面有多条交易明细
											//上传记录
											szRespData = szCmdOutData;
											nRespLen = szRespData.length;
							    			Log.d(TAG,"9F0D szCmdOutData:" +ByteUtils.byteArray2HexString(szCmdOutData));
							    			notify(0, listner, ByteUtils.byteArray2HexString(szCmdOutData));
							    			return;
								        }
										// With flag 0x00 the record is only queued and the command
										// loop goes on.
										break;
									}
									else if(iTryTimes == 1){
										notify(1, listner, "APDU指令交互错");
										if(recvBuf == null || recvBuf.length <= 0){
											return;
										}										
										Log.d(TAG, "9F0D数据获取失败  "+puiRecLen +" "+ByteUtils.byteArray2HexString(recvBuf));
										return;
									}
									--iTryTimes;
								}		
							}
													
						}
						//1.判断写或者推送写完后  没有发现9F01回调异常
						if(isContinue){
			    			// Success reports the AID from the last 9F01 as hex; a stream with no
			    			// 9F01 is treated as an error.
			    			notify(0, listner, ByteUtils.byteArray2HexString(szSelect9f01Aid));
							return;
						}
						else{
				      		notify(1, listner, "APDU指令交互错");
				      		return;
						}
					}
					else{
						notify(1, listner, "选择应用失败");
						return;
					}
    			}
   				Log.d(TAG,"交易过程中是否用户关闭_手机222" +isDevFinish);
    			notify(1, listner, "交易过程中用户关闭");
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		// notify reports only if nothing was reported yet; the rethrown exception is
	    		// caught at once and only printed, so this block does not throw out of readData.
	    		notify(1, listner, "APDU指令交互错");
	    		try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
	    	} finally {
	    		try {
	    			// Runs on success too, so the reader is powered off and the handle is dropped
	    			// after each session.
	    			closeDevice();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
		else{
			// Reported at once; notify still powers the reader off.
			notify(1, listner, "AID列表为空");
		}	
	}
		public long BeginTimer()  { TimserBegin = System.currentTimeMillis(); return TimserBegin;}
		public long EndTimer( long begin)  {  long End = System.currentTimeMillis();  return End - begin;}
		/**
		 * True once elapsed time reaches nLimit; e.g. start 1000, now 61000, limit 60000 gives
		 * true.
		 */
		public boolean  CheckTimer( long nLimit ) { if( nLimit <= EndTimer( TimserBegin )){return true;}else{return false;}}
	
	    /**
	      * apdu 返回检查
	     * @param sw1 sw1
	     * @param sw2 sw2
	     * @param nRecvLen 返回的数据长度
	     * @return 结果
	     * @exception Exception 错误信息
	     */
	    public static int apudRetCheck(byte sw1, byte sw2, int nRecvLen) throws Exception
	    {
	        // Maps status words: 9000 or 9001 to 0, 6A86 to 2 (selectAid retries on it), and
	        // everything else, including 0000 and 6Cxx, to 1; nRecvLen does not affect the result.
	        int nRet = 0;
	        if (sw1 == 0x00 && sw2 == 0x00)
	        {
	                nRet = 1;
	        } else if (sw1 == 0x6A && sw2 == (byte) 0x86) { // 需要重试
	                nRet = 2;
	        }else if (sw1 == (byte) 0x90 && (sw2 == 0x01 || sw2 == 0x00)) // 正确
	        {
	                nRet = 0;
	        }else if (sw1 == 0x6c) // 长度错误
	        {
	                nRet = 1;
	                Log.d(TAG, "APDU返回 长度错误: " + sw2);
	        } else {
				String recvSw = String.format("%02x%02x", sw1,sw2);
				Log.d(TAG, "APDU返回SW错误: " + recvSw);
	                nRet = 1;
	        }
			return nRet;
		}
	    private void closeDevice(){
	    	try{
	            if (manager != null) {
	            	manager.setPowerOff();//关闭天线电源
	            	// Nulling the handle makes the next readData fetch a new one.
	            	manager = null;
				}
	        }catch(RemoteException e){
	            e.printStackTrace();
	        }
	    }
    	/**
    	 * Parses a raw APDU into a new APDUCmd and sends it; lengths that fit no known form return
    	 * -1 without sending.
    	 */
    	private int exchangeAPDU(byte[] sendbuf){
    		int ret = -1;
    		int size = sendbuf.length;
    		Log.d(TAG, "apdu size is "+size);
    		int lc;
    		int le = 0;
    		byte[] dataIn;
    		if(cmd != null){
	            cmd = null;
			}
    		if(cmd == null){
	            cmd = new APDUCmd();
			}
    		
    		// Fewer than 4 bytes is rejected before the header is read.
    		if(size < 4){
    			return ret;
    		}
    		cmd.setCla(sendbuf[0]);
    		Log.d(TAG, "apdu cla is "+(sendbuf[0]&0xff));
    		cmd.setIns(sendbuf[1]);
    		Log.d(TAG, "apdu ins is "+(sendbuf[1]&0xff));
    		cmd.setP1(sendbuf[2]);
    		Log.d(TAG, "apdu p1 is "+(sendbuf[2]&0xff));
    		cmd.setP2(sendbuf[3]);
    		Log.d(TAG, "apdu p2 is "+(sendbuf[3]&0xff));
    		
    		// Header plus Le, e.g. the 5-byte READ RECORD.
    		if(size == 5){
    			le = sendbuf[4];
    			cmd.setLe(le);
    			Log.d(TAG, "apdu le is "+(le&0xff));
    		} else {
    			lc = sendbuf[4]&0xff;
    			cmd.setLc(lc);
    			Log.d(TAG, "apdu lc is "+(lc&0xff));
    			dataIn = new byte[256];
    			// Header, Lc and data, e.g. SELECT of an 8-byte AID is 13 bytes = 5 + 8; the data
    			// goes into a 256-byte buffer.
    			if(size == 5+lc){
    				Log.d(TAG, "sendbuf length:"+sendbuf.length);
    				System.arraycopy(sendbuf, 5, dataIn, 0, lc);
        			cmd.setDataIn(dataIn);
        			Log.d(TAG, "dataIn:" + ByteUtils.byteArray2HexString(dataIn));
    			} else if(size == 6+lc){
    				System.arraycopy(sendbuf, 5, dataIn, 0, lc);
        			cmd.setDataIn(dataIn);
        			Log.d(TAG, "dataIn:" + ByteUtils.byteArray2HexString(dataIn));
    				le = sendbuf[5+lc];
        			cmd.setLe(le);
        			Log.d(TAG, "apdu le is "+(le&0xff));
    			} else {
        			return ret;
        		}
				
			}
    		
    		try {
        		// Returns the handler's code; a RemoteException leaves -1.
        		ret =manager.exchangeAPDUCmd(cmd);
        		Log.d(TAG, "apdu exchangeAPDUCmd  ret:"+ret);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    		return ret;
    	}
    	
    	 private int notify(int code,OnReadDataListener listner,String msg) 
    	    {
    	   	  	// The reader is powered off even when an earlier report already blocks the
    	   	  	// listener call.
    	   	  	closeDevice();
    	        //notifyFlag 表示是否报错返回过 只返回第一个错误
    	        if( notifyFlag == false )
    	        {    	        	     	                    
    	        	listner.onStatus(code , msg);
    	        	notifyFlag = true;
    	        }
    	        return code;
    	    	
    	    }
    	 //统一发送接收 状态返回
 	    private int exchangeAPDU(OnReadDataListener listner, byte[] sendbuf,String errorMsg,  boolean isSelectAID,boolean isTry) {
 	  	int ret  ; 	  	
 	    	try {
 			    	ret = exchangeAPDU(sendbuf);//发送值
 			    	// 9001 counts as success even when the handler's code was not 0.
 			    	if(cmd.getSwa()  == (byte)0x90 && cmd.getSwb() == 0x01){
 			    		ret = 0;
 			    	}
 	    			// When either flag is set, the reply is copied and the status word decides the
 	    			// result; otherwise the error is reported.
 	    			if(isSelectAID || isTry || ret == 0)
 	    			{					    			
 		    			//返回值校验
 		    			if(puiRecLen == 0)
 		    			{
 		    				puiRecLen = 0;
 		    			}
 		    			puiRecLen = cmd.getDataOutLen();
 		    			Log.d(TAG,"puiRecLen:"+puiRecLen + " cmd data:" + ByteUtils.byteArray2HexString(cmd.getDataOut()) + " ret:" + ret);
 		    			recvBuf = new byte[puiRecLen];	    				
 						System.arraycopy(cmd.getDataOut(), 0, recvBuf, 0, puiRecLen);
 		    			Log.d(TAG,"recvBuf:"+ ByteUtils.byteArray2HexString(recvBuf) + " SW1:" + cmd.getSwa() + " sw2:" + cmd.getSwb());			    			
 		    			// The handler's code is replaced here, so callers see only the status
 		    			// mapping.
 		    			ret = apudRetCheck(cmd.getSwa(), cmd.getSwb(),puiRecLen);
 		    			Log.d(TAG,"apudRetCheck ret:"+ ret);
 		    			if (ret != 0) {
 		    				Log.d(TAG, errorMsg + ": "+ret+" "+ puiRecLen+" "+ByteUtils.hex2Str(recvBuf));
 		    			}   		    			
 	    			}
 	    			else
 	    			{
 	    				ret = notify(1, listner,errorMsg);  
 	    			} 	    				    				    			
 			} catch (Exception e) {
 				e.printStackTrace();
 				Log.d(TAG, errorMsg+"\n"+e);
 				ret = notify(1, listner,errorMsg);
 			}
 	    	return ret;
 	    } 	    
 	    /*
 	     *失败重试
 	     */
 	    private void loopTry(OnReadDataListener listner, byte[] sendbuf, String errorMsg) {
 	    	int iTryTimes = 3;
 	    	byte[] sendBuf;
 	    	sendBuf = sendbuf;
 			Log.d(TAG,"loopTry sendbuf " + ByteUtils.byteArray2HexString(sendBuf));
 	    	while (iTryTimes > 0) {
 	    		Log.d(TAG,"loopTry sendbuf " + ByteUtils.byteArray2HexString(sendBuf)+ " iTryTimes:" + iTryTimes);
 				int flag = exchangeAPDU(listner, sendBuf, errorMsg,false,true);
 				if (flag == 0) {					
 					break;
 				} else {
 					if (iTryTimes == 1) {
 						notify(1, listner, errorMsg);
 						return; 
 					} 
 				}				
 				--iTryTimes;
 			}
 	}  
 	    /*
    	 *解析PBOCTLV 存放到列表中  
    	 *  61开头的保存AID值
    	 *  91开头的保存密钥值
    	 */ 
    	private void paresAID(String aidList){
	        TLVDataList paresAIDList = TLVDataList.fromBinary(aidList);
	        list.clear();
	        pubKeyList.clear();
    		int index61=0,index91 = 0;
    		for(int i=0;i<paresAIDList.size();i++){
    			TLVData data = paresAIDList.getTLV(i);
    			if("61".equals(data.getTag())){
   	        		Log.d(TAG,"paresAID 61 value:"+data.getValue());
       	         	list.add(index61,data.getValue().toUpperCase());
       	         	index61 ++;
    			}
    			if("91".equals(data.getTag())){
   	        		Log.d(TAG,"paresAID 91 value length:"+data.getValue().length());
       	         	pubKeyList.add(index91, data.getValue().toUpperCase());
       	         	index91 ++;
    			}
    		}   		
 	    }
    	/**
    	 * Sends SELECT by name, 00 A4 04 00 Lc AID; a 7-byte AID gives 12 bytes. It repeats with
    	 * no delay while the result is 2, until the timer limit or isDevFinish, then reports
    	 * failure and returns 1. Any other result is returned as is.
    	 */
    	private int selectAid(byte[] szSelectAid,OnReadDataListener listner){
	    	byte[] sendbuf;
	    	int flag = -1;	    	
    		sendbuf = new byte[] {0x00,(byte)0xA4,0x04,0x00,0x00};
    		sendbuf[sendbuf.length-1] = (byte)szSelectAid.length;
    		sendbuf = ByteUtils.merage(sendbuf,szSelectAid);
    		do{
    			flag = exchangeAPDU(listner, sendbuf, "APDU指令交互错",true,false);
    			if(flag != 2)
    				return flag;
				else if(CheckTimer(lTimeOut) || isDevFinish){
					Log.d(TAG,"交易过程中是否用户关闭_手机333" +isDevFinish);
   	    			notify(1, listner, "选择应用失败");
   	    			return 1;
				}
    		}while(true) ;
    	}    		
    	/**
    	 * Reads the reply as ASCII "random_index" or "random_mode_index"; the mode is only logged.
    	 * The key comes from the selected entry's nested 91 (8F index, 90 key) or, when that entry
    	 * has no 91, from the first pubKeyList entry whose 8F matches.
    	 */
    	private void selectKey(OnReadDataListener listner){
    		String desMode = null;
    		//通过recvBuf 获取
			String tmp = ByteUtils.ascii2Str(recvBuf);
			Log.d(TAG,"手机端随机数 tmp:"+tmp );
			tmp = tmp.substring(0, tmp.length());
			if(tmp.toLowerCase().contains("_")){//8个随机数_数组索引
				String data[] = tmp.split("_");
				Log.d(TAG,"手机端手机端随机数 data:"+data.length );
				if(data.length > 2){//包含加密方式
					tlpRandData = data[0];
					desMode = data[1];
					pinIndex = data[2];		
					Log.d(TAG,"手机端手机端随机数 tlpRandData:"+data[0] + " desMode:"+data[1] + " pinIndex:"+data[2]);
				}else{
					tlpRandData = data[0];
					pinIndex = data[1];
					Log.d(TAG,"手机端手机端随机数 tlpRandData:"+data[0] + " pinIndex:"+data[1]);
				}
								
				Log.d(TAG,"手机端随机数 tlpPinData:"+tlpRandData + " pinIndex:"+pinIndex+ " desMode:"+desMode  );
				TLVDataList select = null;
				//根据索引获取数据
				if(-1 != selectAIDIndex){
					String selectAid = list.get(selectAIDIndex);
					Log.d(TAG,"手机端随机数 selectAid:"+selectAid );
					select = TLVDataList.fromBinary(selectAid);
					if(select != null){//本地密钥查找
						TLVData data91 = select.getTLV("91");
						if(data91 != null){
							Log.d(TAG,"手机端私钥 data91 length:"+data91.getValue().length() );
							TLVDataList pinList = TLVDataList.fromBinary(data91.getValue());
							TLVData privatePinIndex = pinList.getTLV("8f");
							Log.d(TAG,"手机端私钥 8f:"+ByteUtils.ascii2Str(privatePinIndex.getBytesValue()));
							// Index texts are compared without regard to case; a mismatch reports
							// that the key must be updated.
							if(!pinIndex.toUpperCase().equals(ByteUtils.ascii2Str(privatePinIndex.getBytesValue()).toUpperCase())){
								notify(1, listner, "请更新应用密钥");
							}
							else{
								posPinData = pinList.getTLV("90").getBytesValue();
							}
							Log.d(TAG,"posPinData length："+(posPinData == null ? 0 : posPinData.length));
							// Returns whether or not the key matched; the global list is not
							// searched once the selected entry has a 91.
							return ;
						}											
					}
				}	
			
				boolean isHavePubKet = false;
				Log.d(TAG,"没有对应私钥，公玥寻找"  );
				for(int j=0;j<pubKeyList.size();j++){
					TLVDataList dataPub91 = TLVDataList.fromBinary(pubKeyList.get(j));
					TLVData privatePinIndex = dataPub91.getTLV("8f");
					Log.d(TAG,"privatePinIndex："+ByteUtils.ascii2Str(privatePinIndex.getBytesValue())  );
					if(pinIndex.toUpperCase().equals(ByteUtils.ascii2Str(privatePinIndex.getBytesValue()).toUpperCase())){
						isHavePubKet = true;
						posPinData = dataPub91.getTLV("90").getBytesValue();
						break;
					}
				}
				Log.d(TAG,"posPinData length："+(posPinData == null ? 0 : posPinData.length)  );
				// With no match posPinData stays null and the run ends with the key-update report.
				if(!isHavePubKet){//无在线密钥，密钥索引	
						notify(1, listner, "请更新应用密钥");
						return;										
				}					
			}
		}
    	
}
