// Stand-in for Android-PickerView (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** Up to three unlinked wheels of items, labelled with their text. */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setNPicker(optionsItems, null, null);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheels.removeAllViews();
        List<?>[] lists = {options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] != null && !lists[i].isEmpty()) {
                String[] labels = new String[lists[i].size()];
                for (int j = 0; j < labels.length; j++) {
                    labels[j] = String.valueOf(lists[i].get(j));
                }
                pickers[i] = addWheel(0, labels.length - 1, labels);
            }
        }
    }

    /** Like the library's wheel, an index past the end selects the last item. */
    public void setSelectOptions(int option1) {
        if (pickers[0] != null) {
            pickers[0].setValue(Math.max(0, Math.min(option1, pickers[0].getMaxValue())));
        }
    }

    @Override
    protected void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(value(0), value(1), value(2), null);
        }
    }

    private int value(int i) {
        return pickers[i] == null ? 0 : pickers[i].getValue();
    }
}
