package com.dorsaza.upos.sdk.card.m1;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 数据区
 * 
 * 
 */
public class BlockEntity implements SDKInterface {
	
	/**
	 * 存储数据的块号
	 */
	private int blkNo;
	
	/**
	 * 存储数据的缓存
	 */
	private byte[] blkData = new byte[512];

	/**
	 * 获取存储区块的块号
	 * @return 块号
	 */
	public int getBlkNo() {
		return blkNo;
	}

	/**
	 * 设置存储区块的块号
	 * @param blkNo 块号
	 */
	public void setBlkNo(int blkNo) {
		this.blkNo = blkNo;
	}

	/**
	 * 获取数据区的数据
	 * @return 输出参数，存储数据块中的数据
	 */
	public byte[] getBlkData() {
		// Returns the stored array itself, not a copy, so data the read action puts here is
		// visible to the caller.
		return blkData;
	}

	/**
	 * 设置数据区的数据
	 * @param blkData 输入参数，存储数据块中的数据
	 */
	public void setBlkData(byte[] blkData) {
		// Replaces the 512-byte default with the caller's array. Its length is not checked here.
		this.blkData = blkData;
	}
	
}
