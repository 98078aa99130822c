package com.dorsaza.upos.sdk.atm.cashservice.system;

import java.util.EventListener;

/**
 * 实现设备服务连接成功监听
 */
public interface LoginListener extends EventListener{
    /**
     * 回调成功
     * @param event
     */
    void onLoginFinished(LoginEvent event);
}
