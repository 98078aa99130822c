package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.CardReaderBase;

/**
 * 网络连接状态<br>
 * Network connection status
 */
public enum  ConnectityStateEnum implements CardReaderBase {
    /**
     * 已连接，可上外网<br>
     * Connected, can go online
     */
    UP,
    /**
     * 已建立链路，不可上外网<br>
     * Links are established and no external network is available
     */
    UP_WITH_LINKED,
    /**
     * 断开<br>
     * Disconnected
     */
    DOWN
}
