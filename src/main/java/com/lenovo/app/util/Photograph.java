/*
 * Runs a photo flow for one Activity. showIconDialog shows a menu dialog with camera, gallery and
 * cancel entries, builds it once and reuses it; each choice starts an activity for result with
 * request code 1, 2 or 3. The host has to pass its activity results to selectedPhoto, which turns
 * them into a file path, a cropped Bitmap or "". photo_type, set when the dialog opens, decides
 * whether a gallery pick goes on to cropping. mFilePath carries the camera output path from launch
 * to result.
 */
package com.lenovo.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.app.AppConfig;
import com.lenovo.app.R;

import java.io.File;
import java.util.Date;

/**
 * 描述 :相片处理的公共类
 */
public class Photograph {
    // 拍照返回值
    private static final int TAKE_PHOTO = 1;
    // 从相册获取结果
    private static final int  PICK_PICTURE = 2;
    // 裁剪结果
    private static final int  TAKE_CROP = 3;

    Activity activity;
    private Dialog mIconDailog;
    /**
     * Stays -1 until showIconDialog runs; the value 1 sends gallery picks to the crop step.
     */
    private int photo_type = -1;
    /**
     * On API 24 and above this is set to the temp file just before the camera starts, and
     * selectedPhoto reads it back when the result arrives.
     */
    private String mFilePath = "";

    public Photograph(Activity activity){
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    public void showIconDialog(int type, int takeType) {
        photo_type = type;
        // Later calls skip building and only update gallery visibility and photo_type, so click
        // handlers set up on the first call stay in place.
        if (mIconDailog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_updateicon, null);
           // A takeType of 0 hides the gallery entry, which leaves only camera and cancel.
           if (takeType==0){
               view.findViewById(R.id.dialog_updateIcon_pictureTv).setVisibility(View.GONE);
           }else {
               view.findViewById(R.id.dialog_updateIcon_pictureTv).setVisibility(View.VISIBLE);
           }

            view.findViewById(R.id.dialog_updateIcon_photoTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIconDailog.dismiss();
                    try {
                        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            //android 7.0系统解决拍照的问题
                            File path = new File(AppConfig.filePath);
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            LogUtil.d("path:" + path.getAbsolutePath());
                            // createTempFile inserts generated characters between "tem" and
                            // ".jpg", so each capture gets a new file.
                            File file = File.createTempFile("tem", ".jpg", path);
                             mFilePath =file.getAbsolutePath();
                             LogUtil.d("mFilePath:"+mFilePath);
                             uri=   FileProvider.getUriForFile(activity, "com.lenovo.app.provider",file);
                            photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        else {
                            File path = new File(AppConfig.filePath);
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                             // Before API 24 every capture writes the same fixed file, and
                             // selectedPhoto rebuilds that path by string concatenation.
                             uri = Uri.fromFile(new File(AppConfig.filePath, "123.jpg"));
                        }
                        LogUtil.d("uri-->>>"+uri);
                        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        activity.startActivityForResult(photoIntent, TAKE_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            view.findViewById(R.id.dialog_updateIcon_pictureTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIconDailog.dismiss();
                    Intent pictureIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pictureIntent.setType("image/*");
                    activity.startActivityForResult(pictureIntent, PICK_PICTURE);
                }
            });

            view.findViewById(R.id.dialog_updateIcon_cancelTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIconDailog.dismiss();
                }
            });
            mIconDailog = DialogUtil.getMenuDialog( activity, view);
            mIconDailog.show();
        } else {
            mIconDailog.findViewById(R.id.dialog_updateIcon_pictureTv).setVisibility(takeType == 0 ? View.GONE : View.VISIBLE);
            mIconDailog.show();
        }
    }


    /**
     * Returns a String path, a cropped Bitmap, or "" for cancel,
     * unmounted storage, an unknown request, or any exception.
     */
    public Object selectedPhoto(int requestCode, int resultCode, Intent data) {
        // A request code of -1 returns "" at once.
        if (requestCode != -1) {
            try {
                // Any result other than RESULT_OK, such as a cancel, skips processing and falls
                // through to "".
                if (resultCode == Activity.RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        switch (requestCode) {
                            case TAKE_PHOTO:
                                if (Build.VERSION.SDK_INT < 24){
                                    mFilePath = AppConfig.filePath + "123.jpg";
                                }
                                // The photo is rewritten under a timestamp name, for example
                                // 1700000000000.jpg; if this gives null, control breaks out and
                                // returns "".
                                mFilePath = ImageUtil.bitmap2File(mFilePath, new Date().getTime() + ".jpg");
                                if (mFilePath != null) {
                                    if (photo_type == 1) {
                                        return mFilePath;
                                    } else {
                                        return mFilePath;
                                    }
                                }
                                break;
                            case PICK_PICTURE:
                                // A null data Intent throws here, and the outer catch turns that
                                // into "".
                                Uri uri = data.getData();
                                if (photo_type == 1) {//头像
                                    // For photo_type 1 this launches a 100-pixel square crop and
                                    // breaks to return "" for now; the cropped Bitmap comes later
                                    // under request code 3.
                                    startPhotoZoom(uri, 100);
                                } else {//其他照片
                                    String realPath = ImageUtil.getImageAbsolutePath(activity, uri);
                                    File file = new File(realPath);
                                    // A resolved path with no file behind it gives "" and no copy
                                    // is made.
                                    if (file.exists()) {
                                        mFilePath = ImageUtil.bitmap2File(realPath, new Date().getTime() + ".jpg");
                                    } else {
                                        return "";
                                    }
                                    return mFilePath;
                                }
                                break;
                            case TAKE_CROP:
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    // The crop activity puts its result under "data" because
                                    // startPhotoZoom sets return-data to true.
                                    Bitmap bitmap = bundle.getParcelable("data");
                                    if (bitmap != null) {
                                        return bitmap;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Reached when storage is not mounted or a case ends with break without
                    // returning.
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri, int size) {
        // Launches any activity that handles this crop action; if none handles it,
        // startActivityForResult throws.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio with an output of size by size, for example 100 by 100 for an avatar.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, TAKE_CROP);
    }
}
