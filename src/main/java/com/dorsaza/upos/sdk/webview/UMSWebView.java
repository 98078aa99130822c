/*
 * Extends Cordova's system web view with a JavaScript bridge. initHermesNative builds a plugin
 * manager, wraps it in a HermesToNative object that page scripts see as hermesNative, and creates
 * a HermesToJs that carries callbacks and events back to the page. sendJsCallback and both
 * notifyEvent overloads only forward to that HermesToJs, so initHermesNative must run before any
 * of them. exit passes the view to an ExitListener on the UI thread, or finishes the hosting
 * activity when no listener is set.
 */
package com.dorsaza.upos.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.AttributeSet;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.HermesPluginManager;
import com.dorsaza.upos.sdk.hermes.HermesToJs;
import com.dorsaza.upos.sdk.hermes.HermesToNative;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;

public class UMSWebView extends SystemWebView {

    private static final String TAG = "UMSWebView";

    // Werbview接口名称
    private static final String HERMES_NATIVE_ALIAS = "hermesNative";

    // 处理Js的调用
    private HermesToNative mHermesNative;

    // js的监听接口调用
    private HermesToJs mHermesToJs;

    private HermesPluginManager mPluginManager;

    private Context mContext;
    private CordovaInterface mCordova;
    private ExitListener mExitListener;

    public UMSWebView(Context context) {
        super(context);
        // Keeps the activity itself, or the base context of a MutableContextWrapper; any other
        // context leaves mContext null.
        if (context instanceof Activity) {
            mContext = context;
        } else if (context instanceof MutableContextWrapper) {
            mContext = ((MutableContextWrapper) context).getBaseContext();
        }
    }

    public UMSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mContext = context;
        } else if (context instanceof MutableContextWrapper) {
            mContext = ((MutableContextWrapper) context).getBaseContext();
        }
    }

    /**
     * mCordova is set only here, and exit depends on it to reach the activity.
     */
    void initHermesNative(CordovaInterface cordova) {
        mCordova = cordova;

        mPluginManager = new HermesPluginManager(this, cordova);
        mHermesNative = new HermesToNative(mPluginManager);
        // Receives mContext from the constructor, so it is null when the view was built from
        // neither an activity nor a wrapper.
        mHermesToJs = new HermesToJs(mContext, this);

        // 注册webview对应的方法
        addJavascriptInterface(mHermesNative, HERMES_NATIVE_ALIAS);
        mPluginManager.init();
    }

    /**
     * 回调
     *
     * @param callBackId 回调接口
     * @param args       搭带参数
     */
    public void sendJsCallback(String callBackId, JSONArray args) {
        mHermesToJs.sendJsCallback(callBackId, args);
    }

    /**
     * 给Js层发送通知
     *
     * @param pluginid 实例ID
     * @param args     参数
     * @param event    事件
     */
    public void notifyEvent(int pluginid, String event, JSONArray args) {
        mHermesToJs.notifyEvent(pluginid, event, args);
    }

    /**
     * Same as the other overload but addresses the target by string ids.
     */
    public void notifyEvent(String parentId, String eventId, JSONArray args) {
        mHermesToJs.notifyEvent(parentId, eventId, args);
    }

    public void setExitListener(ExitListener exitListener) {
        mExitListener = exitListener;
    }

    /**
     * 退出
     */
    public void exit() {
        if (mExitListener != null) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    mExitListener.onExit(UMSWebView.this);
                }
            };

            // Posted to the activity's UI thread, so the listener runs there whichever thread
            // called exit.
            mCordova.getActivity().runOnUiThread(action);
        } else {
            Log.i(TAG, "ExitListener is null, finish");
            // With no listener the activity is finished directly from the calling thread.
            mCordova.getActivity().finish();
        }
    }
}
