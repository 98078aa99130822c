/*
 * Wraps another OnEmvProcListener so that each of its callbacks runs on the Android main thread,
 * whatever thread raised it. Every method builds a small task object holding its arguments, posts
 * it to a Handler bound to the main Looper and returns at once. The task later calls the same
 * method on the wrapped listener, read through the package-visible listener field at the moment
 * the task runs. Tasks run one at a time in posting order, so callback order is kept, but the
 * wrapped listener has not yet run when any of these methods return.
 */
package com.dorsaza.upos.sdk.emv;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 将所有回调转发到主线程执行
 */
public class MainThreadEmvListener implements OnEmvProcListener {

    OnEmvProcListener listener;
    private Handler handler;

    public MainThreadEmvListener(OnEmvProcListener listener) {
        // listener is not checked for null; a null one fails only later, on the main thread, when
        // the first task runs.
        this.listener = listener;
        // Uses the main Looper explicitly, so the wrapper can be built on any thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSelApp(List aidList, boolean isFirstSelect) {
        handler.post(new SelAppTask(this, aidList, isFirstSelect));
    }

    @Override
    public void onConfirmCardNo(String pan) {
        handler.post(new ConfirmCardNoTask(this, pan));
    }

    @Override
    public void onCardHolderInputPin(boolean isOnlinePin, int retryCount) {
        handler.post(new CardHolderPinTask(this, isOnlinePin, retryCount));
    }

    @Override
    public void onPinPress(byte keyValue) {
        handler.post(new PinPressTask(this, keyValue));
    }

    @Override
    public void onCertVerify(String certType, String certInfo) {
        handler.post(new CertVerifyTask(this, certType, certInfo));
    }

    @Override
    public void onOnlineProc(EMVOnlineRequestEntity requestEntity) {
        handler.post(new OnlineProcTask(this, requestEntity));
    }

    @Override
    public void onFinish(int retCode, EmvProcessResultEntity procResult) {
        handler.post(new FinishTask(this, retCode, procResult));
    }

    @Override
    public void onSetAIDParameter(String aid) {
        handler.post(new SetAidParameterTask(this, aid));
    }

    @Override
    public void onSetCAPubkey(String rid, int index, EmvAlgorithmTypeEnum type) {
        handler.post(new SetCaPubkeyTask(this, rid, index, type));
    }

    @Override
    public void onTRiskManage(String phase, String state) {
        handler.post(new TRiskManageTask(this, phase, state));
    }
    
}
