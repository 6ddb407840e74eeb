/*
 * Bottom-sheet dialog that offers to take a photo, pick one from the gallery, or cancel. Each pick
 * button first checks the runtime permission it needs. If the permission is missing, it requests
 * it through the hosting activity and leaves the dialog open. Otherwise it launches the camera
 * (request code 1) or the gallery (request code 2) for a result and dismisses the dialog. Results
 * come back to the activity, so the context must be that activity. On API 24 and above,
 * `FileProvider` content URIs are used instead of file URIs.
 */
package com.cn.galsafen.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.caldedor.R;

import java.io.File;

public class PhotoPickDialog extends Dialog {

	public PhotoPickDialog(Context context) {
		super(context, R.style.dialogStyle);
		setContentView(R.layout.popwin_photo);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		WindowManager wm = window.getWindowManager();
		Display d = wm.getDefaultDisplay();
		// Sets the window width to the full display width, so the sheet spans the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = d.getWidth(); // 设置宽度
		Button TakePicture = (Button) findViewById(R.id.pop_take_picture);// 拍摄照片
		Button FromAlbum = (Button) findViewById(R.id.pop_from_album);// 从手机相册选择照片
		Button Cancel = (Button) findViewById(R.id.pop_cancel);// 取消
		// 拍摄照片事件
		TakePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without the camera permission, the request goes through the activity with
				// `REQUEST_CODE_CAMERA` and nothing is launched; the activity must call
				// `openCamera` once the permission is granted.
				if (ContextCompat.checkSelfPermission(context,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// The context is cast to `BaseActivity` here and to `Activity` below; any
					// other context type throws `ClassCastException`.
					ActivityCompat.requestPermissions(((BaseActivity) context),
							new String[] { Manifest.permission.CAMERA },
							NewContants.REQUEST_CODE_CAMERA);
				} else {
					openCamera(((Activity) context));
				}

			}
		});

		// 从手机相册选择照片事件
		FromAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same flow as the camera button, but for storage-read permission and
				// `REQUEST_CODE_STORAGE`.
				if (ContextCompat.checkSelfPermission(context,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									((BaseActivity) context),
									new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
									NewContants.REQUEST_CODE_STORAGE);
				} else {
					openAlbum(((Activity) context));
				}
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
     * 打开相册
     * */
    public void openAlbum(Activity mActivity) {
        // On API 24 and above, a `FileProvider` URI for `temp/7_choose.jpg` is attached as
        // `EXTRA_OUTPUT`, together with read and write grants, so the receiving app may access
        // that file.
        if(Build.VERSION.SDK_INT>=24){
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            //标准的要给瞬时权限
            File file = new File(Environment.getExternalStorageDirectory(),
                    "/temp/7_choose.jpg");
            // `getUriForFile` throws `IllegalArgumentException` if the provider registered under
            // this authority does not cover the path.
            Uri uri = FileProvider.getUriForFile(mActivity, "com.cn.caldedor", file);
            photoPickerIntent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");// 相片类型
            // 指定存放的位置
            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //android7必须加上下面两个flag
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Request code 2 is what the activity's `onActivityResult` sees for an album pick on
            // either API branch.
            mActivity.startActivityForResult(photoPickerIntent, 2);
        }else {
            Intent photoPickerIntent = new Intent("android.intent.action.GET_CONTENT", null);
            photoPickerIntent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");// 相片类型
            mActivity.startActivityForResult(photoPickerIntent, 2);
        }

        this.dismiss();
    }
	/**
	 * 打开相机
	 * */
	public void openCamera(Activity mActivity) {
        // The two branches write to different files (`7_camera.jpg` on API 24 and above, `6.jpg`
        // below), so whoever reads the photo must pick the path that matches the running API
        // level.
        if(Build.VERSION.SDK_INT>=24){
            //跳转到系统相机 拍照
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //标准的要给瞬时权限
            File file = new File(Environment.getExternalStorageDirectory(),
                    "/temp/7_camera.jpg");
            // The camera app cannot create missing folders through the output URI, so the `temp`
            // directory is created before launching.
            File file1 = new File(Environment.getExternalStorageDirectory(),
                    "/temp");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            Uri uri = FileProvider.getUriForFile(mActivity, "com.cn.caldedor", file);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //android7必须加上下面两个flag
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mActivity.startActivityForResult(captureIntent, 1);
        } else {
		File path=new File(Environment.getExternalStorageDirectory(),
				"/temp/6.jpg");
		File file1 = new File(Environment.getExternalStorageDirectory(),
				"/temp");
		if (!file1.exists()) {
			file1.mkdirs();
		}
		Uri per=Uri.fromFile(path);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, per);
		mActivity.startActivityForResult(intent, 1);
        }
        // Dismisses right after launching, so the dialog is gone when the camera returns its
        // result with request code 1.
        this.dismiss();
	}
}
