// Stand-in for the master-control app's print activity. Not part of the product.
package stubs.mastercontrolapp;

import android.app.Activity;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints the file named by the "filePath" extra: it reads it and reports the lines printed, or
 * fails when the file cannot be read.
 */
public class PrintActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("filePath");
        int lines = 0;
        boolean ok;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            try {
                while (reader.readLine() != null) {
                    lines++;
                }
            } finally {
                reader.close();
            }
            ok = true;
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        JSONObject result = MasterControlApp.result("", "", ok, ok ? "打印完成" : "文件不存在");
        try {
            result.getJSONObject("transData").put("lines", lines);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MasterControlApp.finishWith(this, result);
    }
}
