/*
 * Shows a full-screen camera preview in a system-alert overlay window and reports one outcome per
 * scan to an OnScanListener. startScanner records the timeout and listener, then posts showScaner
 * to the main looper; showScaner builds a FrameLayout of SurfaceView, ViewfinderView and back
 * button, adds it through WindowManager, opens the camera once the surface is created and starts
 * an InnerTimer. Decode success, timeout and the back button each end the scan through finishScan,
 * which lets only the first of them call the listener, with 0 plus the text bytes, -3 or -4
 * respectively. Teardown goes through destoryScanner, which clears isStart and posts removeScanner
 * to stop the handler, timer and camera and remove the window. initScannerContext must run first,
 * because both posting paths use its context.
 */
package com.dorsaza.upos.sdk.scanner.innerscanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.camera.CameraManager;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.decoding.CaptureHandler;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.decoding.CaptureListener;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.decoding.InnerTimer;
import com.dorsaza.upos.sdk.scanner.innerscanner.zxing.view.ViewfinderView;

import java.io.IOException;

public class InnerScanner {
    public static final String TAG = "InnerScanner";
    private Context context,appConext;
    private SurfaceView surfaceView;
    private FrameLayout rootView;
    private Button backButton;
    private WindowManager mWindowManager;
    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    private SurfaceHolder surfaceHolder;
    private CaptureHandler handler;
    private InnerTimer innerTimer;
    private  OnScanListener listener;
    private int timeOut;
    /**
     * Marks an active scan: set by startScanner and cleared by finishScan or destoryScanner. It is
     * volatile because it is also read and written outside the synchronized finishScan.
     */
    private volatile boolean isStart=false;

    public void initScannerContext(Context context){
        Log.d(TAG,"initScannerContext");
        this.context = context;
        this.appConext = context.getApplicationContext();
        // Clears any listener left from an earlier scan; startScanner installs the next one.
        this.listener = null;
        timeOut = Integer.MAX_VALUE;
    }

    public void initScannerParam(Bundle cfg){
        // Nothing from cfg is applied; it is only logged.
        Log.d(TAG,"initScannerParam :" +cfg);
    }

    public boolean startScanner(int timeout,final OnScanListener listener){
        Log.d(TAG,"startScanner");
        // A second call while a scan is active returns false and keeps the current timeout and
        // listener.
        if (isStart) return false;
        isStart = true;
        this.timeOut = timeout;
        this.listener = listener;
        // Window and view work must run on the main thread, so the UI is built later; true means
        // only that the request was accepted, not that the camera opened.
        new Handler(context.getMainLooper()).post(new Runnable() {
            public void run() {
                showScaner();
            }
        });
        return true;
    }

    public void stopScanner(){
        Log.d(TAG,"stopScanner");
        // Clears isStart before teardown, so a decode result or timeout arriving later fails
        // finishScan and the listener is not called for this scan.
        destoryScanner();
    }

    private void showScaner(){

        CameraManager.init(appConext);
        viewfinderView = new ViewfinderView(appConext);
        backButton =new Button(appConext);
        backButton.setText("返回");
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG,"backButton onClick");
                // The back button, decode success and timeout race to end the scan, and finishScan
                // lets only the first through.
                if (!finishScan()) return;
                listener.onScanResult(-4,null);
                destoryScanner();
            }
        });
        // Because hasSurface is cleared here, the branch below installs surfaceCallback, and the
        // camera opens from surfaceCreated once the window's surface exists.
        hasSurface = false;
        surfaceView = new SurfaceView(appConext);
        surfaceHolder = surfaceView.getHolder();
        rootView = new FrameLayout(appConext);

        FrameLayout.LayoutParams fllay=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        surfaceView.setLayoutParams(fllay);
        rootView.addView(surfaceView);

        fllay=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        viewfinderView.setLayoutParams(fllay);
        rootView.addView(viewfinderView);

        fllay=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT ,Gravity.BOTTOM);
        // Margins are in pixels: 100 on the left and right and 50 from the bottom, so the button
        // spans the window width minus 200 pixels.
        fllay.setMargins(100,0,100,50);
        backButton.setTextColor(Color.parseColor("#FF000000"));
        backButton.setBackgroundColor(Color.parseColor("#AAFFFFFF"));
        backButton.setLayoutParams(fllay);
        rootView.addView(backButton);

        WindowManager.LayoutParams wmParams=new WindowManager.LayoutParams();
        mWindowManager=(WindowManager)appConext.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_SYSTEM_ALERT draws the overlay above other apps' windows. FLAG_NOT_FOCUSABLE leaves
        // key focus with the window underneath, and FLAG_KEEP_SCREEN_ON keeps the display awake
        // while the preview is shown.
        wmParams.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format=PixelFormat.RGBA_8888;
        wmParams.flags= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;
        wmParams.gravity= Gravity.LEFT | Gravity.TOP;
        Point outSize = new Point();
        // The window takes the display size in pixels, anchored at the top-left; for example, a
        // 720x1280 display gives a 720x1280 window at (0,0).
        mWindowManager.getDefaultDisplay().getSize(outSize);
        wmParams.x= 0;
        wmParams.y= 0;
        wmParams.width = outSize.x;
        wmParams.height = outSize.y;
        mWindowManager.addView(rootView,wmParams);
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The timer is created only after the window has been added; it gets timeOutListener and
        // the timeout from startScanner.
        innerTimer = new InnerTimer(timeOutListener,this.timeOut);
        innerTimer.start();
    }

   private SurfaceHolder.Callback surfaceCallback =  new SurfaceHolder.Callback() {

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG,"surfaceDestroyed");
            hasSurface = false;
        }

        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG,"surfaceCreated");
            // hasSurface stops a second openDriver if surfaceCreated is delivered again before
            // surfaceDestroyed clears the flag.
            if (!hasSurface) {
                hasSurface = true;
                initCamera(holder);
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Log.d(TAG,"surfaceChanged");
        }

    };

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // removeScanner nulls handler, so each scan gets a fresh CaptureHandler.
        if (handler == null) {
            handler = new CaptureHandler(viewfinderView, catureListener, null, null);
        }
    }

    private void destoryScanner(){
        isStart = false;
        // removeScanner works on views added on the main thread, so it is posted there too; a call
        // from a listener callback therefore returns before teardown runs.
        new Handler(context.getMainLooper()).post(new Runnable() {
            public void run() {
                removeScanner();
            }
        });
    }

    private void removeScanner(){
        //停止解码
        if (handler != null) {
            // Decoding and the timer are stopped before the camera driver is closed, and
            // afterwards the window is removed and the view references dropped, so the next
            // showScaner starts from new objects.
            handler.quitSynchronously();
            handler = null;
        }
        if (innerTimer != null)
        {
            innerTimer.shutdown();
            innerTimer = null;
        }
        CameraManager.get().closeDriver();
        try{
            if (rootView!=null){
                // The whole overlay leaves WindowManager first, and only then are its children
                // detached.
                mWindowManager.removeView(rootView);
                rootView.removeView(surfaceView);
                rootView.removeView(viewfinderView);
                rootView.removeView(backButton);
                rootView = null;
                surfaceView = null;
                viewfinderView = null;
                backButton = null;
            }
        }catch (Exception e){
        }
    }

    private  CaptureListener catureListener = new CaptureListener() {
        public void decodeSuccess(Result result) {
            Log.d(TAG,"decodeSuccess result text:"+result.getText());
            if (!finishScan()) return;
            // getBytes uses the platform default charset, so the byte encoding of the decoded text
            // follows the device setting.
            listener.onScanResult(0,result.getText().getBytes());
            destoryScanner();
        }
    };

    private InnerTimer.TimeOutListener timeOutListener = new InnerTimer.TimeOutListener() {
        public void onTimeOut() {
            Log.d(TAG,"onTimeOut");
            if (!finishScan()) return;
            listener.onScanResult(-3,null);
            destoryScanner();
        }
    };

    /**
     * synchronized makes the test-and-clear atomic, so among concurrent callers only one sees
     * isStart true and gets true back.
     */
    private synchronized boolean finishScan() {
        if (!isStart) return false;
        isStart = false;
        return true;
    }
}
