/*
 * Fixed English message strings for plugin results. They fit the message argument of
 * sendErrorCallback, sendErrorResult or createResultObject.
 */
package com.dorsaza.upos.sdk.hermes;

public class HermesErrorMessages {
    public final static String successMessage = "Success";
    public final static String failMessage = "Fail";
    public final static String badParamMessage = "Bad param";
    public final static String timeoutMessage = "Timeout";
    public final static String sdkExceptionMessage = "Sdk Exception";
    public final static String callServiceExceptionMessage = "Call Service Exception";
    public final static String jsonExceptionMessage = "Json exception";
    public final static String createInstanceFailedMessage = "Create instance failed";
    public final static String instanceNotFoundMessage = "Instance not found";
    /**
     * The text reads "Command not support", which is exactly what callers receive.
     */
    public final static String commandNotSupportedMessage = "Command not support";
    public final static String canceledMessage = "Canceled";
    public final static String ioExceptionMessage = "IO Exception";
}
