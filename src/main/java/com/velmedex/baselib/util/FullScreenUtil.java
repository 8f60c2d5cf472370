/*
 * Hides the status bar for an activity, then measures the display cutout and passes its top inset
 * to a callback. The measuring is posted to the decor view, so it runs after the window is
 * attached and its insets exist.
 */
package com.velmedex.baselib.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.velmedex.baselib.util.notchUtil.core.NotchProperty;
import com.velmedex.baselib.util.notchUtil.core.OnNotchCallBack;

public class FullScreenUtil {

    /**
     * Makes the window full screen, then reports the notch's top margin (0 without a notch) once
     * the window is attached.
     */
    public static void setFullScreen(Activity activity, final OnNotchCallBack callBack) {
        // With FLAG_FULLSCREEN the status bar is hidden, so the content can reach the top edge.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View decorView = activity.getWindow().getDecorView();
        // Before attachment getRootWindowInsets returns null. Posting defers the read to the main
        // thread's queue.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                NotchProperty property = new NotchProperty();
                // Below Android P there is no cutout API, so the reported margin stays at 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        property.setMarginTop(cutout.getSafeInsetTop());
                    }
                }
                // The callback runs exactly once, on the main thread.
                callBack.onNotchPropertyCallback(property);
            }
        });
    }
}
