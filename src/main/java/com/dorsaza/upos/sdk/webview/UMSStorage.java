/*
 * Keeps one process-wide web view storage path in a lazily created singleton; the path stays null
 * until setAndroidDatabasePath is called.
 */
package com.dorsaza.upos.sdk.webview;

public class UMSStorage {

    private static UMSStorage mInstance;

    private String mDatabasePath;

    public static UMSStorage getInstance() {
        if (mInstance == null) {
            mInstance = new UMSStorage();
        }

        return mInstance;
    }

    /**
     * 设置webview存储目录
     *
     * @param path Web目录路径
     */
    public void setAndroidDatabasePath(String path) {
        // Stored as given, with no check.
        mDatabasePath = path;
    }

    /**
     * 获取webview存储目录
     *
     * @return Web存储路径
     */
    public String getAndroidDatabasePath() {
        return mDatabasePath;
    }
}
