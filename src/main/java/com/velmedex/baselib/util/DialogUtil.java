/*
 * Builds the two stock dialogs: a one-button tip that shows itself straight away, and a waiting
 * dialog handed back unshown. The caller decides when the waiting dialog is shown and dismissed.
 */
package com.velmedex.baselib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Shows the message with one confirm button, which calls the listener.
     */
    public static void showTipDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * The dialog is not shown here. Because it cannot be cancelled, neither the back key nor an
     * outside touch closes it, so the caller must always dismiss it.
     */
    public static Dialog getLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }
}
