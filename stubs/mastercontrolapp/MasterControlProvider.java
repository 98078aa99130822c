// Stand-in for the master-control app's content providers (pay style list and base system info).
// Not part of the product.
package stubs.mastercontrolapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the pay styles the host was set up with (icon as base64 PNG, name, appName, transId) and
 * one row of system info (the device's build values plus what the host was given).
 */
public class MasterControlProvider extends ContentProvider {
    private static final List<Object[]> payStyles = new ArrayList<Object[]>();
    private static final Map<String, String> sysInfo = new LinkedHashMap<String, String>();

    public static void addPayStyle(String name, String appName, String transId, Bitmap icon) {
        String image = null;
        if (icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        payStyles.add(new Object[] {image, name, appName, transId});
    }

    public static void putSysInfo(String key, String value) {
        sysInfo.put(key, value);
    }

    public static void clear() {
        payStyles.clear();
        sysInfo.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MasterControlApp.PAY_STYLE_AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"image", "name", "appName", "transId"});
            for (Object[] row : payStyles) {
                cursor.addRow(row);
            }
            return cursor;
        }
        if (MasterControlApp.SYS_INFO_AUTHORITY.equals(uri.getAuthority())) {
            Map<String, String> info = new LinkedHashMap<String, String>();
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.putAll(sysInfo);
            MatrixCursor cursor = new MatrixCursor(info.keySet().toArray(new String[0]));
            cursor.addRow(info.values().toArray());
            return cursor;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
