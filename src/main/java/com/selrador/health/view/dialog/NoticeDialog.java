/*
 * A generic notice with a title, body text and two buttons whose texts the caller can replace.
 * onCreate inflates the layout and routes the close icon and both buttons to onClick, which
 * forwards each click to a NoticeListener. setTexts and setButtonTexts read views found in
 * onCreate, so they must be called after the dialog has been shown.
 */
package com.selrador.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrador.health.R;

public class NoticeDialog extends AlertDialog implements View.OnClickListener {

    private AppCompatTextView contentText;
    private Context context;
    private AppCompatImageView closeIcon;
    private NoticeListener listener;
    private AppCompatButton primaryButton;
    private AppCompatButton secondaryButton;
    private AppCompatTextView titleText;

    public NoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    private void findViews() {
        closeIcon = findViewById(R.id.icon_close);
        titleText = findViewById(R.id.txt_notice_title);
        contentText = findViewById(R.id.txt_content);
        primaryButton = findViewById(R.id.btn_primary);
        secondaryButton = findViewById(R.id.btn_secondary);
    }

    /**
     * A null or empty argument keeps that button's current label, so one button can be changed
     * alone. For example, setButtonTexts(null, "Later") relabels only the secondary button.
     */
    public void setButtonTexts(String primaryText, String secondaryText) {
        if (!TextUtils.isEmpty(primaryText)) {
            primaryButton.setText(primaryText);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setText(secondaryText);
        }
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    /**
     * Same rule as setButtonTexts: a null or empty title or content leaves that view's current
     * text.
     */
    public void setTexts(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon dismisses, and it does so before calling onClose, even when no
        // listener is set. Primary and secondary leave the dialog open and just call the listener,
        // if there is one.
        if (v == closeIcon) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (v == primaryButton) {
            if (listener != null) {
                listener.onPrimary();
            }
        } else if (v == secondaryButton && listener != null) {
            listener.onSecondary();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
    }

    public interface NoticeListener {
        void onClose();

        void onPrimary();

        void onSecondary();
    }
}
