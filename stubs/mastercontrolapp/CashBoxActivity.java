// Stand-in for the master-control app's cash box activity. Not part of the product.
package stubs.mastercontrolapp;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the cash drawer and reports how many times it has been opened.
 */
public class CashBoxActivity extends Activity {
    private static int opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        opened++;
        JSONObject result = MasterControlApp.result("", "", true, "钱箱已打开");
        try {
            result.getJSONObject("transData").put("opened", opened);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MasterControlApp.finishWith(this, result);
    }
}
