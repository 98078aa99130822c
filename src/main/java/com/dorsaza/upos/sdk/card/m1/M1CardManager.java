/*
 * Exposes M1 card authentication, block read, block write and block value operations, each wrapped
 * as an Action run against the shared MainAction service. Every method checks that the main action
 * exists, is LOGINED and has a reader, then validates its arguments, and throws SdkException if
 * any check fails. The manager holds no state between calls, so the Javadoc rule of authenticating
 * before block access is not enforced here and is left to the caller. Each method returns the
 * Integer its action stored.
 */
package com.dorsaza.upos.sdk.card.m1;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.card.m1.AuthorityAction;
import com.dorsaza.upos.sdk.action.card.m1.OperateBlockAction;
import com.dorsaza.upos.sdk.action.card.m1.ReadBlockAction;
import com.dorsaza.upos.sdk.action.card.m1.WriteBlockAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * M1卡管理器，提供M1卡的相关操作<br>
 * 
 */
public class M1CardManager implements SDKInterface {

	private static final String TAG = "M1CardManager";

	/**
	 * 构造函数
	 */
	public M1CardManager() {
	}

	/**
	 * M1卡片密码校验
	 * 
	 * @param  entity
	 *            密码校验数据实体
	 * @return m1卡片密码认证
	 * @throws SdkException
	 *             主服务不可用、reader对象为null或参数错误，抛出该异常
	 * @throws CallServiceException
	 *             异常调用主服务，抛出该异常
	 */
	public int authority(AuthEntity entity)
			throws SdkException, CallServiceException {

		// 注意当主服务不可用的时要主动抛出异常通知调用主体，请提前初始化上下文信息，并处于登录状态才可往下执行
		if (null != MainAction.getAction()) {
			// The action is known to be non-null here, so this test comes down to a LOGINED check;
			// any other status skips to the error path at the end.
			if ((null == MainAction.getAction())
					|| (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
				if (null == MainAction.getAction().getReader()) {
					Log.e(TAG, "failed to get reader when auth m1 card");
					throw new SdkException();
				} else {
					// The nested checks send any failure to the shared error below: entity must be
					// non-null, blkNo at least 0 and pwd non-null. For example, blkNo 0 passes
					// while -1 throws, and no upper bound on the block number is checked.
					if (null != entity) {
						if (entity.getBlkNo() >= 0) {
							if (null != entity.getPwd()) {
								Action action = new AuthorityAction(entity);
								action.execute(null);
								return (Integer) action.getRet();
							}
						}
					}
					// Reached only after the service checks passed, so this log marks a caller
					// argument error rather than an unavailable service.
					Log.e(TAG, "params in authority error");
					throw new SdkException();
				}
			}
		}
		Log.e(TAG, "main action is " + MainAction.getAction()
				+ " in M1CardManager authority");
		if (null != MainAction.getAction()) {
			Log.e(TAG,
					"main action status is "
							+ MainAction.getAction().getStatus());
		}
		throw new SdkException();
	}

	/**
	 * 读取数据块 读取前一定要先进行密码校验
	 * 
	 * @param entity
	 *            块号及存储读取数据的缓存
	 * @return m1卡片读取数据
	 * @throws SdkException
	 *             主服务不可用、reader对象为null或参数错误，抛出该异常
	 * @throws CallServiceException
	 *             异常调用主服务，抛出该异常
	 */
	public int readBlock(BlockEntity entity)
			throws SdkException, CallServiceException {

		// 注意当主服务不可用的时要主动抛出异常通知调用主体，请提前初始化上下文信息，并处于登录状态才可往下执行
		if (null != MainAction.getAction()) {
			if ((null == MainAction.getAction())
					|| (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
				if (null == MainAction.getAction().getReader()) {
					Log.e(TAG, "failed to get reader when auth m1 card");
					throw new SdkException();
				} else {
					// A BlockEntity starts with a 512-byte blkData buffer, so this check fails
					// only after setBlkData(null). The buffer length itself is not checked.
					if (null != entity) {
						if (entity.getBlkNo() >= 0) {
							if (null != entity.getBlkData()) {
								Action action = new ReadBlockAction(entity);
								action.execute(null);
								return (Integer) action.getRet();
							}
						}
					}
					Log.e(TAG, "params in readBlock error");
					throw new SdkException();
				}
			}
		}
		Log.e(TAG, "main action is " + MainAction.getAction()
				+ " in M1CardManager readBlock");
		if (null != MainAction.getAction()) {
			Log.e(TAG,
					"main action status is "
							+ MainAction.getAction().getStatus());
		}
		throw new SdkException();
	}

	/**
	 * 写入数据块 在写入前一定要进行密码校验
	 * 
	 * @param entity
	 *            块号及要写入的数据
	 * @return m1卡片写入数据
	 * @throws SdkException
	 *             主服务不可用、reader对象为null或参数错误，抛出该异常
	 * @throws CallServiceException
	 *             异常调用主服务，抛出该异常
	 */
	public int writeBlock(BlockEntity entity)
			throws SdkException, CallServiceException {

		// 注意当主服务不可用的时要主动抛出异常通知调用主体，请提前初始化上下文信息，并处于登录状态才可往下执行
		if (null != MainAction.getAction()) {
			if ((null == MainAction.getAction())
					|| (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
				if (null == MainAction.getAction().getReader()) {
					Log.e(TAG, "failed to get reader when auth m1 card");
					throw new SdkException();
				} else {
					if (null != entity) {
						if (entity.getBlkNo() >= 0) {
							// Write applies the same checks as read, and no length check is made
							// on the data the entity holds.
							if (null != entity.getBlkData()) {
								Action action = new WriteBlockAction(entity);
								action.execute(null);
								return (Integer) action.getRet();
							}
						}
					}
					Log.e(TAG, "params in writeBlock error");
					throw new SdkException();
				}
			}
		}
		Log.e(TAG, "main action is " + MainAction.getAction()
				+ " in M1CardManager writeBlock");
		if (null != MainAction.getAction()) {
			Log.e(TAG,
					"main action status is "
							+ MainAction.getAction().getStatus());
		}
		throw new SdkException();
	}

	/**
	 * 操作数据块 在操作数据块前需要对密码进行校验
	 * 
	 * @param operate
	 *            操作类型，加/减/备份
	 * @param srcBlkNo
	 *            要操作的块号
	 * @param desBlkNo
	 *            目的块号
	 * @param data
	 *            操作数据
	 * @return m1卡片操作
	 * @throws SdkException
	 *             主服务不可用、reader对象为null或参数错误，抛出该异常
	 * @throws CallServiceException
	 *             异常调用主服务，抛出该异常
	 */
	public int operateBlock(OperateTypeEnum operate, int srcBlkNo,
			int desBlkNo, byte[] data) throws SdkException,
			CallServiceException {

		// 注意当主服务不可用的时要主动抛出异常通知调用主体，请提前初始化上下文信息，并处于登录状态才可往下执行
		if (null != MainAction.getAction()) {
			if ((null == MainAction.getAction())
					|| (MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)) {
				if (null == MainAction.getAction().getReader()) {
					Log.e(TAG, "failed to get reader when auth m1 card");
					throw new SdkException();
				} else {
					// Only srcBlkNo, desBlkNo and data are validated, and operate goes to the
					// action as given. Source and destination may be the same block number, e.g. 4
					// and 4.
					if (srcBlkNo >= 0) {
						if (desBlkNo >= 0) {
							if (null != data) {
								Action action = new OperateBlockAction(operate,
										srcBlkNo, desBlkNo, data);
								action.execute(null);
								// The result is the Integer the operate action stored, unboxed to
								// int and returned without interpretation.
								return (Integer) action.getRet();
							}
						}
					}
					Log.e(TAG, "params in operateBlock error");
					throw new SdkException();
				}
			}
		}
		// Shared failure path when the main action is null or not LOGINED; its status is logged
		// only when the action exists.
		Log.e(TAG, "main action is " + MainAction.getAction()
				+ " in M1CardManager operateBlock");
		if (null != MainAction.getAction()) {
			Log.e(TAG,
					"main action status is "
							+ MainAction.getAction().getStatus());
		}
		throw new SdkException();
	}
}
