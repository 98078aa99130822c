/*
 * Mutable holder for LAN settings, passed to NetworkManager.setLanConfig: a DHCP flag plus local
 * IP, mask, gateway and two DNS addresses. The addresses are held as plain strings, and no format
 * checking is done here. The strings start null and dhcp starts false. setLanConfig rejects only a
 * null entity, so any unset field reaches the action as it is.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.CardReaderBase;

/**
 * LAN网络配置参数
 * LAN network configuration parameters
 */
public class LanParamsEntity implements CardReaderBase {
    /**
     * 是否DHCP<br>
     * DHCP or not
     */
    private boolean dhcp;
    /**
     * 本机IP<br>
     * Local IP
     */
    private String localip;
    /**
     * 掩码<br>
     * Mask
     */
    private String mask;
    /**
     * 网关<br>
     * gateway
     */
    private String gateway;
    /**
     * DNS地址
     * DNS address
     */
    private String dns1;
    /**
     * 从DNS地址
     * Secondary DNS address
     */
    private String dns2;

    public LanParamsEntity() {
        super();
    }

    /**
     * The accessors are named isDHCP and setDHCP while the field is dhcp. The value reads false
     * until setDHCP(true) is called.
     */
    public boolean isDHCP() {
        return dhcp;
    }

    public void setDHCP(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getLocalip() {
        return localip;
    }

    public void setLocalip(String localip) {
        this.localip = localip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }
}
