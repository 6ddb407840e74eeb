/*
 * Shows and edits the signed-in user's profile. loadUserInfo posts the stored token to the
 * user-info endpoint, and showUserInfo fills the views, caches the nickname and loads the avatar.
 * Nickname, address, mobile and password are edited in other screens; gender and birthday are
 * edited in dialogs that write back only to the views here. A new avatar goes from camera or album
 * (request codes 1 and 2) to the system crop action (code 3), and the cropped bitmap is saved and
 * uploaded by uploadAvatar. photoResultPending is set on every activity result and makes the next
 * onRestart skip its reload once.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.TextCallback;
import com.cn.galsafen.dialog.BirthdayDialog;
import com.cn.galsafen.dialog.GenderDialog2;
import com.cn.galsafen.dialog.PhotoPickDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.beldelix.UriUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyDataActivity extends BaseActivity {
    private View chooseAvatarView, userNameView, sexView, birthdayView, addressView, mobileView, passwordView;
    private PhotoPickDialog photoPickDialog;
    private ImageView photoImageView;
    private TextView nicknameTextView, sexTextView, birthdayTextView,
            addressTextView, mobileTextView;
    private ImageView sexImageView;
    private View logoutView;
    /**
     * Set in onActivityResult and cleared in onRestart; while it is true, the next onRestart skips
     * the profile reload.
     */
    private boolean photoResultPending;

    /**
     * Last profile received from the server; null until the first response arrives, so click
     * handlers that read it must check for null.
     */
    private UserInfoEntity userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_my_data, "个人资料");

        // The views must be looked up first, because bindListeners attaches handlers to them and
        // the asynchronous response handler writes into them.
        initViews();
        loadUserInfo();
        bindListeners();
    }

    private void initViews() {
        chooseAvatarView = findViewById(R.id.my_data_choose_photo);
        userNameView = findViewById(R.id.my_data_user_name);
        sexView = findViewById(R.id.lo_data_sex);
        birthdayView = findViewById(R.id.lo_data_birthday);
        addressView = findViewById(R.id.lo_data_address);
        mobileView = findViewById(R.id.lo_data_binding_mobile);
        passwordView = findViewById(R.id.lo_data_update_password);

        photoImageView = (ImageView) findViewById(R.id.iv_mydata_photo);
        nicknameTextView = (TextView) findViewById(R.id.data_username);
        sexTextView = (TextView) findViewById(R.id.tv_data_sex);
        sexImageView = (ImageView) findViewById(R.id.iv_data_sex);
        birthdayTextView = (TextView) findViewById(R.id.tv_data_birthday);
        addressTextView = (TextView) findViewById(R.id.tv_data_address);
        mobileTextView = (TextView) findViewById(R.id.tv_data_binding_mobile);
        logoutView = findViewById(R.id.tv_cancel);
        // Mode 0 is MODE_PRIVATE; the nickname cached by showUserInfo appears before the request
        // returns, or an empty string on first use.
        SharedPreferences sp = getSharedPreferences("mData", 0);
        nicknameTextView.setText(sp.getString("nickname", ""));

    }

    private void bindListeners() {

        logoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logOff();
                toastAndFinish("成功退出");
            }
        });

        chooseAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on each tap and its reference kept, so the permission
                // callbacks at the end of the class can open the camera or album through it.
                photoPickDialog = new PhotoPickDialog(MyDataActivity.this);
                photoPickDialog.show();

            }
        });

        userNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyDataActivity.this, UserNameChangeActivity.class);
                // Passes the nickname currently on screen, trimmed, as the starting value for the
                // edit screen.
                it.putExtra("userName", nicknameTextView.getText().toString().trim());
                startActivity(it);
            }
        });
        sexView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The displayed gender preselects the dialog; an empty choice is ignored, "男"
                // shows the male icon and any other non-empty text shows the female icon.
                new GenderDialog2(MyDataActivity.this, sexTextView.getText().toString(), new TextCallback() {
                    @Override
                    public void onText(String text) {
                        if (!StringUtils.isEmpty(text)) {
                            sexTextView.setText(text);
                            if (text.equals("男"))
                                sexImageView.setImageResource(R.drawable.male);
                            else {
                                sexImageView.setImageResource(R.drawable.female);
                            }
                        }
                    }
                }).show();
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The displayed birthday seeds the dialog; only a non-empty result replaces the
                // text.
                new BirthdayDialog(MyDataActivity.this, birthdayTextView.getText().toString(), new TextCallback() {
                    @Override
                    public void onText(String text) {
                        if (!StringUtils.isEmpty(text)) {
                            birthdayTextView.setText(text);
                        }
                    }


                }).show();
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyDataActivity.this, AddressChangeActivity.class);
                // If the profile has not loaded yet, the address screen starts without district or
                // detail extras.
                if (userInfo != null) {
                    it.putExtra("district", userInfo.getDistrict());
                    it.putExtra("detail_address", userInfo.getAddress());
                }
                startActivity(it);

            }
        });
        mobileView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyDataActivity.this, BindingOrVerifyMobileActivity.class);
                // Sends whatever mobile text is shown, which is the server phone once loaded,
                // otherwise the layout's text.
                it.putExtra("mobile", mobileTextView.getText().toString());
                startActivity(it);

            }
        });
        passwordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDataActivity.this, UpdatePasswordActivity.class));
            }
        });
    }

    private void loadUserInfo() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("token", GalsafenApplication.getInstance().getUserToken());
        // The request shows a loading dialog and parses the reply into UserInfoEntity, handing it
        // to the listener below.
        ApiRequest request = new ApiRequest<UserInfoEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                NewContants.URL_USER_INFO, postParams,
                UserInfoEntity.class,
                new Response.Listener<UserInfoEntity>() {
                    @Override
                    public void onResponse(UserInfoEntity result) {
                        handleUserInfo(result);
                    }

                    private void handleUserInfo(UserInfoEntity result) {
                        // A null parse result leaves the screen unchanged.
                        if (result != null) {
                            showUserInfo(result);
                        }
                    }

                }, new Response.ErrorListener() {
            // Network or server errors are dropped here, so the views keep their cached or layout
            // values.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Requests run on the application-wide Volley queue; the response comes back on the main
        // thread, where the views can be touched.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void showUserInfo(UserInfoEntity userInfo) {
        // The field is assigned before the guard, so a null response also clears the stored
        // profile; isFinishing stops writes to a closing screen.
        this.userInfo = userInfo;
        if (userInfo == null || isFinishing()) {
            return;
        }
        if (!StringUtils.isEmpty(userInfo.getNickName())) {
            nicknameTextView.setText(userInfo.getNickName());
            // A non-empty nickname from the server overwrites the cached copy; commit writes
            // synchronously.
            SharedPreferences sp = getSharedPreferences("mData", 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("nickname", userInfo.getNickName());
            edit.commit();
        }
        if (!StringUtils.isEmpty(userInfo.getGender())) {
            // Only "女" changes the view; any other gender leaves the layout's default text and
            // icon in place.
            if (userInfo.getGender().equals("女")) {
                sexTextView.setText(userInfo.getGender());
                sexImageView.setImageResource(R.drawable.female);
            }
        }
        if (!StringUtils.isEmpty(userInfo.getBirthday())) {
            birthdayTextView.setText(userInfo.getBirthday());
        }
        if (!StringUtils.isEmpty(userInfo.getDistrict())) {
            // A set district is shown as a fixed label rather than its value.
            addressTextView.setText("已设置");
        }
        if (!StringUtils.isEmpty(userInfo.getPhone())) {
            mobileTextView.setText(userInfo.getPhone());
        }
        // Both Glide's memory and disk caches are skipped, so the avatar URL is fetched again on
        // every load and a replaced image shows up.
        getRequestManager().load(userInfo.getHeadImg()).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                        // Returning false lets Glide carry on with its normal failure handling for
                        // the image view.
                        return handleLoadFailure(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return saveAvatar(resource, model, target, isFromMemoryCache, isFirstResource);
                    }

                    private boolean handleLoadFailure(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    // Caches the loaded avatar locally under the user's token
                    private boolean saveAvatar(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The file is named by the user token under PHOTO_PATH, the same file
                        // uploadAvatar writes, so each load overwrites it.
                        File photoFile = new File(NewContants.PHOTO_PATH, GalsafenApplication.getInstance().getUserToken());

                        try {
                            CommonUtils.saveBitmapAsJpeg(resource, photoFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still place the bitmap into photoImageView
                        // after it is saved.
                        return false;
                    }
                }).into(photoImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set before any check, so even a cancelled result makes the next onRestart
        // skip its reload.
        photoResultPending = true;
        // Result code 0 is RESULT_CANCELED; a cancelled pick or crop does nothing further.
        if (resultCode == 0)
            return;
        // Code 1 is the camera. The shot is read from a fixed file: 7_camera.jpg on API 24 and up,
        // wrapped by FileProvider because file URIs can't be shared from there on, or 6.jpg below.
        if (requestCode == 1) {//相机
            if (Build.VERSION.SDK_INT >= 24) {
                Uri outputUri = FileProvider.getUriForFile(this, "com.cn.caldedor", new File(Environment.getExternalStorageDirectory() + "/temp/7_camera.jpg"));
                cropPhoto(outputUri);
            } else {
                cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                        + "/temp/6.jpg")));
            }
        }
        // The camera branch needs no intent data, so this check comes after it; album and crop
        // results do need it.
        if (data == null)
            return;
        if (requestCode == 2) {//相册
            if (Build.VERSION.SDK_INT >= 24) {
                // The album's content URI is turned into a file path, then rewrapped as a
                // FileProvider URI that the crop app is granted access to.
                Uri inputUri = FileProvider.getUriForFile(this, "com.cn.caldedor", new File(UriUtils.getFilePath(this, data.getData())));
                cropPhoto(inputUri);
            } else {
                cropPhoto(data.getData());
            }
        }
        // Code 3 is the crop result; because "return-data" was requested, the bitmap comes back in
        // the extras under "data".
        if (requestCode == 3) {// 返回裁剪之后的图片
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                uploadAvatar(photo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropPhoto(Uri uri) {
        // A null source, such as an album result with no data URI on older versions, starts no
        // crop.
        if (uri == null)
            return;
        // Output target for the API 24+ branch; both branches also ask for the bitmap back
        // directly, which is what onActivityResult reads.
        File saveFile = new File(Environment.getExternalStorageDirectory(), "/temp/zoom_photo.jpg");
        Uri outputUri = Uri.fromFile(saveFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("noFaceDetection", false);
            // The read and write grants let the crop app open the FileProvider URI passed as data.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            // A 1:1 aspect with 180 by 180 output gives a square avatar of 180 pixels per side
            // whatever the source size.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        } else {
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3); //传值到onActivityResult方法中
        }

    }

    private void uploadAvatar(Bitmap bitmap) {
        // The new image is shown at once, before the upload finishes.
        photoImageView.setImageBitmap(bitmap);

        // The same token-named file used by the avatar loader, overwritten with the cropped image.
        File photoFile = new File(NewContants.PHOTO_PATH, GalsafenApplication.getInstance().getUserToken());

        Map<String, String> postParams = null;
        try {
            CommonUtils.saveBitmapAsJpeg(bitmap, photoFile);

            postParams = new HashMap<>();

            postParams.put("token", GalsafenApplication.getInstance().getUserToken());
            // The saved JPEG is read back as Base64 and URL-encoded as UTF-8, so the '+', '/' and
            // '=' characters of Base64 survive form posting.
            postParams.put("img64", URLEncoder.encode(new String(CommonUtils.fileToBase64(photoFile)), "utf-8"));

        } catch (Exception e) {
            // Any failure while saving or encoding shows a failure toast and sends no request.
            e.printStackTrace();
            toast("上传失败");
            return;
        }

        ApiRequest request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_CHANGE, postParams,
                BaseEntity.class,
                new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity result) {
                        handleUploadResult(result);
                    }

                    private void handleUploadResult(BaseEntity result) {
                        if (result == null) {
                            toast("上传失败");
                            return;
                        }
                        // Only a status equal to SUCCESS_CODE counts as success; otherwise the
                        // server's own message is shown.
                        if (result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                            toast("上传成功");
                        } else {
                            toast(result.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            // Transport errors get no handling here beyond what the request class does itself.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the edit screens reloads the profile, so a changed nickname, address or
        // mobile appears, unless an activity result set the flag.
        if (!photoResultPending) {
            loadUserInfo();
        }
        photoResultPending = false;//重置为false
    }

    @Override
    public void requestCameraSuccess() {
        // Called after the camera permission is granted; nothing happens if the avatar dialog was
        // never opened.
        if (photoPickDialog != null)
            photoPickDialog.openCamera(this);
    }

    @Override
    public void requestSdCardSuccess() {
        // Called after storage permission is granted; opens the album through the dialog, if one
        // exists.
        if (photoPickDialog != null)
            photoPickDialog.openAlbum(this);
    }
}
