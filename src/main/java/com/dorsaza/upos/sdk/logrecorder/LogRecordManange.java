package com.dorsaza.upos.sdk.logrecorder;

import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.logrecorder.CloseRecordAction;
import com.dorsaza.upos.sdk.action.logrecorder.GetLogFilePathAction;
import com.dorsaza.upos.sdk.action.logrecorder.GetStatusAction;
import com.dorsaza.upos.sdk.action.logrecorder.OpenRecordAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * 日志记录
 */
public class LogRecordManange implements CardReaderBase {

    private static final String TAG = "LogRecordManange";

    /**
     * 检查底层记录管理是否正常
     * Check the bottom record management is normal or not
     * @return 返回执行状态SdkResult.SDK_XXX<br>
     *         Returns execution status SdkResult.SDK_ XXX
     * @throws SdkException
     */
    public int getStatus() throws SdkException, CallServiceException {
        // Only the presence of the main action is checked here. Unlike the modem and network
        // managers, the LOGINED state is not required.
        if(MainAction.getInstance() == null) {
            Log.e(TAG, "main action is null");

            throw new SdkException();
        }

        Action action = new GetStatusAction();
        // The action runs with no argument, and its result is read back afterwards through getRet.
        action.execute(null);

        // The Integer result is unboxed and is one of the SdkResult codes described above.
        return (Integer)action.getRet();
    }

    /**
     * 打开日志记录
     * Turn on the log record
     * @return 返回执行状态SdkResult.SDK_XXX<br>
     *         Returns execution status SdkResult.SDK_ XXX
     * @throws SdkException
     */
    public int openRecorder() throws SdkException, CallServiceException {
        if(MainAction.getInstance() == null) {
            Log.e(TAG, "main action is null");

            throw new SdkException();
        }

        Action action = new OpenRecordAction();
        action.execute(null);

        return (Integer)action.getRet();
    }

    /**
     * 关闭日志记录
     * Shut down the log record
     * @return 返回执行状态SdkResult.SDK_XXX<br>
     *         Returns execution status SdkResult.SDK_ XXX
     * @throws SdkException
     */
    public int closeRecorder() throws SdkException, CallServiceException {
        if(MainAction.getInstance() == null) {
            Log.e(TAG, "main action is null");

            throw new SdkException();
        }

        Action action = new CloseRecordAction();
        action.execute(null);

        return (Integer)action.getRet();
    }

    /**
     * 获取日志记录文件路径
     * Gets the log record file path
     * @return 日志记录文件路径<br>
     *         Log record file path
     * @throws SdkException
     */
    public String getLogFilePath() throws SdkException, CallServiceException {
        if(MainAction.getInstance() == null) {
            Log.e(TAG, "main action is null");

            throw new SdkException();
        }

        Action action = new GetLogFilePathAction();
        action.execute(null);

        // Returns whatever path string the action produced, without checking it.
        return (String)action.getRet();
    }
}
