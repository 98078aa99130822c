/*
 * Event handed to each login listener; CNMD050.notifyEvent creates one per listener with itself as
 * source.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import android.util.Log;

public class LoginEvent extends java.util.EventObject{

    public LoginEvent(Object source){
        super(source);
    }
    public void logLoginFinished(){
        Log.e("Event","LoginFinished");
    }
}
