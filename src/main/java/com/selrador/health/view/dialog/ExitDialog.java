/*
 * Confirms leaving by finishing the host activity, or sends the user to a contact screen through
 * Navigator. The activity is kept at construction and used by onClick for both paths.
 */
package com.selrador.health.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrador.health.R;
import com.selrador.health.util.Navigator;

public class ExitDialog extends AlertDialog implements View.OnClickListener {

    private Activity activity;
    private AppCompatImageView closeIcon;
    private AppCompatTextView contactButton;
    private AppCompatTextView exitButton;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    private void findViews() {
        closeIcon = findViewById(R.id.icon_close);
        exitButton = findViewById(R.id.btn_exit);
        contactButton = findViewById(R.id.btn_contact);
    }

    @Override
    public void onClick(View v) {
        // Close and exit both finish the activity rather than just dismissing the dialog. Contact
        // opens another screen with a fixed string argument and leaves both the dialog and the
        // activity in place.
        if (v == closeIcon) {
            activity.finish();
        } else if (v == exitButton) {
            activity.finish();
        } else if (v == contactButton) {
            Navigator.openJoinSecurity(activity, "2");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches are ignored, so the dialog stays until one of its controls or the back
        // action is used.
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }
}
