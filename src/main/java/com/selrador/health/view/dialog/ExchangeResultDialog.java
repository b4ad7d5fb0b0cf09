/*
 * Shows the outcome of an exchange: either a success view with a coupon image or a failure view
 * with a message. onCreate inflates the layout and finds the views, so showResult works only once
 * the dialog has been shown. The close icon and the confirm button both simply dismiss.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;

public class ExchangeResultDialog extends AlertDialog implements View.OnClickListener {

    private Activity activity;
    private AppCompatImageView closeIcon;
    private AppCompatTextView confirmButton;
    private RoundedImageView couponImage;
    private AppCompatTextView messageText;
    private AppCompatImageView resultIcon;
    private AppCompatTextView titleText;

    public ExchangeResultDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void findViews() {
        closeIcon = findViewById(R.id.icon_close);
        titleText = findViewById(R.id.txt_title);
        resultIcon = findViewById(R.id.img_exchange_result);
        couponImage = findViewById(R.id.img_coupon);
        messageText = findViewById(R.id.txt_message);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * The message string means different things per outcome. On success it is loaded as the coupon
     * image source and messageText is left as it was. On failure it is shown as text and the
     * coupon image is hidden. Calling showResult(true, url) and then showResult(false, text)
     * therefore switches the coupon view back to GONE.
     */
    public void showResult(boolean success, String message) {
        if (success) {
            titleText.setText("兑换成功");
            resultIcon.setImageResource(R.drawable.icon_exchange_result_success);
            couponImage.setVisibility(View.VISIBLE);
            // The placeholder and error drawables are the same, so both a slow load and a failed
            // one show the default coupon.
            GlideApp.with(getContext()).load(message).placeholder(R.drawable.icon_default_coupon).error(R.drawable.icon_default_coupon).into(couponImage);
            return;
        }
        titleText.setText("兑换失败");
        resultIcon.setImageResource(R.drawable.icon_exchange_result_fail);
        couponImage.setVisibility(View.GONE);
        messageText.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == confirmButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_result);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }
}
