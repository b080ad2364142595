/*
 * Non-cancelable, untitled progress dialog with a message label. Once shown, it closes itself
 * after 30 seconds with a network-error toast unless it is dismissed first. onCreate installs a
 * show listener that posts the timeout and a dismiss listener that removes it. The static helpers
 * act on a possibly null dialog and return true only when it was null.
 */
package com.zalvavia.meizuo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalvavia.meizuo.R;

public class WaitDialog extends Dialog {

    private TextView _messageTv;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
     * created on a thread with one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Runs 30 seconds after showing. The isShowing check keeps it from acting on a dialog that is
     * no longer shown.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
                ToastUtils.showShort("网络错误");
            }
        }
    };
    /**
     * Refers to this same dialog. It is assigned in onCreate, before the show listener can post
     * the runnable that reads it.
     */
    private WaitDialog waitDialog;

    public WaitDialog(Context context) {
        super(context);
        init(context);
    }

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected WaitDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitDialog = this;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 1000 * 30 = 30000 ms, which is the 30-second timeout.
                handler.postDelayed(runnable, 1000 * 30);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the callback on dismiss stops a finished wait from later showing the
                // error toast.
                handler.removeCallbacks(runnable);
            }
        });
    }

    /**
     * Returns true when given null, false after dismissing. The same convention holds for hide and
     * show.
     */
    public static boolean dismiss(WaitDialog waitDialog) {
        if (waitDialog != null) {
            waitDialog.dismiss();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides without dismissing, so the dismiss listener does not run.
     */
    public static boolean hide(WaitDialog waitDialog) {
        if (waitDialog != null) {
            waitDialog.hide();
            return false;
        }
        return true;
    }

    /**
     * Runs in every constructor. requestWindowFeature has to come before setContentView, and the
     * label is found here, so setMessage works before show.
     */
    private void init(Context context) {
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
        _messageTv = view.findViewById(R.id.waiting_tv);
        setContentView(view);
    }

    public static boolean show(WaitDialog waitDialog) {
        boolean isNull = false;
        if (waitDialog != null) {
            waitDialog.show();
        } else {
            isNull = true;
        }
        return isNull;
    }

    public void setMessage(int messageId) {
        _messageTv.setText(messageId);
    }

    public void setMessage(String message) {
        _messageTv.setText(message);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the label also gives up its space in the layout.
     */
    public void hideMessage() {
        _messageTv.setVisibility(View.GONE);
    }
}
