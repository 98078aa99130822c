/*
 * Forwards each scan result to the wrapped listener on the Android main thread. It does this by
 * posting a Runnable to a Handler bound to the main looper, whatever thread calls onScanResult.
 */
package com.dorsaza.upos.sdk.scanner;

import android.os.Handler;
import android.os.Looper;

public class OnScanListenerWrapper implements OnScanListener
{
    private OnScanListener mListener;
    private Handler mHandler;

    public OnScanListenerWrapper(OnScanListener listener)
    {
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onScanResult(final int retCode, final byte[] data)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mListener.onScanResult(retCode, data);
            }
        });
    }

}
