// Stand-in for the master-control app's cash pay activity
// (com.dorsaza.launcher.ui.activity.CashPayActivity). Not part of the product.
package stubs.mastercontrolapp;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the "amount" extra (cents) in cash: it succeeds for an amount above zero.
 */
public class CashPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long amount = getIntent().getLongExtra("amount", 0);
        boolean ok = amount > 0;
        JSONObject result = MasterControlApp.result("", "", ok, ok ? "现金收款成功" : "金额错误");
        try {
            result.getJSONObject("transData").put("amt", amount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MasterControlApp.finishWith(this, result);
    }
}
