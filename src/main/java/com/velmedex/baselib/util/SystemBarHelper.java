package com.velmedex.baselib.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;

/**
 * Status bar helpers for screens that draw under a see-through status bar.
 */
public class SystemBarHelper {

    private static final float DEFAULT_ALPHA = 0.2f;

    public static void immersiveStatusBar(Activity activity) {
        immersiveStatusBar(activity, DEFAULT_ALPHA);
    }

    /**
     * Lays the content out under the status bar, which keeps a black tint of the given alpha.
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        BarUtils.transparentStatusBar(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The alpha in 0..1 is scaled to 0..255: the default 0.2 gives 51, a faint black tint.
            // The status bar colour can only be set from Lollipop on.
            activity.getWindow().setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        }
    }

    /**
     * Grows the view by the status bar height and pads its content below the bar.
     */
    public static void setHeightAndPadding(Activity activity, View view) {
        int statusBarHeight = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Expects a fixed pixel height in lp. Each call adds the bar height again.
        lp.height += statusBarHeight;
        view.setLayoutParams(lp);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Dark status bar icons, for light screens.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        // In BarUtils, "light mode" means dark icons, hence this method's name.
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
