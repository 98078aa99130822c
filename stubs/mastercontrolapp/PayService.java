// Stand-in for the master-control app's pay service. Not part of the product.
package stubs.mastercontrolapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsaza.anypay.service.AnyPaymentReCall;

/**
 * Serves the project's own AnyPaymentReCall, told which package is calling.
 */
public class PayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        AnyPaymentReCall reCall = AnyPaymentReCall.getInstance(this);
        reCall.setCallingPackageName(intent.getStringExtra("callingPackageName"));
        return reCall;
    }
}
