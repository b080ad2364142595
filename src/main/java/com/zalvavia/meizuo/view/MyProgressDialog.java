/*
 * Fragment dialog with a progress bar and a text label that reads "current/max" as formatted file
 * sizes. setMax and setProgress only act once onCreateView has created the bar. Calls made before
 * that are dropped.
 */
package com.zalvavia.meizuo.view;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalvavia.meizuo.R;

public class MyProgressDialog extends DialogFragment {

    private ProgressBar progressBar;

    private TextView tvProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_layout, null);
        progressBar = view.findViewById(R.id.progress);
        tvProgress = view.findViewById(R.id.tv_progress);
        return view;
    }

    /**
     * The long is cast to int, so values above Integer.MAX_VALUE wrap. The label formats both the
     * progress and the bar's current max through Formatter.formatFileSize, so setMax should come
     * first.
     */
    public void setProgress(long progress){
        if(progressBar!=null) {
            progressBar.setProgress((int) progress);
            tvProgress.setText(Formatter.formatFileSize(getContext(),progress)+"/"+Formatter.formatFileSize(getContext(),progressBar.getMax()));
        }
    }

    /**
     * Does nothing before the view exists, and like setProgress it truncates to int.
     */
    public void setMax(long max){
        if (progressBar!=null){
            progressBar.setMax((int) max);
        }
    }
}
