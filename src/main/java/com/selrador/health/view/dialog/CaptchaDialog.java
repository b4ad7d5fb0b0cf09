/*
 * Shows a captcha image fetched from the server and collects the code the user types for it.
 * onCreate inflates the layout and wires the close, refresh and submit controls to onClick.
 * Refresh reloads the image, and submit hands non-empty text to a CaptchaListener. The image view
 * is looked up only in onCreate, so callers must call loadCaptcha after the dialog is shown.
 * Submitting never dismisses the dialog, so closing, clearing or reloading afterwards is up to the
 * caller.
 */
package com.selrador.health.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.util.ToastUtils;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;

public class CaptchaDialog extends AlertDialog implements View.OnClickListener {

    private AppCompatImageView closeIcon;
    private EditText codeInput;
    private ImageView captchaImage;
    /**
     * Built once in the constructor and reused for every load of the captcha image.
     */
    private final MultiTransformation<Bitmap> captchaTransform;
    private Context context;
    private CaptchaListener listener;
    private ImageView refreshButton;
    private AppCompatButton submitButton;

    public CaptchaDialog(Context context) {
        super(context);
        this.context = context;
        // Crop the captcha image and overlay it with a translucent black filter
        this.captchaTransform = new MultiTransformation<>(new CropTransformation(110, 36), new ColorFilterTransformation(855638016));
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void findViews() {
        closeIcon = findViewById(R.id.icon_close);
        codeInput = findViewById(R.id.input_code);
        captchaImage = findViewById(R.id.img_captcha);
        refreshButton = findViewById(R.id.btn_refresh);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * Needs onCreate to have run first, because codeInput is assigned only there.
     */
    public void clearInput() {
        codeInput.setText("");
    }

    /**
     * Both the memory and the disk cache are skipped, so each call fetches a new image from the
     * same URL instead of showing a cached one. The placeholder color covers both the wait and a
     * failed load.
     */
    public void loadCaptcha() {
        GlideApp.with(context)
                .load(ApiConfig.getBaseUrl() + "v1/captcha")
                .apply(RequestOptions.bitmapTransform(captchaTransform))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.color.captcha_placeholder)
                .error(R.color.captcha_placeholder)
                .into(captchaImage);
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Views are matched by identity against the fields set in findViews. An empty code only raises
     * a toast. A non-empty code goes to the listener if one is set and is dropped silently
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == submitButton) {
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToast(context, "验证码不能为空");
            } else if (listener != null) {
                listener.onSubmit(code);
            }
        } else if (v == refreshButton) {
            loadCaptcha();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_captcha);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog; only the close icon or the back action can.
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
    }

    public interface CaptchaListener {
        void onSubmit(String code);
    }
}
