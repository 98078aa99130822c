/*
 * Mutable holder for the GPRS APN, its account and its password, passed to
 * NetworkManager.setGprsConfig. The fields start null, and the setters accept any value without
 * checks. setGprsConfig rejects only a null entity, so unset fields reach the action as null.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.CardReaderBase;

/**
 * GPRS网络配置参数
 * GPRS network configuration parameters
 */
public class GprsParamsEntity implements CardReaderBase {
    /**
     * APN<br>
     * APN
     */
    private String apn;
    /**
     * APN帐号<br>
     * APN account
     */
    private String username;
    /**
     * APN密码<br>
     * APN password
     */
    private String password;

    public GprsParamsEntity() {
        super();
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
