package com.velmedex.baselib.util.notchUtil.core;

/**
 * The notch as the window sees it: its top margin in pixels, 0 without one.
 */
public class NotchProperty {

    /**
     * In pixels. Stays 0 unless a cutout reports a safe top inset.
     */
    private int marginTop;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
