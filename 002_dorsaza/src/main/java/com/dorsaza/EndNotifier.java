/*
 * Runnable that passes a finished result string to the transaction callback, if one is set, and
 * then unbinds the service even if the callback throws.
 */
package com.dorsaza;

class EndNotifier implements Runnable {
    final AppHelper.TransProcessListener owner;
    private final String result;

    EndNotifier(AppHelper.TransProcessListener app, String string) {
        this.owner = app;
        this.result = string;
    }

    @Override
    public void run() {
        try {
            if (AppHelper.transactionCallback != null) {
                AppHelper.transactionCallback.onEnd(this.result);
            }
        } catch (Exception e) {
        }
        AppHelper.unbindservice();
    }
}
