/*
 * Framework DialogFragment that shows the service-agreement and privacy-policy prompt. It builds
 * one text whose two bracketed titles are ClickableSpans, and each span opens WebViewActivity with
 * a page title and a URL from ApiClient. Cancel and confirm report to an optional OnCheckListener.
 * Only confirm dismisses the dialog itself.
 */
package com.zalvavia.meizuo.view;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvavia.meizuo.R;
import com.zalvavia.meizuo.activity.WebViewActivity;
import com.zalvavia.meizuo.http.ApiClient;

public class PrivacyDialog extends DialogFragment implements View.OnClickListener {

    private TextView title;

    private TextView content;

    private TextView btnCancel;

    private TextView btnCommit;

    /**
     * Optional, so both button paths null-check it before calling.
     */
    private OnCheckListener onCheckListener;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root of dialog_privacy are not
        // applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_privacy, null);
        title = view.findViewById(R.id.dialog_privacy_title);
        content = view.findViewById(R.id.dialog_privacy_content);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCommit = view.findViewById(R.id.btn_commit);
        btnCancel.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        title.setText("服务协议和隐私政策");
        // The text is assembled piece by piece: plain prefix, clickable privacy title, a joining
        // word, clickable agreement title, then a plain closing sentence.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("欢迎使用忙图APP\n我们将通过");

        SpannableString privacyClick = new SpannableString("《隐私政策》");
        // Tapping this span passes "title" and "url" extras to WebViewActivity.
        privacyClick.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //打开隐私政策页面
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", ApiClient.Companion.getMangtuPrivate());
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link blue with no underline and no shadow, instead of the default link
                // look.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public CharacterStyle getUnderlying() {
                return super.getUnderlying();
            }
        }, 0, privacyClick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(privacyClick);
        spannableString.append("和");
        SpannableString userClick = new SpannableString("《用户协议》");
        // Same pattern as the privacy span, but its "url" extra comes from ApiClient's
        // user-agreement address.
        userClick.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //打开用户协议页面
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ApiClient.Companion.getMangtuUser());
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public CharacterStyle getUnderlying() {
                return super.getUnderlying();
            }
        }, 0, userClick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(userClick);
        spannableString.append("帮助您了解我们收集、使用、存储和个人信息的情况，以及您所享有的相关权利。");

        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
        // A transparent highlight hides the background flash that LinkMovementMethod draws on a
        // pressed span.
        content.setHighlightColor(Color.TRANSPARENT);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel does not dismiss. Closing the dialog is left to the listener, so with no listener
        // the dialog stays open. Confirm dismisses before it notifies the listener.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (onCheckListener != null) {
                    onCheckListener.onCancel();
                }
                break;
            case R.id.btn_commit:
                dismiss();
                if (onCheckListener != null) {
                    onCheckListener.onCommit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can be set before or after the dialog is shown, because it is read only when a button is
     * clicked.
     */
    public void setOnCheckListener(OnCheckListener onCheckListener){
        this.onCheckListener = onCheckListener;
    }

    /**
     * onCancel fires for the cancel button while the dialog is still showing. onCommit fires for
     * confirm after dismiss.
     */
    public interface OnCheckListener{
        void onCancel();
        void onCommit();
    }
}
