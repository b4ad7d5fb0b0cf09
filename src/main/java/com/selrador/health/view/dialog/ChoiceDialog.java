/*
 * Offers two options plus a cancel button and reports the picked option as 0 or 1 through a
 * ChoiceListener. onCreate inflates the layout and routes clicks on all four controls to onClick.
 */
package com.selrador.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrador.health.R;

public class ChoiceDialog extends AlertDialog implements View.OnClickListener {

    private AppCompatButton cancelButton;
    private AppCompatImageView closeIcon;
    private Context context;
    private ChoiceListener listener;
    private AppCompatButton option1Button;
    private AppCompatButton option2Button;

    public ChoiceDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        option1Button.setOnClickListener(this);
        option2Button.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews() {
        closeIcon = findViewById(R.id.icon_close);
        option1Button = findViewById(R.id.btn_choice_1);
        option2Button = findViewById(R.id.btn_choice_2);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * An option click dismisses first and then calls the listener, with 0 for the first button or
     * 1 for the second. With no listener set, the option buttons do nothing at all, not even
     * dismiss. Close and cancel always dismiss and report nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == option1Button) {
            if (listener != null) {
                dismiss();
                listener.onChoose(0);
            }
        } else if (v == option2Button) {
            if (listener != null) {
                dismiss();
                listener.onChoose(1);
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches are ignored, so the dialog closes only through its buttons or the back
        // action.
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }

    public interface ChoiceListener {
        void onChoose(int option);
    }
}
