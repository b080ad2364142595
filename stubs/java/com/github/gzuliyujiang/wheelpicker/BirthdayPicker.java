// Stand-in for AndroidPicker's BirthdayPicker (com.github.gzuliyujiang.wheelpicker): a framework DatePickerDialog.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.DatePickerDialog;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;

public class BirthdayPicker {
    private final Activity activity;
    private OnDatePickedListener listener;
    private int year, month, day;

    public BirthdayPicker(Activity activity) {
        this.activity = activity;
    }

    public void setDefaultValue(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        new DatePickerDialog(activity, (view, y, m, d) -> {
            if (listener != null) listener.onDatePicked(y, m + 1, d);
        }, year, month - 1, day).show();
    }
}
