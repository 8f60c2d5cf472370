/*
 * The callback through which FullScreenUtil reports the measured notch.
 */
package com.velmedex.baselib.util.notchUtil.core;

public interface OnNotchCallBack {

    void onNotchPropertyCallback(NotchProperty property);
}
