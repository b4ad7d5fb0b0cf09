/*
 * Feedback form with a text field capped at 200 characters and four photo slots; submit sends the
 * text to FeedbackPresenter, with or without image paths. Tapping a slot stores its index in
 * photoIndex, asks for camera and storage permissions on Android 6 and above, and opens a bottom
 * sheet to take or pick a photo. A camera result (request 1001) or gallery result (1002) leaves a
 * file path in currentImagePath. showPhoto then stores that path at photoIndex in imagePaths and
 * shows it in the slot. The presenter calls closePage after a successful submit.
 */
package com.selrador.health.view.mine.feedback;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.dynamicpermission.DefaultPermissionHandler;
import com.selrador.health.dynamicpermission.PermissionCallback;
import com.selrador.health.dynamicpermission.PermissionManager;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackActivity extends BaseActivity<FeedbackView, FeedbackPresenter>
        implements FeedbackView, View.OnClickListener {
    /**
     * Path of the photo last taken or picked. createImageFile writes it before the camera opens,
     * handlePickedUri writes it after a pick, and showPhoto reads it.
     */
    private String currentImagePath;
    /**
     * Slot, 0 to 3, that the current selection is for; onClick sets it before any permission or
     * chooser step.
     */
    private int photoIndex;
    /**
     * Image paths indexed by slot, and submitted in this order.
     */
    private final List<String>       imagePaths =
            new ArrayList<>();

    /**
     * Kept so onRequestPermissionsResult can pass the system's answer on to it.
     */
    private DefaultPermissionHandler permissionHelper;

    private ImageView backButton;
    private TextView submitButton;

    private EditText contentInput;
    private TextView countText;

    private ImageView firstPhoto;
    private ImageView secondPhoto;
    private ImageView thirdPhoto;
    private ImageView fourthPhoto;

    private FeedbackPresenter presenter;

    /**
     * Asks for all three permissions at once. The chooser opens only when every one is granted;
     * any denial shows the settings dialog instead.
     */
    private void requestPermissions() {
        permissionHelper = (DefaultPermissionHandler) PermissionManager.getInstance();
        permissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override public void onAllGranted() {
                        showPhotoChooser();
                    }

                    @Override public void onDenied(List<String> deniedPermissions) {
                        showPermissionDialog();
                    }
                });
    }

    private void pickImageFromGallery() {
        // The picked image comes back in onActivityResult under request code 1002 and is resolved
        // by handlePickedUri.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 1002);
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named JPEG_, a timestamp, an
     * underscore and the unique suffix that createTempFile adds. It records the absolute path in
     * currentImagePath so the camera result can be read from it.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName = "JPEG_" + timeStamp + '_';
        File storageDir =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageName, ".jpg", storageDir);
        currentImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * A null path means the URI could not be resolved, so the slot is left as it was and only a
     * toast is shown.
     */
    private void handlePickedImage(String imagePath) {
        if (imagePath != null) {
            showPhoto();
        } else {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private String queryImagePath(Uri uri, String selection) {
        String path = null;
        // Reads the DATA column of the first row. It returns null when there is no cursor, no
        // row or no DATA column.
        Cursor cursor =
                getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Turns a gallery result into a file path. A media document is looked up by the part of its id
     * after the colon, so "image:35" queries _ID=35, and the id must contain a colon. A numeric
     * download id is appended to the public downloads URI. Any other content URI is queried
     * directly, and a file URI yields its own path. Other document authorities and schemes leave
     * the path null.
     */
    private void handlePickedUri(Intent data) {
        Uri uri = data.getData();
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId =
                    DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && docId.matches("\\d+")) {
                // Only a numeric download document id is parsed as a long. Any other, such as
                // "msf:42", leaves the path null.
                Uri contentUri =
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                imagePath = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // Stored before the null check, so a failed lookup also sets currentImagePath to null.
        this.currentImagePath = imagePath;
        this.handlePickedImage(imagePath);
    }

    /**
     * Opens this app's system details page so the user can grant the permissions by hand.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        this.startActivityForResult(intent, 123);
    }

    /**
     * Cancelling the permission dialog finishes the whole feedback screen, not just the dialog.
     */
    private void closeOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Both actions start their intent and then dismiss the sheet, and cancel only dismisses it.
     * photoIndex keeps the slot chosen earlier for whichever result arrives.
     */
    private void showPhotoChooser() {
        final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog =
                new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_photo_choose,
                        null);
        Button takePhotoButton = view.findViewById(R.id.take_photo_btn);
        Button chooseFromGalleryButton = view.findViewById(R.id.choose_from_gallery_btn);
        Button cancelButton = view.findViewById(R.id.cancel_btn);

        takePhotoButton.setOnClickListener(v -> {
            openCamera();
            bottomSheetDialog.dismiss();
        });

        chooseFromGalleryButton.setOnClickListener(v -> {
            pickImageFromGallery();
            bottomSheetDialog.dismiss();
        });

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose between the settings page and
     * leaving the screen.
     */
    private void showPermissionDialog() {
        (new androidx.appcompat.app.AlertDialog.Builder(this)).setTitle(
                this.getString(R.string.permission_dialog_title)).setMessage(
                this.getString(R.string.permission_dialog_message)).setPositiveButton(this.getString(R.string.permission_dialog_yes_button),
                this::openAppSettings).setNegativeButton(this.getString(R.string.permission_dialog_cancel_button),
                this::closeOnCancel).setCancelable(false).show();
    }

    private void startPhotoSelection() {
        // Runtime permission requests exist only from Android 6 (M); older versions grant
        // permissions at install time, so the chooser opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            showPhotoChooser();
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Continues only if some app can handle the capture intent and the target file was
        // created; otherwise nothing is launched and no result arrives.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = this.createImageFile();
            } catch (IOException ignored) {
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this, "com.selrador.health.fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, 1001);
            }
        }
    }

    /**
     * Puts currentImagePath into imagePaths at photoIndex, replacing any path already there. It
     * then shows the decoded image in that slot and makes the next slot visible if it was
     * INVISIBLE, so filling slot 0 reveals slot 1. Slot 3 has no next slot and shows the limit
     * toast instead. photoIndex must not exceed the list size, because List.add at a larger index
     * throws IndexOutOfBoundsException.
     */
    private void showPhoto() {
        if (imagePaths.size() > photoIndex) {
            imagePaths.remove(photoIndex);
        }
        imagePaths.add(photoIndex, currentImagePath);
        // Decodes the file at full size; a file that cannot be decoded gives null, which clears
        // the slot's image while its path stays in imagePaths.
        Bitmap bitmap = BitmapFactory.decodeFile(this.currentImagePath);
        if (photoIndex == 0) {
            firstPhoto.setImageBitmap(bitmap);
            if (secondPhoto.getVisibility() == View.INVISIBLE) {
                secondPhoto.setVisibility(View.VISIBLE);
            }
        } else if (photoIndex == 1) {
            secondPhoto.setImageBitmap(bitmap);
            if (thirdPhoto.getVisibility() == View.INVISIBLE) {
                thirdPhoto.setVisibility(View.VISIBLE);
            }
        } else if (photoIndex == 2) {
            thirdPhoto.setImageBitmap(bitmap);
            if (fourthPhoto.getVisibility() == View.INVISIBLE) {
                fourthPhoto.setVisibility(View.VISIBLE);
            }
        } else if (photoIndex == 3) {
            fourthPhoto.setImageBitmap(bitmap);
            Toast.makeText(mContext, "最多上传4张图片", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override protected FeedbackPresenter initPresenter() {
        presenter = new FeedbackPresenter(this);
        return presenter;
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_imv);
        submitButton = findViewById(R.id.tv_compression_video);
        contentInput = findViewById(R.id.feedback_input);
        countText = findViewById(R.id.word_count);
        firstPhoto = findViewById(R.id.iv_feedback_photo01);
        secondPhoto = findViewById(R.id.iv_feedback_photo02);
        thirdPhoto = findViewById(R.id.iv_feedback_photo03);
        fourthPhoto = findViewById(R.id.iv_feedback_photo04);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        firstPhoto.setOnClickListener(this);
        secondPhoto.setOnClickListener(this);
        thirdPhoto.setOnClickListener(this);
        fourthPhoto.setOnClickListener(this);
        contentInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Shows the character count and, past 200, keeps only the first 200 characters
                    // and restores the cursor, clamped to the new end. For example, pasting 30
                    // characters into 180 gives 210, a toast, 200 characters kept and the cursor
                    // at 200. The setText call re-enters this method with length 200, which then
                    // only updates the count.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable editable = contentInput.getText();
                        int length = editable.length();
                        int maxTextNum = 200;
                        countText.setText(MessageFormat.format("{0}/{1}", length, maxTextNum));
                        if (length > maxTextNum) {
                            Toast.makeText(FeedbackActivity.this,
                                    "超出字数限制", Toast.LENGTH_SHORT)
                                    .show();
                            // The cursor is read before setText, which replaces the text and
                            // resets the selection.
                            int selEndIndex = Selection.getSelectionEnd(editable);
                            String str = editable.toString();
                            String newStr = str.substring(0, maxTextNum);
                            contentInput.setText(newStr);
                            editable = contentInput.getText();
                            int newLen = editable.length();
                            if (selEndIndex > newLen) {
                                selEndIndex = editable.length();
                            }
                            Selection.setSelection(editable, selEndIndex);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MyLog", " requestCode >>> " + requestCode + " resultCode >>> " + resultCode);
        // The camera result intent is not read; the photo is already in the file whose path is in
        // currentImagePath.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            showPhoto();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            handlePickedUri(data);
        }
    }

    @Override public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == submitButton) {
            String content = contentInput.getText().toString();
            // Requires at least 10 characters; the 200-character upper bound is enforced by the
            // text watcher. With photos, the images are uploaded first, and without them only the
            // text is sent.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入反馈内容！");
                return;
            }
            if (content.length() < 10) {
                showToast("内容在10-200字！");
                return;
            }

            if (imagePaths.size() > 0) {
                presenter.submitFeedbackWithImages(imagePaths, content);
            } else {
                presenter.submitFeedback(content);
            }
        } else if (v == firstPhoto) {
            photoIndex = 0;
            startPhotoSelection();
        } else if (v == secondPhoto) {
            photoIndex = 1;
            startPhotoSelection();
        } else if (v == thirdPhoto) {
            photoIndex = 2;
            startPhotoSelection();
        } else if (v == fourthPhoto) {
            photoIndex = 3;
            startPhotoSelection();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until requestPermissions has run, for example on versions below Android 6 where no
        // request is made.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
