/*
 * Shows the stored avatar and nickname and lets the user replace the avatar. Tapping the avatar
 * row checks camera and storage permissions, then offers camera, gallery or cancel. Both sources
 * end in a system crop request whose 250 by 250 JPEG goes to avatar_crop.jpg, and the crop result
 * calls uploadAvatar, which hands that file to the presenter. The imagePath field carries the path
 * between these separate steps, and each onActivityResult branch matches the request code its
 * starter used. Success comes back through onUserInfoChanged, and the nickname is re-read in
 * onStart and after each activity result.
 */
package com.selrador.health.view.mine.user_center;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.RefreshUserEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity<UserCenterView, UserCenterPresenter> implements View.OnClickListener, UserCenterView {

    private ImageView backButton;
    private LinearLayout avatarLayout;
    private RoundedImageView avatarView;
    private LinearLayout nicknameLayout;
    private TextView nicknameText;
    /**
     * Shared across steps. It is set by createImageFile or resolveImagePath, then by cropImage to
     * the crop's own output file, which uploadAvatar reads.
     */
    private String imagePath;
    private UserCenterPresenter presenter;

    /**
     * 权限检查
     */
    private boolean checkPermissions() {
        // Returns true only when all three permissions are already granted. Otherwise it requests
        // all three at once and returns false.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // 如果有未授权的权限，则请求授权
        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || writePermission != PackageManager.PERMISSION_GRANTED
                || readPermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 0x64);
            return false;
        }
        return true;
    }

    /**
     * 从相册选择图片
     */
    private void pickFromGallery() {
        // Its result arrives in onActivityResult under the gallery request code, with the picked
        // image's Uri in data.
        Intent pickPhotos = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotos, 0x3EA);
    }

    /**
     * 创建拍照用的临时文件
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is "JPEG_" plus the local time as yyyyMMdd_HHmmss plus "_". createTempFile
        // appends its own unique part and ".jpg", so two shots in the same second get different
        // files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // If this throws IOException, takePhoto catches it and does not start the camera.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // The camera-result branch decodes this path, because the camera writes into this file
        // instead of returning the picture.
        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * 裁切头像
     */
    private void cropImage(Uri uri) {

        // Sent as an implicit intent. Its result comes back under the crop request code, where
        // onActivityResult calls uploadAvatar.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is not returned inside the result intent; it
        // is expected in the file named by EXTRA_OUTPUT below.
        intent.putExtra("return-data", false);

        // The crop goes to the app's own file, never over the picked picture. uploadAvatar later
        // sends this same file.
        imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar_crop.jpg").getAbsolutePath();
        // A file Uri built from the same path, so the crop writes exactly where uploadAvatar will
        // read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 0x3EB);
    }

    /**
     * 从Uri中得到真实路径
     */
    private String queryImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first row, or null when the query gives no cursor, no
        // rows or no such column.
        String imagePath = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 解析当前版本得到的图像路径
     */
    private void resolveImagePath(Uri uri) {
        // Cleared first, so an unmatched Uri leaves null. cropImage then sets its own output file.
        imagePath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Example: a media document id "image:42" gives "42", and the selection "_id=42"
                // against the external images table.
                String id = docId.split(":")[1];    // 解析出数字格式id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && docId.matches("\\d+")) {
                // Only a numeric download document id is looked up. Any other, such as "msf:42",
                // leaves the path null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片对应的路径
            imagePath = uri.getPath();
        }
    }

    /**
     * 服务器更新用户头像
     */
    private void uploadAvatar() {

        // An empty or null path sends nothing and shows nothing.
        if (!TextUtils.isEmpty(imagePath)) {
            // Takes the text after the last slash, such as "avatar_crop.jpg" from the crop output
            // path.
            String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(imagePath));

            Map<String, RequestBody> fileMap = new HashMap<>();
            // The key closes the part name after file and adds a filename attribute. So a
            // multipart header written as name="<key>" reads name="file";
            // filename="avatar_crop.jpg".
            fileMap.put("file\"; filename=\"" + fileName, requestBody);

            // The presenter uploads the file, stores the returned URL and calls onUserInfoChanged
            // on success.
            presenter.uploadAvatar(fileMap);
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            // The default head image shows while loading and when the avatar URL fails to load.
            // With no stored user, the view keeps whatever the layout gives it.
            GlideApp.with(this)
                    .load(userBean.getAvatar())
                    .error(R.mipmap.ic_char_default_head_default)
                    .placeholder(R.mipmap.ic_char_default_head_default)
                    .into(avatarView);
        }
    }

    /**
     * 选择头像来源
     */
    private void showAvatarDialog() {
        // Each choice in the sheet dismisses it right after starting its request.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_take_photo, null);

        Button takePhotoButton = view.findViewById(R.id.btnTP);
        Button pickButton = view.findViewById(R.id.btnPP);
        Button cancelButton = view.findViewById(R.id.btnCC);

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 拍摄图片
     */
    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens if no installed app can handle the capture intent.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            if (photoFile != null) {
                // The camera app gets a content Uri for the temp file from the app's FileProvider;
                // this authority must match the provider the app declares.
                Uri photoURI = FileProvider.getUriForFile(this, "com.selrador.health.fileprovider", photoFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result branch reads the file at imagePath, not the returned intent.
                startActivityForResult(takePhotoIntent, 0x3E9);
            }
        }
    }

    @Override
    public void onUserInfoChanged() {
        // Same load as loadAvatar, now with the URL the presenter saved after the upload.
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            GlideApp.with(this)
                    .load(userBean.getAvatar())
                    .error(R.mipmap.ic_char_default_head_default)
                    .placeholder(R.mipmap.ic_char_default_head_default)
                    .into(avatarView);
        }
        // Lets other screens that listen for RefreshUserEvent redraw with the new avatar.
        EventBus.getDefault().post(new RefreshUserEvent());
    }

    @Override
    protected UserCenterPresenter initPresenter() {
        presenter = new UserCenterPresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_button);
        avatarLayout = findViewById(R.id.avatar_layout);
        avatarView = findViewById(R.id.avatar_img);
        nicknameLayout = findViewById(R.id.nickname_layout);
        nicknameText = findViewById(R.id.nickname_text);

        // 获取头像
        loadAvatar();
        // 事件监听
        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the request and result code of every result under the MyLog tag.
        Log.e("MyLog", " requestCode >>> " + requestCode + " resultCode >>> " + resultCode);
        if (requestCode == 0x3E9 && resultCode == RESULT_OK) {

            // imagePath still holds the temp file from createImageFile here. The decoded bitmap is
            // copied into the media store, and the content Uri it returns is what the crop reads.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

            // The crop reads the picture through this Uri and writes its output to its own file.
            resolveImagePath(uri);
            cropImage(uri);

        } else if (requestCode == 0x3EA && resultCode == RESULT_OK) {

            // The gallery can report OK without data. Then nothing is resolved or cropped, and
            // this return also skips the nickname refresh below.
            if (data == null) {
                return;
            }
            resolveImagePath(data.getData());
            cropImage(data.getData());

        } else if (requestCode == 0x3EB && resultCode == RESULT_OK) {
            // imagePath now names the crop output file set in cropImage.
            uploadAvatar();
        }

        // Runs for every request and result code, including cancelled ones, except the early
        // return above, so the label follows the stored nickname.
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            nicknameText.setText(userBean.getNick_name());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == avatarLayout) {

            // A false return has already started the permission request, so this tap does not open
            // the dialog; the user taps again once the permissions are granted.
            if (checkPermissions()) {
                showAvatarDialog();
            }

        } else if (v == nicknameLayout) {

            // The nickname screen saves the name itself; this label picks it up in onStart or
            // onActivityResult when control returns.
            Navigator.openModifyNickname(this);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-read on every start, so a nickname saved on the nickname screen shows after
        // returning.
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            nicknameText.setText(userBean.getNick_name());
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public void onPasswordChanged() {
        UserCenterHelper.refreshPasswordState(this);
    }
}
