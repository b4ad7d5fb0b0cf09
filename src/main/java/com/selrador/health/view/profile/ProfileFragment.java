/*
 * Shows the user profile and baby card for the user loaded from UserManager, and lets the user
 * change the baby's avatar. The avatar flow runs across several methods. A tap on the baby avatar
 * checks permissions and opens a bottom sheet. The camera or gallery result comes back in
 * onActivityResult, which resolves a file path and starts the system crop. When the crop finishes,
 * its output file is uploaded through ProfilePresenter. The imagePath field carries the file
 * between these steps, so each step relies on the one before having set it. The EventBus
 * subscription for payment and user-refresh events is registered in findView and undone in
 * onDestroy.
 */
package com.selrador.health.view.profile;

import android.Manifest;
import android.app.Activity;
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.HomeRefreshEvent;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.model.bean.event.RefreshUserEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.adapter.FiveSystemAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the ProfileView the presenter calls back and the one click listener for the
 * profile controls; onClick tells controls apart by comparing the clicked view with the fields
 * below.
 */
public class ProfileFragment extends BaseFragment<ProfileView, ProfilePresenter> implements ProfileView, View.OnClickListener {

    /**
     * These three codes route results in onActivityResult; the code 100 used for the permission
     * request is a separate value.
     */
    private static final int REQUEST_CAMERA = 1001; //拍照
    private static final int REQUEST_ALBUM = 1002; //相册
    private static final int REQUEST_CROP = 1003; //裁剪

    private RoundedImageView iv_user_avatar;
    private ImageView iv_vip_flag;
    private TextView tv_user_name;
    private TextView tv_svip_end;
    private AppCompatTextView atv_user_being_svip;
    private ImageView iv_user_medical_record;
    private ImageView iv_user_remind_setting;
    private TextView tv_user_weight_set;
    private TextView tv_user_height_set;
    private TextView tv_user_blood_pressure_set;
    private ImageView iv_user_set;
    private ConstraintLayout cl_baby_info;
    private RoundedImageView iv_baby_avatar;
    private AppCompatImageView iv_baby_sex;
    private TextView tv_baby_name;
    private TextView tv_baby_born_info;
    private RecyclerView rv_user_five_system;
    private TextView tv_invite_friend;
    private TextView tv_logout;
    private ImageView update_image;

    /**
     * Snapshot set by refreshUserInfo; onClick and initFiveSystemList read it, so it must be
     * loaded before either runs.
     */
    private UserBean user;

    private FiveSystemAdapter fiveSystemAdapter;
    /**
     * Path of the file for the current avatar step. createImageFile sets it to the camera file,
     * resolveImagePath replaces it, and cropImage replaces it with the crop output that
     * uploadAvatar sends; a null or empty value makes uploadAvatar do nothing.
     */
    private String imagePath;
    /**
     * Set in createFragmentPresenter and used directly by uploadAvatar.
     */
    private ProfilePresenter profilePresenter;

    /**
     * 动态获取摄像权限
     */
    private boolean checkPermissions() {
        // If any one of the three permissions is missing, all three are requested together and
        // false is returned at once, so the dialog opens only on a later tap once all are granted.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            return false;
        }
        return true;
    }

    /**
     * 使用系统選擇相册
     */
    private void openGallery() {
        //使用系统相册获取图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's Uri comes back in onActivityResult under REQUEST_ALBUM.
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 创建用于保存图片的文件
     */
    private File createImageFile() throws IOException {
        // The prefix carries the time to the second, and createTempFile adds a unique number, so
        // two shots in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Kept so onActivityResult can decode the photo after the camera app writes it, because
        // the camera app only receives a content Uri.
        imagePath = image.getAbsolutePath();
        return image;
    }


    /**
     * 裁剪图片
     *
     * @param uri 原图片的Uri
     */
    private void cropImage(Uri uri) {
        String action = "com.android.camera.action.CROP";//该路径为Android系统自带的名字

        Intent intent = new Intent(action);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        intent.putExtra("outputX", 250);//图片输出大小
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        // With return-data false, the crop result is written to the EXTRA_OUTPUT file, not put in
        // the result intent. The REQUEST_CROP branch uploads from imagePath for that reason.
        intent.putExtra("return-data", false);
        // The crop writes to the app's own file, never over the picked picture.
        imagePath = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar_crop.jpg").getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection
        // The result arrives under REQUEST_CROP, and only RESULT_OK leads to the upload.
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Returns the DATA column of the first row. Returns null when the query gives no cursor, no
     * rows or no DATA column. The cursor is closed whenever there is one.
     */
    private String queryDataColumn(Uri uri,String selection){
        String path = null;
        Cursor cursor = requireActivity().getContentResolver().query(uri, null, selection, null, null);
        if(cursor!=null){
            // getColumnIndex gives -1 when DATA is absent, so this check keeps a missing column
            // from being read.
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 获取图片真实路径
     */
    private void resolveImagePath(Uri uri) {
        // This local has the same name as the field and is copied into it only at the end, so a
        // failed lookup leaves null there instead of the earlier path.
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(requireActivity(), uri)) {
            // 如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:number; for example, image:42 gives id 42
                // and the selection _id=42.
                String id = docId.split(":")[1];//把:号后的数字分割出来
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && docId.matches("\\d+")) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = queryDataColumn(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            imagePath = queryDataColumn(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        // Overwrites the field, replacing the camera temp path. It stays null when no branch
        // matches or the lookup finds nothing, until cropImage sets its own output file.
        this.imagePath = imagePath;
    }

    //上传头像
    private void uploadAvatar() {
        // A null or empty path means there is no file to send, so nothing is uploaded and no
        // loading state appears.
        if (!TextUtils.isEmpty(imagePath)) {
            // Takes the name after the last slash; for example, /x/avatar_crop.jpg gives
            // avatar_crop.jpg.
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            RequestBody multipartBody = RequestBody.create(MediaType.parse("image/*"), new File(imagePath));

            Map<String, RequestBody> imageUpload = new HashMap<>();

            // The key closes the field-name quote and adds a filename parameter. A part header
            // built as name="<key>" therefore reads name="file"; filename="avatar_crop.jpg".
            imageUpload.put("file\"; filename=\"" + imageName, multipartBody);

            // The presenter uploads the file, saves the returned URL into the stored user and
            // calls onAvatarChanged on success.
            profilePresenter.uploadAvatarImage(imageUpload);
        }
    }

    /**
     * Every control bound here goes to this fragment's onClick; the five-system list gets its own
     * item listener in initFiveSystemList.
     */
    private void bindClickListeners() {
        iv_user_avatar.setOnClickListener(this);
        atv_user_being_svip.setOnClickListener(this);
        iv_user_medical_record.setOnClickListener(this);
        iv_user_remind_setting.setOnClickListener(this);
        tv_user_weight_set.setOnClickListener(this);
        tv_user_height_set.setOnClickListener(this);
        tv_user_blood_pressure_set.setOnClickListener(this);
        iv_user_set.setOnClickListener(this);
        cl_baby_info.setOnClickListener(this);
        tv_invite_friend.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        tv_svip_end.setOnClickListener(this);
        iv_baby_avatar.setOnClickListener(this);
    }

    /**
     * Builds the horizontal list from the user's five-system entries. It reads user, which is why
     * findView calls refreshUserInfo first.
     */
    private void initFiveSystemList() {
        rv_user_five_system.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        fiveSystemAdapter = new FiveSystemAdapter();
        rv_user_five_system.setAdapter(fiveSystemAdapter);
        // The list is filled once from the current snapshot, and later refreshUserInfo calls do
        // not refill it.
        fiveSystemAdapter.setNewInstance(user.getFive_system_num());
        fiveSystemAdapter.setOnItemClickListener(this::onFiveSystemClick);
    }

    private void onFiveSystemClick(BaseQuickAdapter adapter, View view, int position) {
        FiveSystem fiveSystem = fiveSystemAdapter.getItem(position);
        Navigator.openLesson(requireActivity(), fiveSystem.getId(), -1);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance only wraps it.
     */
    public ProfileFragment() {

    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    private void refreshUserInfo() {
        // Reloads from UserManager on each call, so the header reflects whatever the presenter or
        // other screens saved last.
        user = UserManager.getInstance().loadUser();
        GlideApp.with(getContext())
                .load(user.getAvatar())
                .error(R.drawable.icon_default_avatar)
                .placeholder(R.drawable.icon_default_avatar)
                .into(iv_user_avatar);
        tv_user_name.setText(user.getNick_name());

        // A vip_type of 2 shows the flag and the expiry text and hides the join prompt. Any other
        // value shows the prompt instead.
        if (user.getVip_type() == 2) {
            atv_user_being_svip.setVisibility(View.GONE);
            iv_vip_flag.setVisibility(View.VISIBLE);
            tv_svip_end.setVisibility(View.VISIBLE);
            tv_svip_end.setText("翼下保障计划" + user.getSvip_end()+"到期");
        }else{
            iv_vip_flag.setVisibility(View.GONE);
            tv_svip_end.setVisibility(View.GONE);
            atv_user_being_svip.setVisibility(View.VISIBLE);
        }
        UserBean.Baby baby = user.getBaby();
        // Baby_status 1 shows the pregnancy view with the due-date week, and 2 shows the born
        // baby's name, age and size. Any other status leaves the name, info and picture as they
        // were.
        if (user.getBaby_status() == 1) {
            UserBean.DueDate dueDate = user.getDue_date();
            tv_baby_name.setText("宝宝");
            // For example, week 20 shows 孕20周.
            tv_baby_born_info.setText("孕" + dueDate.getWeek() + "周");
            if (!TextUtils.isEmpty(baby.getPic())) {
                GlideApp.with(requireActivity())
                        .load(baby.getPic())
                        .error(R.drawable.icon_default_boy)
                        .placeholder(R.drawable.icon_default_boy)
                        .into(iv_baby_avatar);
            }else {
                iv_baby_avatar.setImageResource(R.drawable.icon_default_boy);
            }
        } else if (user.getBaby_status() == 2) {
            String weight = " 体重:" + baby.getWeight() + "kg";
            String height = " 身长:" + baby.getHeight() + "cm";
            // Without a name, the previous text stays in place.
            if (!TextUtils.isEmpty(baby.getName())) {
                tv_baby_name.setText(baby.getName());
            }
            if (!TextUtils.isEmpty(baby.getPic())) {
                GlideApp.with(requireActivity())
                        .load(baby.getPic())
                        .error(R.drawable.icon_default_girl)
                        .placeholder(R.drawable.icon_default_girl)
                        .into(iv_baby_avatar);
            }else {
                iv_baby_avatar.setImageResource(R.drawable.icon_default_girl);
            }
            // Only nonzero parts are joined; for example, year 1, month 0, day 5 gives 1年5天
            // followed by the weight and height texts. When all three are zero, only weight and
            // height show.
            String born_desc = "";
            UserBean.BornNum bornNum = user.getBorn_num();
            if (bornNum.getYear() > 0) {
                born_desc = bornNum.getYear() + "年";
            }
            if (bornNum.getMonth() > 0) {
                born_desc = born_desc + bornNum.getMonth() + "个月";
            }
            if (bornNum.getDay() > 0) {
                born_desc = born_desc + bornNum.getDay() + "天";
            }
            tv_baby_born_info.setText(born_desc + weight + height);
        }

        // Is_update above 0 means the baby info was already edited once. The same flag blocks
        // editing in onClick. Without a baby the mark stays shown.
        if(user.getBaby() != null && user.getBaby().getIs_update() != null && user.getBaby().getIs_update() > 0){
            update_image.setVisibility(View.GONE);
        }else {
            update_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each button dismisses the sheet. The camera and album buttons start their activity first,
     * and those results come back to onActivityResult.
     */
    private void showAvatarDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.view_user_change_avatar, null);
        Button take_photo = view.findViewById(R.id.take_photo);
        Button take_album = view.findViewById(R.id.take_album);
        Button dismiss = view.findViewById(R.id.dismiss);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        take_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Does nothing when no camera app resolves the intent or the file cannot be created. The
     * camera app writes into the temp file through a FileProvider content Uri whose authority must
     * match the provider the app declares.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(requireActivity(), "com.selrador.health.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Called by the presenter after both the upload and the baby-head update succeed. It reads the
     * picture URL the presenter just saved and posts a HomeRefreshEvent.
     */
    @Override
    public void onAvatarChanged() {
        UserBean user = UserManager.getInstance().loadUser();
        UserBean.Baby baby = user.getBaby();
        // An empty picture URL leaves the current image in place.
        if (!TextUtils.isEmpty(baby.getPic())) {
            GlideApp.with(requireActivity())
                    .load(baby.getPic())
                    .error(R.drawable.icon_default_girl)
                    .placeholder(R.drawable.icon_default_girl)
                    .into(iv_baby_avatar);
        }
        EventBus.getDefault().post(new HomeRefreshEvent(1));
    }

    @Override
    protected ProfilePresenter createFragmentPresenter() {
        // Kept in its own field because uploadAvatar calls the presenter directly.
        profilePresenter = new ProfilePresenter(this);
        return profilePresenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_profile;
    }

    /**
     * The views must be found before bindClickListeners and refreshUserInfo use them, and
     * refreshUserInfo must run before initFiveSystemList because that method reads user.
     */
    @Override
    protected void findView() {
        iv_user_avatar = mContentView.findViewById(R.id.iv_user_avatar);
        iv_vip_flag = mContentView.findViewById(R.id.iv_vip_flag);
        tv_user_name = mContentView.findViewById(R.id.tv_user_name);
        tv_svip_end = mContentView.findViewById(R.id.tv_svip_end);
        atv_user_being_svip = mContentView.findViewById(R.id.atv_user_being_svip);
        iv_user_medical_record = mContentView.findViewById(R.id.iv_user_medical_record);
        iv_user_remind_setting = mContentView.findViewById(R.id.iv_user_remind_setting);
        tv_user_weight_set = mContentView.findViewById(R.id.tv_user_weight_set);
        tv_user_height_set = mContentView.findViewById(R.id.tv_user_height_set);
        tv_user_blood_pressure_set = mContentView.findViewById(R.id.tv_user_blood_pressure_set);
        iv_user_set = mContentView.findViewById(R.id.iv_user_set);
        cl_baby_info = mContentView.findViewById(R.id.cl_baby_info);
        iv_baby_avatar = mContentView.findViewById(R.id.iv_baby_avatar);
        iv_baby_sex = mContentView.findViewById(R.id.iv_baby_sex);
        tv_baby_name = mContentView.findViewById(R.id.tv_baby_name);
        tv_baby_born_info = mContentView.findViewById(R.id.tv_baby_born_info);
        rv_user_five_system = mContentView.findViewById(R.id.rv_user_five_system);
        tv_invite_friend = mContentView.findViewById(R.id.tv_invite_friend);
        tv_logout = mContentView.findViewById(R.id.tv_logout);
        update_image = mContentView.findViewById(R.id.update_image);

        bindClickListeners();
        refreshUserInfo();
        initFiveSystemList();

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyFetchData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MyLog", " requestCode >>> " + requestCode + " resultCode >>> " + resultCode);
        //拍照
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,
                    null, null);
            Uri uri = Uri.parse(url);
            // The crop reads the picture through this Uri and writes its output to its own file.
            resolveImagePath(uri);
            cropImage(uri);
        }//相册
        else if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            // With no result intent there is no Uri, so the flow stops before the crop.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            resolveImagePath(uri);
            cropImage(data.getData());
        }//裁剪完毕
        else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            uploadAvatar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_user_avatar) {
            Navigator.openUserCenter(requireActivity(), 4096);
        } else if (v == tv_svip_end) {
            Navigator.openJoinSecurity(requireActivity(), "1");
        } else if (v == atv_user_being_svip) {
            Navigator.openJoinSecurity(requireActivity(), "1");
        } else if (v == iv_user_medical_record) {
            // 病历：应用中没有对应的页面、接口和数据
        } else if (v == iv_user_remind_setting) {
            Navigator.openNotificationState(requireActivity());
        } else if (v == tv_user_weight_set) {
            Navigator.openModifyBabyInfo(requireActivity());
        } else if (v == tv_user_height_set) {
            Navigator.openModifyBabyInfo(requireActivity());
        } else if (v == tv_user_blood_pressure_set) {
            // 血压：应用中没有对应的页面、接口和数据
        } else if (v == tv_invite_friend) {
            Navigator.openInvite(requireActivity());
        } else if (v == tv_logout) {
            Navigator.logout(getActivity());
        } else if (v == cl_baby_info) {
            // Without a baby, a tap on the card does nothing. An Is_update above 0 blocks a second
            // edit and shows a toast instead.
            if (user.getBaby() != null) {
                if (user.getBaby().getIs_update() != null && user.getBaby().getIs_update() > 0) {
                    showToast("信息只能修改一次哦！");
                } else {
                    Navigator.openModifyBabyInfo(requireActivity());
                }
            }
        } else if (v == iv_user_set) {
            Navigator.openSetting(requireActivity());
        } else if (v == iv_baby_avatar) {
            // When any permission is missing, this tap only sends the permission request.
            if (checkPermissions()) {
                showAvatarDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so this runs on the posting thread, unlike refreshUserNameAndImage,
     * which is delivered on the main thread.
     */
    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserNameAndImage(RefreshUserEvent event) {
        refreshUserInfo();
    }
}
