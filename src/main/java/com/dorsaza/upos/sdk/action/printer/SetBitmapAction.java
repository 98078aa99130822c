/*
 * An action that hands a bitmap to the printer engine of the MainAction singleton through
 * appendImage and keeps the returned value as its result. A RemoteException is logged and turned
 * into CallServiceException.
 */
package com.dorsaza.upos.sdk.action.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.lang.ref.WeakReference;

public class SetBitmapAction extends Action {
    private static final String TAG = "SetBitmapAction";
    private Bitmap bitmap;
    
    public SetBitmapAction(final Bitmap bitmap) {
        // The parameter still holds a strong reference, so get() returns the same bitmap and the
        // field ends up with an ordinary strong reference to it.
        WeakReference<Bitmap> weakBitmap;

        weakBitmap = new WeakReference<Bitmap>(bitmap);
        this.bitmap = weakBitmap.get();
        weakBitmap = null;
    }
    
    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            super.mRet =
                    MainAction.getInstance().getEngine()
                            .getPrinter().appendImage(this.bitmap);
        }
        catch (RemoteException ex) {
            Log.e(TAG,
                    "appendImage with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
