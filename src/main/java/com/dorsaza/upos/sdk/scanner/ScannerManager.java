/*
 * Guards the three scanner calls. initScanner, startScan and stopScan each go ahead only when
 * MainAction.getAction() returns an action whose status is LOGINED; otherwise they log the action
 * and its status and throw SdkException. When the check passes, each builds its Action
 * (InitScannerAction, StartScanAction or StopScanAction) and calls execute(null), so a
 * CallServiceException from execution reaches the caller. startScan also wraps the caller's
 * listener in OnScanListenerWrapper so results arrive on the main thread. The check reads the
 * shared static MainAction state on every call, so that status must already be LOGINED before any
 * of these methods succeeds.
 */
package com.dorsaza.upos.sdk.scanner;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.scanner.InitScannerAction;
import com.dorsaza.upos.sdk.action.scanner.StartScanAction;
import com.dorsaza.upos.sdk.action.scanner.StopScanAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class ScannerManager implements SDKInterface
{
    public static final String TAG = "ScannerManager";
    private Context context;
    @Override
    public void initContext(Context context)
    {
        this.context = context;
    }

    public ScannerManager()
    {

    }

    public void initScanner(Bundle bundle) throws SdkException, CallServiceException
    {
        if (MainAction.getAction() != null)
        {
            if (MainAction.getAction() == null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)
            {
                // The bundle goes to InitScannerAction unchanged; no key in it is read here.
                Action initScannerAction = new InitScannerAction(bundle);
                initScannerAction.execute(null);
            } else
            {
                // Reached when an action exists but its status is not LOGINED; the second log line
                // records which status it had.
                Log.e(TAG, "main action is " + MainAction.getAction() + " in ScannerManager initScanner");
                if (MainAction.getAction() != null)
                {
                    Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
                }
                throw new SdkException();
            }

        } else {
            // Reached when there is no main action, so the log shows a null action before
            // SdkException is thrown.
            Log.e(TAG, "main action is " + MainAction.getAction() + " in ScannerManager initScanner");
            if (MainAction.getAction() != null)
            {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
    }

    public void startScan(int timeOut, OnScanListener listener) throws SdkException, CallServiceException
    {
        if (MainAction.getAction() != null)
        {
            if (MainAction.getAction() == null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)
            {
                // A null listener is rejected before any action is built, so no scan starts with
                // nowhere to deliver its result.
                if (listener == null)
                {
                    throw new SdkException();
                }
                // The wrapper makes onScanResult run on the main looper even when StartScanAction
                // reports from another thread, so the caller's listener may touch views directly.
                OnScanListenerWrapper wrapper = new OnScanListenerWrapper(listener);
                // timeOut is passed through without any range check here.
                Action startScanAction = new StartScanAction(timeOut, wrapper);
                startScanAction.execute(null);
            } else {
                Log.e(TAG, "main action is " + MainAction.getAction() + " in ScannerManager startScan");
                if (MainAction.getAction() != null)
                {
                    Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
                }
                throw new SdkException();
            }

        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in ScannerManager startScan");
            if (MainAction.getAction() != null)
            {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
    }

    public void stopScan() throws SdkException, CallServiceException
    {
        if (MainAction.getAction() != null)
        {
            if (MainAction.getAction() == null || MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED)
            {
                // Stopping is gated by the same LOGINED check as starting, so stopScan also throws
                // SdkException when there is no main action.
                Action stopScanAction = new StopScanAction();
                stopScanAction.execute(null);
            } else {
                Log.e(TAG, "main action is " + MainAction.getAction() + " in ScannerManager stopScan");
                if (MainAction.getAction() != null)
                {
                    Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
                }
                throw new SdkException();
            }

        } else {
            Log.e(TAG, "main action is " + MainAction.getAction() + " in ScannerManager stopScan");
            if (MainAction.getAction() != null)
            {
                Log.e(TAG, "main action status is " + MainAction.getAction().getStatus());
            }
            throw new SdkException();
        }
    }
}
