package com.selrador.health.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Agreement tick box on the one-key login screen; a tap toggles it and isChecked reports it.
 */
public class HookCheckBox extends AppCompatCheckBox {

    public HookCheckBox(Context context) {
        super(context);
    }

    public HookCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
