/*
 * Holds one set of EMV terminal configuration: fixed-length byte arrays for terminal capability,
 * serial, country, terminal id and currency values, a single terminal-type byte, and a long series
 * of on/off switches plus one POS entry mode byte. Each array field is allocated once at its final
 * size and never replaced. Every array setter goes through copyBytes, which copies into the
 * existing buffer, cuts longer input and ignores null. Array getters hand back that same buffer
 * rather than a copy, so a caller that writes into it changes the stored configuration. Scalar and
 * boolean setters simply overwrite their field, with no checks linking one flag to another.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.CardReaderBase;

/**
 * No constructor is declared, so every boolean switch starts false, termType and
 * entryModeUsingMagStripe start at zero, and each array starts filled with zero bytes until its
 * setter runs.
 */
public class EmvTermCfgEntity implements CardReaderBase {

    /**
     * The array sizes are 3 for termCap, 5 for additionalTermCap, 9 for ifdSerialNum, 2 for
     * countryCode, 9 for termId and 2 for curCode; they are the only length limit, because
     * copyBytes cuts input to them.
     */
    private byte[] termCap = new byte[3] ;
    private byte[] additionalTermCap = new byte[5] ;
    private byte[] ifdSerialNum = new byte[9] ;
    private byte[] countryCode = new byte[2] ;//终端国家代码
    private byte[] termId = new byte[9] ;
    /**
     * Stored as passed, with no range check, and zero until setTermType runs.
     */
    private byte termType;
    /**
     * Same two-byte size as countryCode; a longer array passed to setCurCode keeps only its first
     * two bytes.
     */
    private byte[] curCode = new byte[2];
    
    /**
     * 1.可生成相应的PSElist
     */
    private boolean pse;
    /**
     * 2.是否输入卡号确认。
     */
    private boolean cardHolderConfirm ;
    /**
     * 3.应用优先顺序中使用应用显示名称
     */
    private boolean preferedOrder;
    /**
     * 4.支持应用选择
     */
    private boolean partialAID;
    /**
     * 5.多语言支持，自动根据终端货币代码选择语言
     */
    private boolean mulLanguage;
    /**
     * 6.标示多语言时，语言代码和字符集是否通用，通用为true
     */
    private boolean commonCharset;
    /**
     * 7.代表在交易处理过程中，终端执行数据认证的过程中，在 Perform Terminal Action Analysis 的步骤中，进行IPK Checksum 结果
的判断是否中止
     */
    private boolean ipKCVValidtionCheck;
    /**
     * 8.代表当终端中出现没有默认DDOL 的时候认证要作中止处理
     */
    private boolean containDefaultDDOL;
    /**
     * 9.当验证公钥证书的CheckSum 失败的时候的处理。
     */
    private boolean capkFailOperAction;
    /**
     * 10.是否验证CAPK 的CheckSum
     */
    private boolean capkChecksum;
    /**
     * 11.是否支持bypass
     */
    private boolean bypassPIN ;
    /**
     * 12.是否支持获得pin 的总输入次数
     */
    private boolean getDataForPINCounter;
    /**
     * 13.在执行 Erroneous CVM Rule 的检查的时候如果要输入的话是在输入金额的前还是后
     */
    private boolean amountBeforeCVM;
    /**
     * 14.代表终端中有 Floor Limit Check 处理
     */
    private boolean limitFloorCheck;
    /**
     *15.代表终端中要执行 Random Transaction Selection 处理
     */
    private boolean randomTransSel;
    /**
     * 16.代表终端是否执行 Velocity checking
     */
    private boolean velocityCheck;
    /**
     * 17.是否进行 Transaction Log 的检查
     */
    private boolean transLog;
    /**
     * 18.是否进行 Exception File 的检查
     */
    private boolean exceptionFile;
    
    /**
     * 19.是否根据 Application Interchange Profile 进行终端风险管理
     */
    private boolean trmBaseOnAIP;
    /**
     * 20.是否使用 Terminal Action Code
     */
    private boolean terminalActionCode;
    /**
     * 21.在第一次 Generate AC 之后是否使用默认的 Action Code
     */
    private boolean defActCodesAfter1stGenAC;
    /**
     * 22.是否强制联机
     */
    private boolean forceOnline ;
    /**
     * 23.是否强制接受
     */
    private boolean forceAccept;
    
    //24.是否支持交易通知
    
    private boolean advices;
    /**
     * 25.是否支持发卡行发起的 Voice Referral
     */
    private boolean iisVoiceReferal;
    /**
     * 26.是否支持卡片发起的 Voice Referral
     */
    private boolean cardVoiceReferal;
    /**
     * 27.是否支持Batch Data Capture
     */
    private boolean batchDataCapture;
    /**
     *  28.是否准备了 Default TDOL
     */
    private boolean defaultTDOL;
    /**
     *  29.磁条卡 POS Entry Mode
     */
    private byte entryModeUsingMagStripe;
    
    /**
     * Account Selection 是否要进行
     */
    private boolean accountSelect;

    /**
     * 将source复制到定长的dest中，超出dest长度的部分丢弃；source为null时不做处理
     */
    private void copyBytes(byte[] source, byte[] dest) {
        // A null source keeps the buffer's current contents, so passing null can never clear a
        // field; to reset it, callers must pass an array holding the wanted bytes.
        if (source == null) {
            return;
        }
        // len is the shorter of the two lengths: a 5-byte source into the 3-byte termCap copies 3
        // bytes, while a 1-byte source into the 2-byte countryCode copies 1 byte and leaves the
        // second byte with its earlier value; an empty source copies nothing.
        int len = source.length > dest.length ? dest.length : source.length;
        // Copying starts at index 0 in both arrays, so a short source fills the front of dest, not
        // the end, and no padding is written after it.
        System.arraycopy(source, 0, dest, 0, len);
    }
    /**
     * 获取TermCap，即9F33 Terminal Capabilities
     * @return
     */
    public byte[] getTermCap() {
		// Returns the live 3-byte buffer, as every byte-array getter here does; a reference kept
		// by a caller sees later setTermCap calls, because they overwrite these same bytes.
		return termCap;
	}
    /**
     * 设置TermCap，即9F33 Terminal Capabilities
     * @param termCap
     */
	public void setTermCap(byte[] termCap) {
	    // Writes into the existing array instead of storing the argument, so later changes to the
	    // caller's array do not affect this object.
	    copyBytes(termCap, this.termCap);
	}
	/**
	 * 获取AdditionalTermCap，即9F40
	 * @return
	 */
	public byte[] getAdditionalTermCap() {
	    return additionalTermCap;
	}
	/**
	 * 设置AdditionalTermCap，即9F40
	 * @param additionalTermCap
	 */
	public void setAdditionalTermCap(byte[] additionalTermCap) {
	    // Up to five bytes are kept; any extra bytes of the argument are dropped.
	    copyBytes(additionalTermCap, this.additionalTermCap);
	}
	/**
	 * 获取IFDSerialNumber，即9F1E
	 * @return
	 */
	public byte[] getIFDSerialNum() {
	    return ifdSerialNum;
	}
	/**
	 * 设置IFDSerialNumber，即9F1E
	 * @param ifdSerialNum
	 */
	public void setIFDSerialNum(byte[] ifdSerialNum) {
	    // Up to nine bytes are kept; a shorter array overwrites only its own length from the
	    // front.
	    copyBytes(ifdSerialNum, this.ifdSerialNum);
	}
	/**
	 * 获取CountryCode，即9F1A Terminal Country Code
	 * @return
	 */
	public byte[] getCountryCode() {
	    return countryCode;
	}
	
	/**
	 * 设置CountryCode，即9F1A Terminal Country Code
	 * @param countryCode
	 */
	public void setCountryCode(byte[] countryCode) {
	    // Two bytes are kept; a 3-byte input, for example, keeps only its first two bytes.
	    copyBytes(countryCode, this.countryCode);
	}
	
	/**
	 * 获取TerminalId
	 * @return
	 */
	public byte[] getTermId() {
	    return termId;
	}
	   /**
     * 设置TerminalId，这个值一共9个BYTE
     * @param termId
     */
	public void setTermId(byte[] termId) {
	    // A 9-byte limit holds here; an 8-byte id leaves the ninth byte as it was before, which is
	    // zero only if nothing longer was set earlier.
	    copyBytes(termId, this.termId);
	}
	/**
	 * 获取终端机type,9F35
	 * @return 
	 */
	public byte getTermType() {
	    return termType;
	}
	/**
	 * 设置终端机type,9F35 Terminal Type
	 * 
	 * @param termType
	 */
	public void setTermType(byte termType) {
	    // No conversion or check: the byte is stored as given.
	    this.termType = termType;
	}
	/**
     * 获取交易货币代码
     * @return
     */
    public byte[] getCurCode() {
        return curCode;
    }
    /**
     * 设置交易货币代码
     * @param curCode
     */
    public void setCurCode(byte[] curCode) {
        // Goes through copyBytes like the other array setters, keeping at most two bytes.
        copyBytes(curCode, this.curCode);
    }
    /**
     * 获取PSE
     * @return
     */
    public boolean isPse() {
        return pse;
    }
    /**
     * 设置PSE
     * @param pse
     */
    public void setPse(boolean pse) {
        this.pse = pse;
    }
    /**
     * 获取cardHolderConfirm
     * @return
     */
    public boolean isCardHolderConfirm() {
        return cardHolderConfirm;
    }
    
    /**
     * Each boolean setter from here down writes only its own field; none reads or changes another
     * flag, so a combination such as forceOnline with forceAccept is kept exactly as set.
     */
    public void setCardHolderConfirm(boolean cardHolderConfirm) {
        this.cardHolderConfirm = cardHolderConfirm;
    }

    public boolean isPreferedOrder() {
        return preferedOrder;
    }

    public void setPreferedOrder(boolean preferedOrder) {
        this.preferedOrder = preferedOrder;
    }

    public boolean isPartialAID() {
        return partialAID;
    }

    public void setPartialAID(boolean partialAID) {
        this.partialAID = partialAID;
    }

    public boolean isMulLanguage() {
        return mulLanguage;
    }

    public void setMulLanguage(boolean mulLanguage) {
        this.mulLanguage = mulLanguage;
    }

    public boolean isCommonCharset() {
        return commonCharset;
    }

    public void setCommonCharset(boolean commonCharset) {
        this.commonCharset = commonCharset;
    }

    public boolean isIpKCVValidtionCheck() {
        return ipKCVValidtionCheck;
    }

    public void setIpKCVValidtionCheck(boolean ipKCVValidtionCheck) {
        this.ipKCVValidtionCheck = ipKCVValidtionCheck;
    }

    public boolean isContainDefaultDDOL() {
        return containDefaultDDOL;
    }

    public void setContainDefaultDDOL(boolean containDefaultDDOL) {
        this.containDefaultDDOL = containDefaultDDOL;
    }

    public boolean isCAPKFailOperAction() {
        return capkFailOperAction;
    }

    public void setCAPKFailOperAction(boolean capkFailOperAction) {
        this.capkFailOperAction = capkFailOperAction;
    }

    public boolean isCAPKChecksum() {
        return capkChecksum;
    }

    public void setCAPKChecksum(boolean capkChecksum) {
        this.capkChecksum = capkChecksum;
    }

    public boolean isBypassPIN() {
        return bypassPIN;
    }

    public void setBypassPIN(boolean bypassPIN) {
        this.bypassPIN = bypassPIN;
    }

    public boolean isGetDataForPINCounter() {
        return getDataForPINCounter;
    }

    public void setGetDataForPINCounter(boolean getDataForPINCounter) {
        this.getDataForPINCounter = getDataForPINCounter;
    }

    public boolean isAmountBeforeCVM() {
        return amountBeforeCVM;
    }
    /**
     * 在执行 Erroneous CVM Rule 的检查的时候如果要输入的话是在输入金额的前还是后
     * @param amountBeforeCVM
     */
    public void setAmountBeforeCVM(boolean amountBeforeCVM) {
        this.amountBeforeCVM = amountBeforeCVM;
    }

    public boolean isLimitFloorCheck() {
        return limitFloorCheck;
    }

    public void setLimitFloorCheck(boolean limitFloorCheck) {
        this.limitFloorCheck = limitFloorCheck;
    }

    public boolean isRandomTransSel() {
        return randomTransSel;
    }

    public void setRandomTransSel(boolean randomTransSel) {
        this.randomTransSel = randomTransSel;
    }

    public boolean isVelocityCheck() {
        return velocityCheck;
    }

    public void setVelocityCheck(boolean velocityCheck) {
        this.velocityCheck = velocityCheck;
    }

    public boolean isTransLog() {
        return transLog;
    }

    public void setTransLog(boolean transLog) {
        this.transLog = transLog;
    }

    public boolean isExceptionFile() {
        return exceptionFile;
    }

    public void setExceptionFile(boolean exceptionFile) {
        this.exceptionFile = exceptionFile;
    }

    public boolean isTrmBaseOnAIP() {
        return trmBaseOnAIP;
    }

    public void setTrmBaseOnAIP(boolean trmBaseOnAIP) {
        this.trmBaseOnAIP = trmBaseOnAIP;
    }

    public boolean isTerminalActionCode() {
        return terminalActionCode;
    }

    public void setTerminalActionCode(boolean terminalActionCode) {
        this.terminalActionCode = terminalActionCode;
    }

    public boolean isDefActCodesAfter1stGenAC() {
        return defActCodesAfter1stGenAC;
    }

    public void setDefActCodesAfter1stGenAC(boolean defActCodesAfter1stGenAC) {
        this.defActCodesAfter1stGenAC = defActCodesAfter1stGenAC;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public boolean isForceAccept() {
        return forceAccept;
    }

    public void setForceAccept(boolean forceAccept) {
        this.forceAccept = forceAccept;
    }

    public boolean isAdvices() {
        return advices;
    }

    public void setAdvices(boolean advices) {
        this.advices = advices;
    }

    public boolean isIISVoiceReferal() {
        return iisVoiceReferal;
    }

    public void setIISVoiceReferal(boolean iisVoiceReferal) {
        this.iisVoiceReferal = iisVoiceReferal;
    }

    public boolean isCardVoiceReferal() {
        return cardVoiceReferal;
    }

    public void setCardVoiceReferal(boolean cardVoiceReferal) {
        this.cardVoiceReferal = cardVoiceReferal;
    }

    public boolean isBatchDataCapture() {
        return batchDataCapture;
    }

    public void setBatchDataCapture(boolean batchDataCapture) {
        this.batchDataCapture = batchDataCapture;
    }

    public boolean isDefaultTDOL() {
        return defaultTDOL;
    }

    public void setDefaultTDOL(boolean defaultTDOL) {
        this.defaultTDOL = defaultTDOL;
    }

    public byte getEntryModeUsingMagStripe() {
        return entryModeUsingMagStripe;
    }

    /**
     * entryModeUsingMagStripe is the one non-boolean among the numbered options and, like
     * termType, is stored without checks.
     */
    public void setEntryModeUsingMagStripe(byte entryModeUsingMagStripe) {
        this.entryModeUsingMagStripe = entryModeUsingMagStripe;
    }

    public boolean isAccountSelect() {
        return accountSelect;
    }

    /**
     * accountSelect has no number in the option list above but is stored and read the same way as
     * the others.
     */
    public void setAccountSelect(boolean accountSelect) {
        this.accountSelect = accountSelect;
    }
	
}
