// Stand-in for the master-control app's pay activity (com.dorsaza.anypay.AnyPay). Not part of the
// product.
package stubs.mastercontrolapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorsaza.anypay.service.AnyPaymentReCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the transaction it is given: it succeeds when transData holds an amount above zero. The
 * result goes back as the activity result or, when started by the pay service, through
 * AnyPaymentReCall.setResult to the service's listeners.
 */
public class AnyPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        long amt = 0;
        try {
            String transData = intent.getStringExtra("transData");
            amt = (transData == null) ? 0 : new JSONObject(transData).optLong("amt", 0);
        } catch (JSONException e) {
            amt = 0;
        }
        boolean ok = amt > 0;
        JSONObject result = MasterControlApp.result(intent.getStringExtra("appName"), intent.getStringExtra("transId"),
                ok, ok ? "交易成功" : "金额错误");
        try {
            result.getJSONObject("transData").put("amt", amt);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (intent.getBooleanExtra("fromServiceReCall", false)) {
            AnyPaymentReCall.getInstance(this).setResult(result.toString());
            finish();
        } else {
            MasterControlApp.finishWith(this, result);
        }
    }
}
