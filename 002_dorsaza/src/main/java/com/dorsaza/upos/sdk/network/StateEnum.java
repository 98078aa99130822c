package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.CardReaderBase;

/**
 * 网络状态<br>
 * Network Status
 */
public enum  StateEnum implements CardReaderBase {
    /**
     * 已连接，可上外网<br>
     * Connected, can go online
     */
    CONNECTED,
    /**
     * 连接中<br>
     * In connection
     */
    CONNECTING,
    /**
     * 断开<br>
     * Disconnected
     */
    DISCONNECTED,
    /**
     * 断开中<br>
     * Disconnecting
     */
    DISCONNECTING,
    /**
     * 可能在休眠，无法获取其他状态<br>
     * Maybe during hibernation, can't get other status
     */
    SUSPENDED,
    /**
     * 未知<br>
     * Unknown
     */
    UNKNOWN
}
