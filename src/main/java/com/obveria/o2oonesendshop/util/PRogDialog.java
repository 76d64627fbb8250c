/*
 * Shows one shared spinner dialog at a time. Each show call dismisses the previous dialog and
 * builds a new one for the given context, which Back can cancel but a touch outside cannot.
 */
package com.obveria.o2oonesendshop.util;

import android.app.ProgressDialog;
import android.content.Context;

public class PRogDialog {
    private static ProgressDialog progDialog;

    /**
     * 显示提示进度对话框
     *
     */
    public static void showProgressDialog(Context context, String msg) {
        if (progDialog == null) {
            progDialog = new ProgressDialog(context);
        } else {
            progDialog.dismiss();
            progDialog = new ProgressDialog(context);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage(msg);
        progDialog.show();
        progDialog.setCanceledOnTouchOutside(false);
    }
    public static void ProgressDialogDismiss(){
        // There is nothing to dismiss before the first show call, so this returns early.
        if(progDialog==null)return;
        progDialog.dismiss();
    }
}
