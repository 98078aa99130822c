/*
 * Plain mutable holder for a result's message, code, data string and flag, with a getter and a
 * setter for each.
 */
package com.dorsaza.upos.sdk.plugin;

public class ResultHolder {
    private String message;

    private int code;

    private String data;

    private int flag;

    /**
     * Every field keeps its Java default (0 for the ints, null for the strings) until its setter
     * runs.
     */
    public ResultHolder() {

    }

    public void setMessage(String msg) {
        message = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int c) {
        code = c;
    }

    public int getCode() {
        return code;
    }

    public void setData(String d) {
        data = d;
    }

    public String getData() {
        return data;
    }

    public void setFlag(int f) {
        flag = f;
    }

    public int getFlag() {
        return flag;
    }
}
