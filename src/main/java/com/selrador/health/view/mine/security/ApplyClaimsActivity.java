/*
 * Lets the user file a claim against their policy. On start it asks ApplyClaimsPresenter for the
 * policy, whose id the submission needs and whose phone prefills the form. Tapping the image opens
 * the system picker, and the chosen picture is copied into the cache directory so that both the
 * preview and the upload work from a file path. Submit checks the policy, phone, remark and image
 * in that order and shows a toast for the first one missing. Otherwise it hands everything to the
 * presenter, and onClaimsSubmitted closes the screen.
 */
package com.selrador.health.view.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.MySecurity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description：申请理赔界面
 */
public class ApplyClaimsActivity extends BaseActivity<ApplyClaimsView, ApplyClaimsPresenter>
        implements ApplyClaimsView, View.OnClickListener {

    /**
     * Request code for the picker; onActivityResult matches it.
     */
    private static final int RESULT_ALBUM = 1002; //相册

    private ImageView backButton;
    private TextView policyNameText;
    private EditText phoneInput;
    private EditText remarkInput;
    private ImageView claimsImage;
    private TextView submitButton;

    private MySecurity mySecurity;
    private String imagePath;
    private ApplyClaimsPresenter presenter;

    @Override
    protected ApplyClaimsPresenter initPresenter() {
        return presenter = new ApplyClaimsPresenter(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_apply_claims;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_iv);
        policyNameText = findViewById(R.id.policy_name);
        phoneInput = findViewById(R.id.phone_input);
        remarkInput = findViewById(R.id.remark_input);
        claimsImage = findViewById(R.id.claims_image);
        submitButton = findViewById(R.id.submit_btn);

        backButton.setOnClickListener(this);
        claimsImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        presenter.loadMySecurity();
    }

    @Override
    public void showMySecurity(MySecurity mySecurity) {
        this.mySecurity = mySecurity;
        policyNameText.setText(mySecurity.getProduct_name());
        // The phone is filled only when the field is empty, so a number typed before the response
        // arrives is kept.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            phoneInput.setText(mySecurity.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == claimsImage) {
            //使用系统相册获取图片
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, RESULT_ALBUM);
        } else if (v == submitButton) {
            String phone = phoneInput.getText().toString();
            String remark = remarkInput.getText().toString();
            if (mySecurity == null) {
                showToast("暂无保单，无法申请理赔");
            } else if (TextUtils.isEmpty(phone)) {
                showToast("请输入联系电话！");
            } else if (TextUtils.isEmpty(remark)) {
                showToast("请填写理赔说明！");
            } else if (TextUtils.isEmpty(imagePath)) {
                showToast("请上传理赔凭证！");
            } else {
                // The numeric id is sent as a string through concatenation.
                presenter.submitClaims(mySecurity.getId() + "", phone, imagePath, remark);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves the previous image in place.
        if (requestCode == RESULT_ALBUM && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            // A failed copy sets imagePath to null, so submit asks for the image again.
            imagePath = copyToCache(data.getData());
            if (imagePath != null) {
                claimsImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
        }
    }

    /**
     * 把选中的图片复制到缓存目录，返回文件路径；失败返回 null
     */
    private String copyToCache(Uri uri) {
        // The time-based name gives each pick its own file in the cache directory.
        File file = new File(getCacheDir(), "claims_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClaimsSubmitted() {
        finish();
    }
}
