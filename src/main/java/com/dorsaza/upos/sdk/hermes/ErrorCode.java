/*
 * Integer status codes, 0 to 10, that results and error callbacks report under the innerCode key;
 * 0 is success and is also the code a new HermesPluginResult starts with.
 */
package com.dorsaza.upos.sdk.hermes;

public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int BAD_PARAM = 2;
	public static final int CANCELED = 3;
	public static final int SDK_EXCEPTION = 4;
	public static final int CALL_SERVICE_EXCEPTION = 5;
	public static final int CREATE_INSTANCE_FAIL = 6;
	public static final int INSTANCE_NOT_FOUND = 7;
	public static final int COMMAND_NOT_SUPPORT = 8;
	public static final int TIMEOUT = 9;
	public static final int IO_EXCEPTION = 10;
}
