/*
 * Builds WaitDialog instances themed with the dialog_waiting style and preset with a message. Each
 * factory catches any exception thrown while building and returns null instead, so callers must
 * null-check the result. The static show, hide and dismiss helpers on WaitDialog accept that null.
 */
package com.zalvavia.meizuo.view;

import android.app.Activity;
import android.content.Context;

import com.zalvavia.meizuo.R;

public class DialogHelper {

    public static WaitDialog getWaitDialog(Activity activity, int messageId) {
        try {
            WaitDialog waitingDialog = new WaitDialog(activity, R.style.dialog_waiting);
            waitingDialog.setMessage(messageId);
            return waitingDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WaitDialog getWaitDialog(Context context, String message) {
        try {
            WaitDialog waitingDialog = new WaitDialog(context, R.style.dialog_waiting);
            waitingDialog.setMessage(message);
            return waitingDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * WaitDialog's constructor makes every dialog non-cancelable, so this variant restores
     * cancel-by-back and outside touch after construction.
     */
    public static WaitDialog getCancelableWaitDialog(Activity activity, String message) {
        try {
            WaitDialog waitingDialog = new WaitDialog(activity, R.style.dialog_waiting);
            waitingDialog.setMessage(message);
            waitingDialog.setCancelable(true);
            return waitingDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
