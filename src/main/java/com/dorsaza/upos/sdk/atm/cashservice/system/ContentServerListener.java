/*
 * Login listener that logs the event and then sets contentServerReady, which nothing in this class
 * resets afterward.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.util.Log;

public class ContentServerListener implements LoginListener{
    public boolean contentServerReady=false;
    /**
     * 回调成功
     * @param e
     */
    @Override
    public void  onLoginFinished(LoginEvent e){
        e.logLoginFinished();
        Log.e("Nmd050ListenerImp","content server success");
        contentServerReady=true;
    }
}
