// Stand-in for Android-PickerView (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Year, month and day wheels (the library's default type), years 1900 to 2100, opening on today.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        year = addWheel(1900, 2100, null);
        month = addWheel(1, 12, null);
        day = addWheel(1, 31, null);
        year.setValue(now.get(Calendar.YEAR));
        month.setValue(now.get(Calendar.MONTH) + 1);
        NumberPicker.OnValueChangeListener fixDays = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        updateDays();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData() {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.set(year.getValue(), month.getValue() - 1, day.getValue());
            listener.onTimeSelect(c.getTime(), null);
        }
    }
}
