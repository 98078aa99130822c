/*
 * Starts an asynchronous magnetic-stripe card search on the reader obtained from the shared
 * engine, with the result delivered later through the nested listener wrapper. With a non-empty
 * params map, three of its entries are copied into a Bundle and passed to searchCardEx; otherwise
 * plain searchCard is called with just the timeout. A RemoteException from the service is logged
 * and turned into a CallServiceException.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cardslot.ReadCardAction;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;

import java.util.Map;

public class ReadSwipeCardAction extends Action {
    private final String TAG = "ReadSwipeCardAction";

    private int timeout;
    private Map params ;

    /**
     * Package-private so the listener wrapper can notify listener and lock on state, whose state
     * field decides whether a callback is accepted.
     */
    OnCardInfoListener listener;
    ReadCardAction state;

    public ReadSwipeCardAction(int timeout, OnCardInfoListener listener, ReadCardAction state, Map params) {
        this.timeout = timeout;
        this.listener = listener;
        this.state = state;
        this.params=params;
    }

    @Override
    public void execute(String requestString) throws CallServiceException {
        try {
            MagCardReader reader = MainAction.getInstance().getEngine().getMagCardReader();

            // A new wrapper is created on each execute call and holds this action, so the callback
            // reads listener and state when the result arrives.
            ReadSwipeCardAction$OnSearchMagCardListenerWrapper listenerWrapper = new ReadSwipeCardAction$OnSearchMagCardListenerWrapper(
                    this);
            Bundle bundle;
                    // A null or empty map selects the plain search; any non-empty map takes the
                    // extended path, even one without the expected keys.
                    if (params!=null && params.size()>0){
                        bundle = new Bundle();
                        Log.d("ReadSwipeCardAction","RANDOMVAL:"+params.get("rnd_Val"));
                        bundle.putString("rnd_Val", (String)params.get("rnd_Val"));
                        Log.d("ReadSwipeCardAction","ORDERNO:"+params.get("order_no"));
                        bundle.putString("order_no", (String)params.get("order_no"));
                        Log.d("ReadSwipeCardAction","MKEYIDX:"+params.get("mkey_idx")+" toint:"+Integer.parseInt((String)params.get("mkey_idx")));
                        // mkey_idx must be a decimal string, for example "3" is stored as the int
                        // 3. Integer.parseInt throws NumberFormatException for null or non-numeric
                        // text, and the casts throw ClassCastException for non-String values;
                        // neither exception is caught by the RemoteException handler.
                        bundle.putInt("mkey_idx", Integer.parseInt((String)params.get("mkey_idx")));
                        Log.d("ReadSwipeCardAction",
                                "mTimeout:" + timeout + " listenerWrapper：" + listenerWrapper + " bundle：" + bundle + " reader:" + reader);
                        reader.searchCardEx(listenerWrapper, timeout, bundle);
                    }else{
                        reader.searchCard(listenerWrapper, timeout);
                    }
            // Neither search path records an immediate result; the outcome reaches the caller only
            // through the listener wrapper.
            mRet = null;
        } catch (RemoteException e) {
            Log.d("ReadSwipeCardAction", "search swipe card with remote exception", e);
            throw new CallServiceException();
        }
    }
}
