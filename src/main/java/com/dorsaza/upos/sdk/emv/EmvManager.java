/*
 * Wraps EMV card operations behind one manager: each public method first requires a logged-in main
 * action, then validates its arguments, builds one Action object, and runs it with execute(null).
 * Configuration calls (terminal config, AID lists, CA public keys, TLV tags, log clearing, RF
 * error code) return whatever the action stored, read through getRet after execute finishes. The
 * card-reading calls (emvProcess, getEcBalance, getEmvCardLog) wrap the caller's listener, pass
 * this manager to the action, and then mark mStatus as START. The on*Response methods answer a
 * running card flow, so they are rejected unless mStatus is START.
 */
package com.dorsaza.upos.sdk.emv;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.emv.ClearLogAction;
import com.dorsaza.upos.sdk.action.emv.EmvProcessAction;
import com.dorsaza.upos.sdk.action.emv.GetAidParamsAction;
import com.dorsaza.upos.sdk.action.emv.GetCAPKsAction;
import com.dorsaza.upos.sdk.action.emv.GetEcBalanceAction;
import com.dorsaza.upos.sdk.action.emv.GetEmvCardLogAction;
import com.dorsaza.upos.sdk.action.emv.GetRFErroeCodeAction;
import com.dorsaza.upos.sdk.action.emv.GetTlvAction;
import com.dorsaza.upos.sdk.action.emv.InitTermCfgAction;
import com.dorsaza.upos.sdk.action.emv.OnConfirmCardNoResponseAction;
import com.dorsaza.upos.sdk.action.emv.OnSelAppResponseAction;
import com.dorsaza.upos.sdk.action.emv.OnSetAIDParameterResponseAction;
import com.dorsaza.upos.sdk.action.emv.OnSetCAPubkeyResponseAction;
import com.dorsaza.upos.sdk.action.emv.OnSetCertVerifyResponseAction;
import com.dorsaza.upos.sdk.action.emv.OnSetOnlineProcResponseAction;
import com.dorsaza.upos.sdk.action.emv.OnSetTRiskManageResponseAction;
import com.dorsaza.upos.sdk.action.emv.SetAidParamsAction;
import com.dorsaza.upos.sdk.action.emv.SetCAPKsAction;
import com.dorsaza.upos.sdk.action.emv.SetTlvAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.utils.common.StringUtils;

import java.util.List;

public class EmvManager implements SDKInterface {
	private static final String TAG = "EmvManager";
	/**
	 * Two-state marker for a card flow: START is set after a card-reading action has been
	 * launched, and the on*Response methods refuse to run in any other state.
	 */
	public enum EmvStatus{
		START,END
	}
	/**
	 * Starts as END. Only getEmvCardLog, getEcBalance and emvProcess assign it here, always to
	 * START; nothing in this class sets it back to END. The field is public, and the manager is
	 * handed to the actions it starts.
	 */
	public EmvStatus mStatus = EmvStatus.END;
	/**
	 * Pushes the terminal configuration to the service and returns the action's integer result; a
	 * null config throws SdkException before any action is created.
	 */
	public int initTermCfg(EmvTermCfgEntity entitys) throws SdkException, CallServiceException {
		// Passes only when MainAction.getAction() is non-null and its status is LOGINED; a missing
		// main action or any other status falls to the else branch, which logs and throws
		// SdkException. Every public method here opens with this same test.
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(entitys == null){
				Log.e(TAG, "init termial config failed with null config params");
				throw new SdkException();
			}
			Action action = new InitTermCfgAction(entitys);
			// execute runs the action before getRet is read on the next line, so the value
			// returned is whatever the action stored while running.
			action.execute(null);
			return (Integer) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager termCfgInit");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Sends the whole AID parameter list in one action. Only a null list is rejected; an empty
	 * list is forwarded as it is.
	 */
	public int setAidParams(List<EmvAidParaEntity> entitys) throws CallServiceException, SdkException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(entitys == null){
				Log.e(TAG, "set aid params failed with null config params");
				throw new SdkException();
			}
			Action action = new SetAidParamsAction(entitys);
			action.execute(null);
			return (Integer) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager setAidParams");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * The list cast is unchecked at runtime because of generics erasure, so an element of the
	 * wrong type would surface only when the caller reads it.
	 */
	@SuppressWarnings("unchecked")
	public List<EmvAidParaEntity> getAidParams() throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			Action action = new GetAidParamsAction();
			action.execute(null);
			return (List<EmvAidParaEntity>) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager getAidParams");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Same flow as setAidParams, but for CA public key entries; a null list is rejected with
	 * SdkException.
	 */
	public int setCAPKs(List<EmvCapkEntity> entitys) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(entitys == null){
				Log.e(TAG, "set aid params failed with null config params");
				throw new SdkException();
			}
			Action action = new SetCAPKsAction(entitys);
			action.execute(null);
			return (Integer) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager setCAPKs");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	@SuppressWarnings("unchecked")
	public List<EmvCapkEntity> getCAPKs() throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			Action action = new GetCAPKsAction();
			action.execute(null);
			return (List<EmvCapkEntity>) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager getCAPKs");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Writes one tag/value pair and returns the action's integer result. Both arrays must be
	 * non-null; their lengths and contents are not checked here.
	 */
	public int setTlv(byte[] tag,byte[] value) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(value == null || tag == null){
				Log.e(TAG, "failed to set tlv, value is " + value + ", tag is " + tag);
				throw new SdkException();
			}
			Action action = new SetTlvAction(tag,value);
			action.execute(null);
			return (Integer) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager setTlv");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Reads the value of one tag from the given data source. Both the tag and the source must be
	 * non-null; the bytes returned are the action's stored result.
	 */
	public byte[] getTlv(byte[] tag,EmvDataSourceEnum source) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(source == null || tag == null){
				Log.e(TAG, "failed to get tlv, source is " + source + ", tag is " + tag);
				throw new SdkException();
			}
			Action action = new GetTlvAction(tag,source);
			action.execute(null);
			return (byte[]) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager getTlv");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Asynchronous: nothing is returned here, and results go to the wrapped listener. Both the
	 * channel type and the listener are required.
	 */
	public void getEmvCardLog(EmvChannelTypeEnum channelType,OnGetEmvCardLogListener listener) throws SdkException, CallServiceException{
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(channelType == null || listener==null){
				Log.e(TAG, "channel type can not be null in getEmvCardLog");
				throw new SdkException();
			}
			OnGetEmvCardLogListenerWrapper listenerWrapper = new OnGetEmvCardLogListenerWrapper(listener);
			GetEmvCardLogAction action = new GetEmvCardLogAction(channelType,listenerWrapper,this);
			action.execute(null);
			// Set only after execute returns normally, so an exception from execute leaves mStatus
			// as it was and the response methods stay blocked.
			this.mStatus = EmvStatus.START;
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager getEmvCardLog");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Needs no arguments and no START state, only the logged-in main action; it returns the
	 * action's integer result.
	 */
	public int clearLog() throws SdkException, CallServiceException{
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			ClearLogAction action = new ClearLogAction();
			action.execute(null);
			return (Integer) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager clearLog");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Same launch pattern as getEmvCardLog, but the listener comes first in the argument list and
	 * first in the action's constructor.
	 */
	public void getEcBalance(OnGetEcBalanceListener listener, EmvChannelTypeEnum channelType) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(listener == null || channelType == null){
				Log.e(TAG, "failed to get ec balance, listener is "+listener + ", channelType is " + channelType);
				throw new SdkException();
			}
			OnGetEcBalanceListenerWrapper listenerWrapper = new OnGetEcBalanceListenerWrapper(listener);
			GetEcBalanceAction action = new GetEcBalanceAction(listenerWrapper,channelType,this);
			action.execute(null);
			this.mStatus = EmvStatus.START;
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager getEcBalance");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Starts the main EMV transaction flow. During the flow, the caller answers through the
	 * on*Response methods below, which need the START state set here.
	 */
	public void emvProcess(EmvTransDataEntity entity,OnEmvProcListener listener) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			// Entity, channel type, process type and listener are all required. A PIN pinpad type
			// is also required, but only if supportPinLen is set. Example: supportPinLen non-null
			// with pinpadType null throws, while both null passes.
			if(entity == null || entity.getChannelType() == null || entity.getProcType() == null || listener == null || (entity.getSupportPinLen() != null && entity.getPinpadType() == null)){
				Log.e(TAG, "failed to emv process, entity is "+entity + ", listener is " + listener);
				throw new SdkException();
			}
			OnEmvProcListenerWrapper listenerWrapper = new OnEmvProcListenerWrapper(listener);
			EmvProcessAction action = new EmvProcessAction(entity,listenerWrapper,this);
			action.execute(null);
			this.mStatus = EmvStatus.START;
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager emvProcess");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
	 * Answers an application-selection request with the chosen index. The index is forwarded
	 * without a range check.
	 */
	public void onSelAppResponse(int appIdx) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			// Example: calling this before any emvProcess, getEcBalance or getEmvCardLog leaves
			// mStatus at its initial END, so the call throws SdkException.
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onSelAppResponse");
				throw new SdkException();
			}
			Action action = new OnSelAppResponseAction(appIdx);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSelAppResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Passes the caller's yes/no on the card number back to the running flow; it needs the START
	 * state.
	 */
	public void onConfirmCardNoResponse(boolean isConfirm) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onConfirmCardNoResponse");
				throw new SdkException();
			}
			Action action = new OnConfirmCardNoResponseAction(isConfirm);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onConfirmCardNoResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Passes the certificate verification result back to the running flow; it needs the START
	 * state.
	 */
	public void onSetCertVerifyResponse(boolean isVerify) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onSetCertVerifyResponse");
				throw new SdkException();
			}
			Action action = new OnSetCertVerifyResponseAction(isVerify);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSetCertVerifyResponses");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Returns the online authorization outcome to the running flow. retCode is forwarded
	 * unchecked, while the entity must be non-null and carry a non-null reject code.
	 */
	public void onSetOnlineProcResponse(int retCode,EmvOnlineResultEntity entity) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onSetCertVerifyResponse");
				throw new SdkException();
			}
			if(entity == null || entity.getRejCode() == null){
				Log.e(TAG, "onSetOnlineProcResponse with error params, entity is " + entity);
				throw new SdkException();
			}
			Action action = new OnSetOnlineProcResponseAction(retCode,entity);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSetOnlineProcResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Supplies one AID parameter entity during the flow. Apart from the START test, the entity is
	 * forwarded as given.
	 */
	public void onSetAIDParameterResponse(EmvAidParaEntity entity) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onSetAIDParameterResponse");
				throw new SdkException();
			}
			Action action = new OnSetAIDParameterResponseAction(entity);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSetAIDParameterResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Supplies one CA public key entity during the flow. Apart from the START test, the entity is
	 * forwarded as given.
	 */
	public void onSetCAPubkeyResponse(EmvCapkEntity entity) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onSetCAPubkeyResponse");
				throw new SdkException();
			}
			Action action = new OnSetCAPubkeyResponseAction(entity);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSetCAPubkeyResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	
	/**
	 * Answers the terminal risk-management step with a blacklist result and an amount string. Both
	 * must be non-null.
	 */
	public void onSetTRiskManageResponse(BlackListEnum ble,String amt) throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			if(this.mStatus != EmvStatus.START){
				Log.e(TAG, "status is wrong when call onSetTRiskManageResponse");
				throw new SdkException();
			}
			// The amount is limited to 12 characters and must pass StringUtils.isDecStr. Example:
			// "000000001000" has 12 characters and reaches the decimal test, while any
			// 13-character string is rejected by length alone.
			if(ble == null || amt == null ||amt.length() > 12 || !StringUtils.isDecStr(amt)){
				Log.e(TAG, "onSetTRiskManageResponse with error params, ble is " + ble+", amt is "+amt);
				throw new SdkException();
			}
			Action action = new OnSetTRiskManageResponseAction(ble,amt);
			action.execute(null);
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSetTRiskManageResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
	/**
	 * Reads the RF error code as a String. It needs only the logged-in main action, not the START
	 * state.
	 */
	public String getRFErrorCode() throws SdkException, CallServiceException {
		if(MainAction.getAction() != null && (MainAction.getAction()== null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)){
			Action action = new GetRFErroeCodeAction();
			action.execute(null);
			return (String) action.getRet();
		} else{
			Log.e(TAG, "main action is " + MainAction.getAction() + " in EmvManager onSetTRiskManageResponse");
			if(MainAction.getAction() != null){
				Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}
}
