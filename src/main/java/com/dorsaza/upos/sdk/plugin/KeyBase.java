/*
 * Holds four properties of a key, a type and algorithm string plus an index and system number,
 * with no checks on the values set; they stay null or 0 until set.
 */
package com.dorsaza.upos.sdk.plugin;

public class KeyBase {

    private String mType;
    private int mIndex;
    private String mAlgorithm;
    private int mSystem;

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setAlgorithm(String algorithm) {
        mAlgorithm = algorithm;
    }

    public String getAlgorithm() {
        return mAlgorithm;
    }

    public void setSystem(int system) {
        mSystem = system;
    }

    public int getSystem() {
        return mSystem;
    }
}
