package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.printer.FeedCount;

/**
 * Queues a paper feed of feedCount's number of lines or dots.
 */
public class FeedPaperAction extends Action {
    private static final String TAG = "FeedPaperAction";
    private FeedCount feedCount;

    public FeedPaperAction(FeedCount feedCount) {
        this.feedCount = feedCount;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            MainAction.getInstance().getEngine().getPrinter()
                    .feedPaper(feedCount.getUnit().toInt(), feedCount.getNum());
        }
        catch (RemoteException ex) {
            Log.e(TAG, "FeedPaperAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
