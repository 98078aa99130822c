package com.dorsaza;

import android.os.Handler;
import android.os.Looper;

import com.dorsaza.anypay.service.aidl.IOnTransProcessListener$Stub;

/**
 * The listener AppHelper registers with the pay service. Each result is handed to the main thread,
 * where EndCallbackRunner gives it to the caller and the session is then released.
 */
class AppHelper$1 extends IOnTransProcessListener$Stub {
    @Override
    public void OnTransProcess(String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new EndCallbackRunner(this, msg));
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.unbindservice();
            }
        });
    }
}
