/*
 * A non-cancelable dialog with a single message line, built with a caller-chosen theme.
 */
package com.selrador.health.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrador.health.R;

public class TipDialog extends Dialog {

    private TextView messageText;

    /**
     * The layout is set in the constructor rather than in onCreate, so setMessage can be used
     * before the dialog is first shown.
     */
    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_tip_dialog);
        messageText = findViewById(R.id.txt_tip_message);
        // With both flags off, neither the back action nor an outside touch closes the dialog;
        // only a dismiss call from code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        // Null or empty hides the text. A later non-empty message sets the text and shows it again.
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        }
    }
}
