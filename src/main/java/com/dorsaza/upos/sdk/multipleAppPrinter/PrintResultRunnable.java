/*
 * Carries one print result code with its PrintListenerAdapter; when run, it calls onPrintResult on
 * the adapter's listener field with that code and nothing else.
 */
package com.dorsaza.upos.sdk.multipleAppPrinter;

/**
 * 回调执行类，调用回调函数
 *
 */
class PrintResultRunnable implements Runnable {
    final PrintListenerAdapter owner;
    private final int resultCode;

    // 构造函数
    PrintResultRunnable(PrintListenerAdapter omemoryRotector, int code) {
    	// 回调引用
        this.owner = omemoryRotector;
        // 回调结果参数
        this.resultCode = code;
    }

    /**
     * 执行回调函数
     */
    @Override
    public void run() {
    	// 调用回调函数，返回结果
        owner.listener.onPrintResult(resultCode);
    }
}
