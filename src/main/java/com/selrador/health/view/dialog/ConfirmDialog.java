/*
 * Asks the user to confirm or cancel and reports a confirm through a ConfirmListener. onCreate
 * inflates the layout and sends both button clicks to onClick.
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

import com.selrador.health.R;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener {

    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;
    private Context context;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void findViews() {
        cancelButton = findViewById(R.id.btn_confirm_cancel);
        confirmButton = findViewById(R.id.btn_confirm_ok);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm calls the listener but leaves the dialog open, so the listener has to dismiss it
        // if needed. With no listener, confirm does nothing. Cancel only dismisses and notifies no
        // one.
        if (v == confirmButton) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not dismiss, so cancel and the back action remain the ways out.
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
