/*
 * Pages through a list of welcome mails, showing one mail's title, content and sign at a time.
 * findViews, run from onCreate, fills the views from the mail at index. Each tap on the next view
 * advances index and refills them, and the close button dismisses.
 */
package com.selrador.health.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.model.bean.WelcomeMail;

import java.util.List;

public class WelcomeMailDialog extends AlertDialog implements View.OnClickListener {
    private Button                 closeButton;
    private TextView                contentText;

    /**
     * Position of the mail on screen; while the list is unchanged it stays between 0 and size
     * minus one, wrapping to 0 after the last mail.
     */
    int index=0;
    private Activity activity;
    private List<WelcomeMail> mails;
    private TextView nextView;
    private TextView signText;
    private TextView titleText;

    public WelcomeMailDialog(Activity activity,List<WelcomeMail> mails) {
        super(activity);
        this.activity = activity;
        this.mails=mails;
    }

    private void bindListeners() {
        nextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void findViews() {
         nextView =  findViewById(R.id.id_next);
         titleText = findViewById(R.id.id_title);
         contentText =findViewById(R.id.id_content);
         signText = findViewById(R.id.id_sign);
         closeButton=findViewById(R.id.btn_close);
         // A null or empty list leaves the views with their layout text, and later taps on next
         // return early.
         if(mails!=null&&mails.size()>0){
             titleText.setText(mails.get(index).getTitle());
             contentText.setText(mails.get(index).getContent());
             signText.setText(mails.get(index).getSign());
         }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == nextView) {
            if(mails==null||mails.isEmpty()) {
                return;
            }
            // Wraps around: with three mails, taps move index from 0 to 1, from 1 to 2, then from
            // 2 back to 0. With a single mail it stays at 0 and the same mail is shown again.
            index++;
            if(index==mails.size()) {
                index=0;
            }
            titleText.setText(mails.get(index).getTitle());
            contentText.setText(mails.get(index).getContent());
            signText.setText(mails.get(index).getSign());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome_mail);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }
}
